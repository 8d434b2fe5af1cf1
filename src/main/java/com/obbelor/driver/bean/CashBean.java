/*
 * Holds one cash-withdrawal record, with the amount as a string, timestamps, a reason and a
 * numeric status, and turns that status into a color resource and a Chinese label for display.
 */
package com.obbelor.driver.bean;

import com.obbelor.driver.R;

import java.io.Serializable;

public class CashBean implements Serializable {
    String cash;
    long  createdOn;
    String createdOnStr;
    long updatedOn;
    int id;
    String reason;
    int status;
    String statusStr;

    public String getCash() {
        return cash;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getCreatedOnStr() {
        return createdOnStr;
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status 2 gives clr_6FCD9E and status 3 gives clr_FFFF4444. Status 1 and every other value,
     * including an unset 0, share col_FE7045.
     */
    public int getStatusColor() {
        switch (status) {
            case 2:
                return R.color.clr_6FCD9E;
            case 3:
                return R.color.clr_FFFF4444;
            case 1:
            default:
                return R.color.col_FE7045;

        }
    }

    /**
     * Builds the label from status on each call rather than reading the statusStr field: 2 is
     * 提现成功, 3 is 提现失败 and 1 is 处理中. Any other value returns an empty string.
     */
    public String getStatusStr() {
        switch (status) {
            case 2:
                return "提现成功";
            case 3:
                return "提现失败";
            case 1:
                return "处理中";
            default:
                return "";

        }
    }

    public long getUpdatedOn() {
        return updatedOn;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setCreatedOnStr(String createdOnStr) {
        this.createdOnStr = createdOnStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setUpdatedOn(long updatedOn) {
        this.updatedOn = updatedOn;
    }
}
