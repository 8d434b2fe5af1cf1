/*
 * Holds one balance transaction, with trade type, amount, balance, status, reason and payee
 * details, filled by Gson from JSON. Several fields take JSON keys that differ from their Java
 * names, and the payee account is exposed through getCardNo and setCardNo. Status is turned into a
 * color resource and a label using the same codes as CashBean.
 */
package com.obbelor.driver.bean;

import com.obbelor.driver.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CashDetailBean implements Serializable {

    private int id;
    private String tradeType;
    /**
     * This is a boxed Double, so getCash returns null when the JSON has no cash key, and callers
     * that unbox it must check first.
     */
    private Double cash;
    private double balance;
    private int status;
    private String reason;
    @SerializedName("userId")
    private int userid;
    private String wechat;
    private String bankName;
    private String collectAccount;
    /**
     * This key is snake_case, while userId and createdOn are camelCase. update_time below is also
     * snake_case, and serial_num and collectAccount use their field names as keys.
     */
    @SerializedName("collect_name")
    private String collectName;
    @SerializedName("collectBank")
    private String collectBank;
    private String serial_num;
    @SerializedName("createdOn")
    private long createTime;
    @SerializedName("update_time")
    private String updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public Double getCash() {
        return cash;
    }

    public void setCash(Double cash) {
        this.cash = cash;
    }

    /**
     * An int argument selects this overload instead of setCash(Double); it widens the value to
     * double and boxes it.
     */
    public void setCash(int cash) {
        this.cash = (double) cash;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Reads collectAccount despite the accessor name. Gson still uses the key collectAccount
     * because it binds to fields, not getters.
     */
    public String getCardNo() {
        return collectAccount;
    }

    public void setCardNo(String collectAccount) {
        this.collectAccount = collectAccount;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public String getCollectBank() {
        return collectBank;
    }

    public void setCollectBank(String collectBank) {
        this.collectBank = collectBank;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Uses the same mapping as CashBean: 2 and 3 get their own colors, and 1 shares col_FE7045
     * with every other value. getStatusStr, by contrast, returns an empty string for anything
     * other than 1, 2 or 3.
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
}
