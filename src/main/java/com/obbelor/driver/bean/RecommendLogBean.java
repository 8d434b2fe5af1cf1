/*
 * Records one referral reward entry: the new account and the referring account, each with an id
 * and a type, plus the passenger name, reward amount, creation time and a deleted flag. It is a
 * Serializable holder with one getter and setter per field and no logic.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class RecommendLogBean implements Serializable {
    /**
     * The accessors drop the "is": isDelete() reads the flag and setDelete(boolean) writes it.
     */
    boolean isDelete;  //  是否删除
    long createdOn;  //  创建时间  时间戳
    int logId;  // 日志ID
    int newAccountId;  // 新用户账户ID
    int newAccountType;  // 新用户账户类型
    String passengerName;  // 新用户姓名
    int recAccountId;  // 推荐用户账户ID
    int recAccountType;  // 推荐用户账户类型
    /**
     * Held as a double, so adding rewards together can show binary rounding; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    double rewardTotal;  // 奖励金额

    public long getCreatedOn() {
        return createdOn;
    }

    public int getLogId() {
        return logId;
    }

    public int getNewAccountId() {
        return newAccountId;
    }

    public int getNewAccountType() {
        return newAccountType;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public int getRecAccountId() {
        return recAccountId;
    }

    public int getRecAccountType() {
        return recAccountType;
    }

    public double getRewardTotal() {
        return rewardTotal;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setNewAccountId(int newAccountId) {
        this.newAccountId = newAccountId;
    }

    public void setNewAccountType(int newAccountType) {
        this.newAccountType = newAccountType;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setRecAccountId(int recAccountId) {
        this.recAccountId = recAccountId;
    }

    public void setRecAccountType(int recAccountType) {
        this.recAccountType = recAccountType;
    }

    public void setRewardTotal(double rewardTotal) {
        this.rewardTotal = rewardTotal;
    }
}
