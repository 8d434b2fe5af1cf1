/*
 * Carries the order id and a company phone from a code 12 push, which MsgBaseBean.parseData parses
 * into its closedInfo field.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class MsgClosedInfo implements Serializable {
    private static final long serialVersionUID = -2451013910906650452L;

    private String orderId;
    private String companyPhone;

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Both values are quoted, so an unset phone prints as companyPhone='null'.
     */
    @Override public String toString() {
        return "MsgClosedInfo{" + "orderId='" + orderId + '\'' + ", companyPhone='" + companyPhone + '\'' + '}';
    }
}
