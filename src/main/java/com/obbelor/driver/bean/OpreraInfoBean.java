/*
 * Holds a driver's operating figures: driver id, order count, order income and plate number. Gson
 * binds these fields from JSON keys named differently from the fields.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *  司机运营数据
 */
public class OpreraInfoBean implements Serializable {
    /**
     * Gson reads these annotations, so the JSON key driverId fills driverid. A field can be
     * renamed freely, but changing a key string breaks the mapping.
     */
    @SerializedName("driverId")
    private int driverid;
    @SerializedName("orderCount")
    private int ordercount;
    @SerializedName("orderIncome")
    private float orderincome;
    @SerializedName("plateNumber")
    private String platenumber;

    public int getDriverid() {
        return driverid;
    }

    public int getOrdercount() {
        return ordercount;
    }

    public float getOrderincome() {
        return orderincome;
    }

    public String getPlatenumber() {
        return platenumber;
    }

    public void setDriverid(int driverid) {
        this.driverid = driverid;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    public void setOrderincome(float orderincome) {
        this.orderincome = orderincome;
    }

    public void setPlatenumber(String platenumber) {
        this.platenumber = platenumber;
    }
}
