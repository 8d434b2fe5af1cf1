/*
 * Holds four String fields for an arrival notice, with plain accessors and a toString that prints
 * each one quoted.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

/**
 * 订单到达显示
 */
public class MsgArriveInfo implements Serializable {

    /**
     * Fixed stream id, so serialized copies stay readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = 117634425384312447L;

    private String orderId;
    private String license;
    private String phone;
    private String companyPhone;

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getLicense() {
        return license;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as null inside the
        // quotes, such as phone='null'.
        return "MsgArriveInfo{" +
                "orderId='" + orderId + '\'' +
                ", license='" + license + '\'' +
                ", phone='" + phone + '\'' +
                ", companyPhone='" + companyPhone + '\'' +
                '}';
    }
}
