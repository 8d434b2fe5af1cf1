/*
 * Holds one order record as Gson fills it from JSON, and can be passed through Java object
 * serialization because both it and its nested Linevo type implement Serializable. With Gson's
 * default reflective handling, the JSON keys are the field names, or the @SerializedName value for
 * lineVo, and not the getter and setter names. Route names arrive as a nested lineVo object read
 * through Linevo, while origin and destination reuse AddressBean.AddressData. No method checks or
 * converts anything, so callers must handle null objects and zero numbers left by absent keys.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if every non-null field value is serializable as
 * well, which is why Linevo also implements Serializable.
 */
public class ScanOrderBean implements Serializable{

    private String appointmentStatus;
    /**
     * A missing key or a JSON null leaves this primitive at 0, so a code of 0 cannot be told apart
     * from an absent one.
     */
    private int appointmentStatusCode;
    private int carryingChild;
    private String carShiftVo;
    /**
     * These times are long because values such as 1500000000000 exceed int's limit of 2147483647.
     */
    private long createdOn;
    private long departTime;
    /**
     * Object fields such as this stay null when the key is missing, and the getter returns them
     * unchecked.
     */
    private AddressBean.AddressData destAddress;
    private String driverMoible;
    /**
     * The JSON key matched is exactly the field name driverMoible, so renaming the field stops
     * this value from being read.
     */
    private String driverName;
    private String mainStatus;
    private String operateRemarks;
    private AddressBean.AddressData originAddress;
    /**
     * Matched by the exact key passegnerMobile, so a response spelling it differently leaves this
     * null.
     */
    private String passegnerMobile;
    private int passengerCount;
    private int passengerId;
    private String passengerMobileEndNo;
    private String plateNum;
    private int seatNum;
    private String status;
    private String statusStr;
    private String cancelmsg;


    private int id;
    private String type;
    private String subtype;
    /**
     * Gson reads a JSON number into this int field; a non-integral value such as 12.5 makes
     * parsing fail with an exception instead of rounding.
     */
    private int price;
    private String remarks;
    /**
     * The annotation pins the key to lineVo, so the mapping survives a renamed field or a Gson
     * naming policy.
     */
    @SerializedName("lineVo")
    private Linevo lineVo;

    /**
     * Gson reads and writes the fields, not these accessors, so renaming an accessor does not
     * change which JSON keys are read.
     */
    public String getAppointmentstatus() {
        return appointmentStatus;
    }

    public int getAppointmentstatuscode() {
        return appointmentStatusCode;
    }

    public String getCancelmsg() {
        return cancelmsg;
    }

    public int getCarryingchild() {
        return carryingChild;
    }

    public String getCarshiftvo() {
        return carShiftVo;
    }

    public long getCreatedon() {
        return createdOn;
    }

    public long getDeparttime() {
        return departTime;
    }

    public AddressBean.AddressData getDestaddress() {
        return destAddress;
    }

    public String getDrivermoible() {
        return driverMoible;
    }

    public String getDrivername() {
        return driverName;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns null when the response had no lineVo object, so callers must check before reading
     * route names from it.
     */
    public Linevo getLinevo() {
        return lineVo;
    }

    public String getMainstatus() {
        return mainStatus;
    }

    public String getOperateremarks() {
        return operateRemarks;
    }

    public AddressBean.AddressData getOriginaddress() {
        return originAddress;
    }

    public String getPassegnermobile() {
        return passegnerMobile;
    }

    public int getPassengercount() {
        return passengerCount;
    }

    public int getPassengerid() {
        return passengerId;
    }

    public String getPassengermobileendno() {
        return passengerMobileEndNo;
    }

    public String getPlatenum() {
        return plateNum;
    }

    public int getPrice() {
        return price;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSeatnum() {
        return seatNum;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusstr() {
        return statusStr;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters store the value as given with no validation, so a caller can build a record JSON
     * never described.
     */
    public void setAppointmentstatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setAppointmentstatuscode(int appointmentStatusCode) {
        this.appointmentStatusCode = appointmentStatusCode;
    }

    public void setCancelmsg(String cancelmsg) {
        this.cancelmsg = cancelmsg;
    }

    public void setCarryingchild(int carryingChild) {
        this.carryingChild = carryingChild;
    }

    public void setCarshiftvo(String carShiftVo) {
        this.carShiftVo = carShiftVo;
    }

    public void setCreatedon(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setDeparttime(long departTime) {
        this.departTime = departTime;
    }

    public void setDestaddress(AddressBean.AddressData destAddress) {
        this.destAddress = destAddress;
    }

    public void setDrivermoible(String driverMoible) {
        this.driverMoible = driverMoible;
    }

    public void setDrivername(String driverName) {
        this.driverName = driverName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinevo(Linevo lineVo) {
        this.lineVo = lineVo;
    }

    public void setMainstatus(String mainStatus) {
        this.mainStatus = mainStatus;
    }

    public void setOperateremarks(String operateRemarks) {
        this.operateRemarks = operateRemarks;
    }

    public void setOriginaddress(AddressBean.AddressData originAddress) {
        this.originAddress = originAddress;
    }

    public void setPassegnermobile(String passegnerMobile) {
        this.passegnerMobile = passegnerMobile;
    }

    public void setPassengercount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public void setPassengerid(int passengerId) {
        this.passengerId = passengerId;
    }

    public void setPassengermobileendno(String passengerMobileEndNo) {
        this.passengerMobileEndNo = passengerMobileEndNo;
    }

    public void setPlatenum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSeatnum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusstr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
    public static class Linevo implements Serializable {
        @SerializedName("lineDestName")
        private String lineDestName;
        @SerializedName("lineOriginName")
        private String lineOriginName;

    /**
     * Null when the nested object lacked lineDestName.
     */
    public String getLinedestname() {
        return lineDestName;
    }

    public String getLineoriginname() {
        return lineOriginName;
    }

    public void setLinedestname(String lineDestName) {
        this.lineDestName = lineDestName;
    }

    public void setLineoriginname(String lineOriginName) {
        this.lineOriginName = lineOriginName;
    }
}
}
