/*
 * Records one reward entry tied to an order: the order and passenger ids, the referring account
 * and its type, the order price, and a reward amount with a percentage. The reward fields are
 * stored independently; no method derives the reward price from the percentage and the order
 * price. All fields are primitives, so unset values read as 0.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class OrderLogBean implements Serializable {
    /**
     * Fields are package-private, so classes in this package can read or change them without the
     * accessors.
     */
    int id;
    int orderId;
    /**
     * Stored as a long with no unit conversion; the getter returns it as set.
     */
    long createdOn;
    double orderPrice;
    int passengerId;
    int recommendAccountId;
    int recommendAccountType;
    double rewardPrice;
    /**
     * Held separately from rewardPrice; setting one does not update the other.
     */
    double rewardPercentage;

    public long getCreatedOn() {
        return createdOn;
    }

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public int getPassengerId() {
        return passengerId;
    }

    public int getRecommendAccountId() {
        return recommendAccountId;
    }

    public int getRecommendAccountType() {
        return recommendAccountType;
    }

    public double getRewardPercentage() {
        return rewardPercentage;
    }

    public double getRewardPrice() {
        return rewardPrice;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setPassengerId(int passengerId) {
        this.passengerId = passengerId;
    }

    public void setRecommendAccountId(int recommendAccountId) {
        this.recommendAccountId = recommendAccountId;
    }

    public void setRecommendAccountType(int recommendAccountType) {
        this.recommendAccountType = recommendAccountType;
    }

    public void setRewardPercentage(double rewardPercentage) {
        this.rewardPercentage = rewardPercentage;
    }

    public void setRewardPrice(double rewardPrice) {
        this.rewardPrice = rewardPrice;
    }
}
