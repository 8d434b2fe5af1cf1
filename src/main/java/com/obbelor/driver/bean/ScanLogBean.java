/*
 * Records one scan log entry linking a driver, a passenger and a shared route, with a creation
 * time, phone-number tail and status, as a Serializable holder with plain accessors.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class ScanLogBean implements Serializable {
    /**
     * Spelled craetedOn, and the accessors follow it (getCraetedOn, setCraetedOn). Renaming the
     * field changes those names and, with no serialVersionUID declared, the computed serialization
     * identity.
     */
    long craetedOn;  // 日志创建时间
    int driverId;  // 司机
    int logId;  // 日志ID
    /**
     * A String, so leading zeros such as "0123" are kept.
     */
    String mobileEndNo;  // 手机尾号
    String passengerId;  // 乘客
    String shareRouteId;  // 线路分享ID
    int status;  // 状态

    public long getCraetedOn() {
        return craetedOn;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getLogId() {
        return logId;
    }

    public String getMobileEndNo() {
        return mobileEndNo;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public String getShareRouteId() {
        return shareRouteId;
    }

    public int getStatus() {
        return status;
    }

    public void setCraetedOn(long craetedOn) {
        this.craetedOn = craetedOn;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setMobileEndNo(String mobileEndNo) {
        this.mobileEndNo = mobileEndNo;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public void setShareRouteId(String shareRouteId) {
        this.shareRouteId = shareRouteId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
