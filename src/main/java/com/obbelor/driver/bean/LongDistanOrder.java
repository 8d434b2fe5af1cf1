/*
 * Carries one long-distance order as a plain bean: trip line names and ids, timestamps, passenger
 * and goods counts, arrival and receipt flags, and nested OrderToDriverVos and BringGoodsBean
 * records for the carpool, charter, goods and scan parts. Most members are plain getters and
 * setters. A few getters use switch statements to turn the coded string fields shareStatus,
 * shareSubType and subtype into Chinese display labels or an Android color resource id. Those
 * display getters read the stored strings directly, so the strings must be set before the getters
 * are called. The raw codes stay reachable through getShareStatus, getShareSubTypeValue and
 * getSubtypeValue.
 */
package com.obbelor.driver.bean;

import com.obbelor.driver.R;

import java.io.Serializable;
import java.util.List;

/**
 * 长途订单信息
 */
public class LongDistanOrder implements Serializable {
    /**
     * Goods entries are kept as BringGoodsBean objects, while every other nested order record in
     * this class is an OrderToDriverVos.
     */
    List<BringGoodsBean> bringGoodsList;                         //带货订单列表

    /**
     * Four single OrderToDriverVos fields and two OrderToDriverVos lists sit side by side. Each is
     * only stored and returned, and nothing here checks which ones are filled for a given subtype.
     */
    OrderToDriverVos bringGoodsToDriver;                           //带货订单信息
    /**
     * All time fields are long values with no unit conversion here; an unset one stays 0.
     */
    long cancelTime;                                               //取消时间
    OrderToDriverVos charteredOrder;                               //长途包车 订单详情
    OrderToDriverVos charteredOrderToDriver;                       //长途包车 订单信息

    /**
     * confirmCount and unConfirmCount are separate stored ints; the class never derives one from
     * the other or from passengerCount.
     */
    int confirmCount;                                               //已确认名额累加（整个订单）
    long createdOn;                                                 //创建时间
    long finshTime;                                                 //完成时间
    int goodsCount;                                                 //货物数量
    /**
     * The order id is a String, unlike lineId and shareId, which are ints.
     */
    String id;

    /**
     * The four is-prefixed flags have getters named isX and setters named setX without the is
     * prefix; for example, setAllGoodsArrived writes isAllGoodsArrived.
     */
    boolean isAllGoodsArrived;                                      //货物是否全部到达
    boolean isAllPassengerArrived;                                  //乘客是否全部到达
    boolean isReceiveAllGoods;                                      //货物是否全部接收
    boolean isReceiveAllPassenger;                                  //乘客是否全部接收
    String lineDestName;                                            //目的地
    int lineId;                                                     //线路id
    String lineOriginName;                                          //出发地
    OrderToDriverVos longDistanceOrder;                             //长途拼车订单信息
    List<OrderToDriverVos> longScanOrderList;                       //长途扫码列表
    List<OrderToDriverVos> orderToDriverVosList;                    //子订单列表
    int passengerCount;                                             //乘客人数
    long receiveTime;                                               //接单时间
    int shareId;                                                    //共享id
    String shareStatus;                                             //共享状态
    String shareSubType;                                            //共享子类型
    long startTime;                                                 //开始时间
    String subtype;                                         //类别
    int totalCarryingChild;                                         //携带儿童数
    /**
     * totalPrice is a double and is returned unrounded; no formatting or currency handling happens
     * in this class.
     */
    double totalPrice;                                              //订单总金额
    int unConfirmCount;                                             //未确认名额累加（整个订单）

    public List<BringGoodsBean> getBringGoodsList() {
        return bringGoodsList;
    }

    public OrderToDriverVos getBringGoodsToDriver() {
        return bringGoodsToDriver;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public OrderToDriverVos getCharteredOrder() {
        return charteredOrder;
    }

    public OrderToDriverVos getCharteredOrderToDriver() {
        return charteredOrderToDriver;
    }

    public int getConfirmCount() {
        return confirmCount;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public long getFinshTime() {
        return finshTime;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getId() {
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

    public OrderToDriverVos getLongDistanceOrder() {
        return longDistanceOrder;
    }

    public List<OrderToDriverVos> getLongScanOrderList() {
        return longScanOrderList;
    }

    public List<OrderToDriverVos> getOrderToDriverVosList() {
        return orderToDriverVosList;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public int getShareId() {
        return shareId;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    /**
     * 获取shareStatus 订单状态
     */
    public String getShareStatusString() {
        // Switching on a String calls shareStatus.hashCode(), so a null shareStatus throws
        // NullPointerException instead of reaching default. Any other unmatched code, such as "7",
        // gives the unknown-status label.
        switch (shareStatus) {
            case "0":
                return "待接单";
            case "1":
                return "待开始";
            case "2":
                return "行程中";
            case "3":
                return "已完成";
            case "4":
                return "已取消";
            case "5":
                return "已超时";
            default:
                return "未知状态";
        }
    }

    /**
     * 获取订单状态文字颜色
     */
    public int getShareStatusTextColor() {
        // Only code "4" picks the first color. The value returned is an R.color resource id, not a
        // color value, so callers resolve it before applying it.
        switch (shareStatus) {
            case "4":
                return R.color.clr_FFB1B4BB;
        }
        // Every other non-null code, including unknown ones, falls through to this color. A null
        // shareStatus still throws NullPointerException at the switch.
        return R.color.text_color_FFFF7744;
    }

    /**
     * 获取共享类型（子订单类型）5、6拼车 7包车 8带货 9扫码
     */
    public String getShareSubType() {
        // Despite its getter name, this returns a display label, not the stored value.
        // Integer.parseInt needs a decimal integer string: "6" gives the same label as "5", while
        // null or "abc" throws NumberFormatException before the switch.
        switch (Integer.parseInt(shareSubType)) {
            case 5:
                return "拼车订单";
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
     * 获取shareSubType原始值
     */
    public String getShareSubTypeValue() {
        // Use this when the numeric code itself is needed, for example in comparisons, since
        // getShareSubType replaces it with a label.
        return shareSubType;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取长途每条订单的状态
     */
    public String getStringByShareStatus() {
        // Uses the same codes as getShareStatusString but with per-order wording. Here "1" and "5"
        // both map to the same label, while getShareStatusString gives them different ones. A null
        // shareStatus again throws NullPointerException.
        switch (shareStatus) {
            case "0":
                return "待接单";
            case "1":
                return "前往上车点";
            case "2":
                return "行程中";
            case "3":
                return "已完成";
            case "4":
                return "已取消";
            case "5":
                return "前往上车点";
            default:
                return "未知状态";
        }
    }

    /**
     * 获取类别
     */
    public String getSubtype() {
        // Applies the same mapping and parse rules as getShareSubType to subtype instead of
        // shareSubType; a non-numeric subtype throws NumberFormatException.
        switch (Integer.parseInt(subtype)) {
            case 5:
                return "拼车订单";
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
     * 获取subtype原始值
     */
    public String getSubtypeValue() {
        // Raw subtype code, as stored, before any label mapping.
        return subtype;
    }

    public int getTotalCarryingChild() {
        return totalCarryingChild;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getUnConfirmCount() {
        return unConfirmCount;
    }

    public boolean isAllGoodsArrived() {
        return isAllGoodsArrived;
    }

    public boolean isAllPassengerArrived() {
        return isAllPassengerArrived;
    }

    public boolean isReceiveAllGoods() {
        return isReceiveAllGoods;
    }

    public boolean isReceiveAllPassenger() {
        return isReceiveAllPassenger;
    }

    public void setAllGoodsArrived(boolean allGoodsArrived) {
        isAllGoodsArrived = allGoodsArrived;
    }

    public void setAllPassengerArrived(boolean allPassengerArrived) {
        isAllPassengerArrived = allPassengerArrived;
    }

    public void setBringGoodsList(List<BringGoodsBean> bringGoodsList) {
        this.bringGoodsList = bringGoodsList;
    }

    public void setBringGoodsToDriver(OrderToDriverVos bringGoodsToDriver) {
        this.bringGoodsToDriver = bringGoodsToDriver;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCharteredOrder(OrderToDriverVos charteredOrder) {
        this.charteredOrder = charteredOrder;
    }

    public void setCharteredOrderToDriver(OrderToDriverVos charteredOrderToDriver) {
        this.charteredOrderToDriver = charteredOrderToDriver;
    }

    public void setConfirmCount(int confirmCount) {
        this.confirmCount = confirmCount;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setFinshTime(long finshTime) {
        this.finshTime = finshTime;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setId(String id) {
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

    public void setLongDistanceOrder(OrderToDriverVos longDistanceOrder) {
        this.longDistanceOrder = longDistanceOrder;
    }

    public void setLongScanOrderList(List<OrderToDriverVos> longScanOrderList) {
        this.longScanOrderList = longScanOrderList;
    }

    public void setOrderToDriverVosList(List<OrderToDriverVos> orderToDriverVosList) {
        this.orderToDriverVosList = orderToDriverVosList;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setReceiveAllGoods(boolean receiveAllGoods) {
        isReceiveAllGoods = receiveAllGoods;
    }

    public void setReceiveAllPassenger(boolean receiveAllPassenger) {
        isReceiveAllPassenger = receiveAllPassenger;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    /**
     * Stores the code as given with no validation; an unknown code only shows up later as the
     * unknown-status label.
     */
    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    /**
     * Nothing checks that the value parses as an integer; a bad value fails only when
     * getShareSubType is called.
     */
    public void setShareSubType(String shareSubType) {
        this.shareSubType = shareSubType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTotalCarryingChild(int totalCarryingChild) {
        this.totalCarryingChild = totalCarryingChild;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnConfirmCount(int unConfirmCount) {
        this.unConfirmCount = unConfirmCount;
    }


}
