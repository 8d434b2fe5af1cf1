/*
 * Carries one carried-goods order between JSON and the app. Gson fills the private fields through
 * their @SerializedName keys, and fields without an annotation, including remark, price, subtype
 * and the two AddressBean.AddressData addresses, use their own names as keys. Three public fields
 * hold screen-side marks, each with its own getter and setter. Most times are held as longs, but
 * pickupTime and receivedTime stay strings. getSubtype turns the numeric subtype string into an
 * order-kind label.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 捎带货物
 * bean
 */

public class BringGoodsBean implements Serializable {

    /**
     * Each annotation maps a camelCase JSON key onto a lowercased field name. The field can be
     * renamed without changing the JSON key, but editing the annotation string changes which key
     * is read and written.
     */
    @SerializedName("bringOrderId")
    private int bringorderid;
    @SerializedName("consigneeMobile")
    private String consigneemobile;
    @SerializedName("consigneeName")
    private String consigneename;
    @SerializedName("createdOn")
    private long createdon;
    @SerializedName("departTime")
    private long departtime;
    @SerializedName("goodsName")
    private String goodsname;
    @SerializedName("goodsType")
    private String goodstype;
    @SerializedName("goodsVolumeType")
    private int goodsvolumetype;
    @SerializedName("lineDestName")
    private String linedestname;
    @SerializedName("lineOriginName")
    private String lineoriginname;
    @SerializedName("mainStatus")
    private int mainstatus;
    /**
     * Unlike the long time fields, pickupTime is kept as the raw string from JSON.
     */
    @SerializedName("pickupTime")
    private String pickuptime;
    //起运时间
    @SerializedName("startTime")
    private long starttime;
    //    到店时间
    @SerializedName("receiveTime")
    private long receivetime;
    @SerializedName("senderMobile")
    private String sendermobile;
    @SerializedName("senderName")
    private String sendername;
    /**
     * receivedTime is a separate string field from the long receiveTime above, and the two JSON
     * keys differ by one letter.
     */
    @SerializedName("receivedTime")
    private String receivedtime;

    private String remark;
    private double price;
    private String subtype;
    private String type;
    private int status;
    /**
     * When non-null, both addresses are written along with the bean. Java serialization of a
     * BringGoodsBean therefore needs AddressBean.AddressData to be Serializable, or writeObject
     * throws NotSerializableException.
     */
    AddressBean.AddressData pickupAddress;
    AddressBean.AddressData deliverAddress;


    public boolean isGoodsArrived;//标记已到

    public boolean isReceiveGoods;//标记到货


    /**
     * Capitalized public field whose accessors drop the leading capital, so the Gson key is
     * SelectMarkPosition while code calls getSelectMarkPosition.
     */
    public int SelectMarkPosition;

    public boolean getIsGoodsArrived() {
        return isGoodsArrived;
    }

    public boolean getIsReceiveGoods() {
        return isReceiveGoods;
    }

    public int getSelectMarkPosition() {
        return SelectMarkPosition;
    }

    public void setIsGoodsArrived(boolean goodsArrived) {
        isGoodsArrived = goodsArrived;
    }

    public void setIsReceiveGoods(boolean receiveGoods) {
        isReceiveGoods = receiveGoods;
    }

    public void setSelectMarkPosition(int selectMarkPosition) {
        SelectMarkPosition = selectMarkPosition;
    }

    public int getBringorderid() {
        return bringorderid;
    }

    public void setBringorderid(int bringorderid) {
        this.bringorderid = bringorderid;
    }

    public String getConsigneemobile() {
        return consigneemobile;
    }

    public void setConsigneemobile(String consigneemobile) {
        this.consigneemobile = consigneemobile;
    }

    public String getConsigneename() {
        return consigneename;
    }

    public void setConsigneename(String consigneename) {
        this.consigneename = consigneename;
    }

    public long getCreatedon() {
        return createdon;
    }

    public void setCreatedon(long createdon) {
        this.createdon = createdon;
    }

    public long getDeparttime() {
        return departtime;
    }

    public void setDeparttime(long departtime) {
        this.departtime = departtime;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
    }

    public int getGoodsvolumetype() {
        return goodsvolumetype;
    }

    public void setGoodsvolumetype(int goodsvolumetype) {
        this.goodsvolumetype = goodsvolumetype;
    }

    public String getLinedestname() {
        return linedestname;
    }

    public void setLinedestname(String linedestname) {
        this.linedestname = linedestname;
    }

    public String getLineoriginname() {
        return lineoriginname;
    }

    public void setLineoriginname(String lineoriginname) {
        this.lineoriginname = lineoriginname;
    }

    public int getMainstatus() {
        return mainstatus;
    }

    public void setMainstatus(int mainstatus) {
        this.mainstatus = mainstatus;
    }

    public String getPickuptime() {
        return pickuptime;
    }

    public void setPickuptime(String pickuptime) {
        this.pickuptime = pickuptime;
    }

    public long getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(long receivetime) {
        this.receivetime = receivetime;
    }

    /**
     * An int argument selects this overload, which widens the value to long before storing it;
     * setStarttime has the same pair.
     */
    public void setReceivetime(int receiveTime) {
        this.receivetime = receiveTime;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public String getSendermobile() {
        return sendermobile;
    }

    public void setSendermobile(String sendermobile) {
        this.sendermobile = sendermobile;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getReceivedtime() {
        return receivedtime;
    }

    public void setReceivedtime(String receivedtime) {
        this.receivedtime = receivedtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }


    /**
     * Returns the raw subtype code, whereas getSubtype returns a label.
     */
    public String getSubtypeValue() {
        return subtype;
    }

    /**
     * Parses subtype as an int on each call, so a null or non-numeric value throws
     * NumberFormatException. Codes 5 and 6 both yield 拼车订单; for example "7" gives 包车订单 and "3"
     * falls to 未知订单.
     */
    public String getSubtype() {
        switch (Integer.parseInt(subtype)) {
            case 8:
                return "带货订单";
            case 9:
                return "扫码订单";
            case 5:
            case 6:
                return "拼车订单";
            case 7:
                return "包车订单";
            default:
                return "未知订单";

        }
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public AddressBean.AddressData getPickupAddress() {
        return pickupAddress;
    }

    public AddressBean.AddressData getDeliverAddress() {
        return deliverAddress;
    }

    public void setPickupAddress(AddressBean.AddressData pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setDeliverAddress(AddressBean.AddressData deliverAddress) {
        this.deliverAddress = deliverAddress;
    }
}
