/*
 * Holds one shared-route record as Gson builds it from JSON, and can also go through Java object
 * serialization. Every field carries @SerializedName equal to its own name, so the keys stay fixed
 * even under a Gson naming policy or if a field is renamed. Amount-like values (price, cashPrice,
 * factPrice, the share fees, routeMile, driveTime) are Strings; identifiers, counts and statuses
 * are int; times are long. Each accessor only reads or writes one field, with no checks or
 * conversion.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field here is a primitive or a String, so serializing an instance involves no other
 * project types.
 */
public class ShareRouteBean implements Serializable{

    @SerializedName("bookDepartTime")
    private long bookDepartTime;
    @SerializedName("cancelMsg")
    private String cancelMsg;
    @SerializedName("cancelTime")
    private long cancelTime;
    /**
     * Gson's String adapter also accepts a JSON number and keeps its text, so 12.50 arrives as
     * "12.50" with no float rounding; callers must parse it before arithmetic, and a missing key
     * leaves null.
     */
    @SerializedName("cashPrice")
    private String cashPrice;
    @SerializedName("createdOn")
    private long createdOn;
    /**
     * Gson does not assign a JSON null to a primitive field, so a null or missing departId stays
     * 0, and the same holds for the other int and long fields.
     */
    @SerializedName("departId")
    private int departId;
    @SerializedName("departTime")
    private long departTime;
    @SerializedName("destId")
    private int destId;
    @SerializedName("driverId")
    private int driverId;
    @SerializedName("driveTime")
    private String driveTime;
    @SerializedName("factPrice")
    private String factPrice;
    @SerializedName("fareType")
    private String fareType;
    /**
     * The key is finshTime exactly as written; a response using another spelling leaves this at 0.
     */
    @SerializedName("finshTime")
    private long finshTime;
    @SerializedName("id")
    private int id;
    /**
     * A missing key leaves false; Gson also reads a JSON string, so "true" sets it and any other
     * text such as "yes" gives false.
     */
    @SerializedName("isAllLongScanOrder")
    private boolean isAllLongScanOrder;
    @SerializedName("lineDestName")
    private String lineDestName;
    @SerializedName("lineId")
    private int lineId;
    @SerializedName("lineOriginName")
    private String lineOriginName;
    @SerializedName("passengerCount")
    private int passengerCount;
    @SerializedName("passengerTip")
    private String passengerTip;
    /**
     * Declared String here, while ScanOrderBean holds price as int, so moving a price between the
     * two needs an explicit parse or format.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("routeMile")
    private String routeMile;
    @SerializedName("routeNote")
    private String routeNote;
    /**
     * Nothing ties passengerCount to seats, so a response with more passengers than seats is
     * stored as is.
     */
    @SerializedName("seats")
    private int seats;
    /**
     * Matched by the exact key shareHightwayToll; a differently spelled key leaves this null.
     */
    @SerializedName("shareFuelFee")
    private String shareFuelFee;
    @SerializedName("shareHightwayToll")
    private String shareHightwayToll;
    /**
     * This class attaches no meaning to the status number; callers compare it themselves, and an
     * absent value reads as 0.
     */
    @SerializedName("shareStatus")
    private int shareStatus;
    @SerializedName("shiftId")
    private int shiftId;
    @SerializedName("updatedBy")
    private String updatedBy;
    @SerializedName("updatedOn")
    private long updatedOn;
    @SerializedName("vehicleNo")
    private String vehicleNo;

    public long getBookdeparttime() {
        return bookDepartTime;
    }

    public String getCancelmsg() {
        return cancelMsg;
    }

    public long getCanceltime() {
        return cancelTime;
    }

    public String getCashprice() {
        return cashPrice;
    }

    public long getCreatedon() {
        return createdOn;
    }

    public int getDepartid() {
        return departId;
    }

    public long getDeparttime() {
        return departTime;
    }

    public int getDestid() {
        return destId;
    }

    public int getDriverid() {
        return driverId;
    }

    public String getDrivetime() {
        return driveTime;
    }

    public String getFactprice() {
        return factPrice;
    }

    public String getFaretype() {
        return fareType;
    }

    public long getFinshtime() {
        return finshTime;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a primitive, so the result is never null; false covers both an explicit false and a
     * missing key.
     */
    public boolean getIsalllongscanorder() {
        return isAllLongScanOrder;
    }

    public String getLinedestname() {
        return lineDestName;
    }

    public int getLineid() {
        return lineId;
    }

    public String getLineoriginname() {
        return lineOriginName;
    }

    public int getPassengercount() {
        return passengerCount;
    }

    public String getPassengertip() {
        return passengerTip;
    }

    public String getPrice() {
        return price;
    }

    public String getRoutemile() {
        return routeMile;
    }

    public String getRoutenote() {
        return routeNote;
    }

    public int getSeats() {
        return seats;
    }

    public String getSharefuelfee() {
        return shareFuelFee;
    }

    public String getSharehightwaytoll() {
        return shareHightwayToll;
    }

    public int getSharestatus() {
        return shareStatus;
    }

    public int getShiftid() {
        return shiftId;
    }

    public String getUpdatedby() {
        return updatedBy;
    }

    public long getUpdatedon() {
        return updatedOn;
    }

    public String getVehicleno() {
        return vehicleNo;
    }

    /**
     * Setters assign without validation or conversion, so, for example, setPrice("abc") is
     * accepted and only fails where a caller later parses it.
     */
    public void setBookdeparttime(long bookDepartTime) {
        this.bookDepartTime = bookDepartTime;
    }

    public void setCancelmsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }

    public void setCanceltime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCashprice(String cashPrice) {
        this.cashPrice = cashPrice;
    }

    public void setCreatedon(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setDepartid(int departId) {
        this.departId = departId;
    }

    public void setDeparttime(long departTime) {
        this.departTime = departTime;
    }

    public void setDestid(int destId) {
        this.destId = destId;
    }

    public void setDriverid(int driverId) {
        this.driverId = driverId;
    }

    public void setDrivetime(String driveTime) {
        this.driveTime = driveTime;
    }

    public void setFactprice(String factPrice) {
        this.factPrice = factPrice;
    }

    public void setFaretype(String fareType) {
        this.fareType = fareType;
    }

    public void setFinshtime(long finshTime) {
        this.finshTime = finshTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsalllongscanorder(boolean isAllLongScanOrder) {
        this.isAllLongScanOrder = isAllLongScanOrder;
    }

    public void setLinedestname(String lineDestName) {
        this.lineDestName = lineDestName;
    }

    public void setLineid(int lineId) {
        this.lineId = lineId;
    }

    public void setLineoriginname(String lineOriginName) {
        this.lineOriginName = lineOriginName;
    }

    public void setPassengercount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setPassengertip(String passengerTip) {
        this.passengerTip = passengerTip;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRoutemile(String routeMile) {
        this.routeMile = routeMile;
    }

    public void setRoutenote(String routeNote) {
        this.routeNote = routeNote;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public void setSharefuelfee(String shareFuelFee) {
        this.shareFuelFee = shareFuelFee;
    }

    public void setSharehightwaytoll(String shareHightwayToll) {
        this.shareHightwayToll = shareHightwayToll;
    }

    public void setSharestatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setShiftid(int shiftId) {
        this.shiftId = shiftId;
    }

    public void setUpdatedby(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedon(long updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setVehicleno(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
