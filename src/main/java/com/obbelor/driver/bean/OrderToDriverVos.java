/*
 * Holds one order as assigned to a driver, with plain getters and setters. It covers passenger
 * contact, pickup and destination addresses, line, times, price and two separate status codes.
 * Three methods turn codes into display values: getMainStatusString and getMainStatusTextColor
 * read the string mainStatus, and getSubtype parses subtype into a label while getSubtypeValue
 * returns the raw code. Nothing checks that the fields agree with each other, so flags and codes
 * hold whatever was last set. The class is Serializable with no declared serialVersionUID.
 */
package com.obbelor.driver.bean;

import com.obbelor.driver.R;
import com.obbelor.driver.util.NullSafeUtil;

import java.io.Serializable;

/**
 * Fields are package-private, so classes in the same package can read and write them directly; the
 * accessors add no checks, so either route has the same effect.
 */
public class OrderToDriverVos implements Serializable{
    int carryingChild;  // 是否带小孩
    long departTime;  //  要求出发时间 时间戳
    AddressBean.AddressData destAddress;  // 目的地
    int driverId;  // 司机ID
    int id;  // 订单ID
    boolean isPassengerArrived;  // 乘客是否已到上车点
    boolean isReceivePassenger;  // 司机是否已开始载客
    String lineDestName;
    String lineOriginName;
    int lineId;  // 线路ID
    /**
     * Stored as a String, so codes match by exact text in both display helpers: "2" matches, but
     * "02" or "2 " falls to the unknown branch.
     */
    String mainStatus;  // 主状态  0-无效订单 1-初始化订单 2-进行中 3-已完成 4-已取消
    AddressBean.AddressData originAddress;  // 上车点
    int passengerCount;  // 乘客人数
    String passengerMobile;  // 电话
    String passengerName;  // 姓名
    double price;  // 价格
    long receiveTime;  // 接单时间
    String remarks;  // 备注
    long startTime;  // 出发时间
    /**
     * Kept apart from mainStatus as a raw int; no method here turns it into text.
     */
    int status;  // 状态
    String subtype;  // 子类型  5、6-拼车 7-包车 8-带货 9-扫码
    String type;  // 类型

    public int getCarryingChild() {
        return carryingChild;
    }

    public long getDepartTime() {
        return departTime;
    }

    public AddressBean.AddressData getDestAddress() {
        return destAddress;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getId() {
        return id;
    }

    public String getLineDestName() {
        return lineDestName;
    }

    public int getLineId() {
        return lineId;
    }

    public String getLineOriginName() {
        return lineOriginName;
    }

    public String getMainStatus() {
        return mainStatus;
    }

    /**
     * Returns a colour resource ID, not a colour value, so resolve it through Resources before
     * use. Codes "2" and "3" get the first colour; every other code, known or not, gets the
     * second, as does a null argument.
     */
    public static int getMainStatusTextColor(String mainStatus){
        // A switch on a null String throws NullPointerException, so the value passes through
        // NullSafeUtil.stringOrEmpty first.
        switch (NullSafeUtil.stringOrEmpty(mainStatus)){
            case "2":case "3":
                return R.color.text_color_FFFF7744;
            // Listing 0, 1 and 4 beside default changes nothing, because they return the same
            // resource as any unlisted code.
            case "0":case "1":case "4":
            default:
                return R.color.clr_FFB1B4BB;
        }
    }

    /**
     * Any code outside "0" to "4", or a null mainStatus, yields 未知订单状态.
     */
    public String getMainStatusString() {
        switch (NullSafeUtil.stringOrEmpty(mainStatus)){
            case "0":
                return "无效订单";
            case "1":
                return "初始化订单";
            case "2":
                return "进行中";
            case "3":
                return "已完成";
            case "4":
                return "已取消";
            default:
                return "未知订单状态";
        }
    }

    public AddressBean.AddressData getOriginAddress() {
        return originAddress;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public String getPassengerMobile() {
        return passengerMobile;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public double getPrice() {
        return price;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSelectMarkPosition() {
        return selectMarkPosition;
    }

    /**
     * Not part of the order data above; it stays 0 until setSelectMarkPosition is called.
     */
    int selectMarkPosition;

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns a display label, not the stored code. Integer.parseInt accepts no surrounding
     * spaces: "7" gives 包车订单 and "12" gives 未知订单, while null, "" or " 7" throw
     * NumberFormatException before any case is reached. Codes 5 and 6 share one label, so the
     * label alone cannot tell them apart.
     */
    public String getSubtype() {
        switch (Integer.parseInt(subtype)){
            case 5:
            case 6:
                return "拼车订单";
            case 7:
                return "包车订单";
            case 8:
                return "带货订单";
            case 9:
                return "扫码订单";
            default:
                return "未知订单";
        }
    }

    /**
     * Returns the subtype text as stored, null included, with no parsing, so it does not throw on
     * text that getSubtype cannot parse.
     */
    public String getSubtypeValue() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public boolean isPassengerArrived() {
        return isPassengerArrived;
    }

    public boolean isReceivePassenger() {
        return isReceivePassenger;
    }

    public void setCarryingChild(int carryingChild) {
        this.carryingChild = carryingChild;
    }

    public void setDepartTime(long departTime) {
        this.departTime = departTime;
    }

    public void setDestAddress(AddressBean.AddressData destAddress) {
        this.destAddress = destAddress;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLineDestName(String lineDestName) {
        this.lineDestName = lineDestName;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public void setLineOriginName(String lineOriginName) {
        this.lineOriginName = lineOriginName;
    }

    public void setMainStatus(String mainStatus) {
        this.mainStatus = mainStatus;
    }

    public void setOriginAddress(AddressBean.AddressData originAddress) {
        this.originAddress = originAddress;
    }

    /**
     * The setter drops the "is" prefix, so the accessor pair is isPassengerArrived and
     * setPassengerArrived while the field keeps the prefix.
     */
    public void setPassengerArrived(boolean passengerArrived) {
        isPassengerArrived = passengerArrived;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setPassengerMobile(String passengerMobile) {
        this.passengerMobile = passengerMobile;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setReceivePassenger(boolean receivePassenger) {
        isReceivePassenger = receivePassenger;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSelectMarkPosition(int selectMarkPosition) {
        this.selectMarkPosition = selectMarkPosition;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
