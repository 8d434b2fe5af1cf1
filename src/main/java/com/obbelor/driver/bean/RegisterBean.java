/*
 * Carries a driver's registration and profile data, with a getter and setter per field: identity
 * and licence numbers, vehicle details, image paths for uploaded documents, review results and
 * reminder flags. Gson's @SerializedName ties many lower-case field names to camel-case JSON keys,
 * so accessor names follow the field and not the key. For example, JSON "plateNum" lands in
 * platenum and is read with getPlatenum. Unannotated fields use their own name as the key under
 * Gson's default naming. The class does nothing beyond storage.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java serialization computes one from the class members, so
 * changing them makes earlier serialized instances unreadable.
 */
public class RegisterBean implements Serializable{
    /**
     * An int, unlike the other descriptive fields, so a non-numeric JSON value under "address"
     * makes Gson fail with JsonSyntaxException.
     */
    private int address;
    /**
     * The getter returns the stored list itself and the setter keeps the caller's reference, so
     * later changes on either side show up in this object; a missing key leaves it null.
     */
    private List<ErrorBean> approvalList;
    private String approvalMsg;
    /**
     * The annotation string, not the field name, is the JSON key. Renaming the field keeps the
     * mapping, but editing the string breaks it for JSON read or written.
     */
    @SerializedName("brand")
    private String carbrand;
    @SerializedName("carColor")
    private String carcolor;
    @SerializedName("model")
    private String carmodels;
    private String certificate;
    private String certificateFrontPath;
    @SerializedName("certificateNo")
    private String certificateno;
    /**
     * A primitive, so when the key is missing Gson leaves 0, which looks the same as an explicit
     * 0. The same holds for every other int, long and boolean field here.
     */
    @SerializedName("commercialType")
    private int commercialtype;
    @SerializedName("companyName")
    private String companyname;
    @SerializedName("driverId")
    private int driverid;
    /**
     * Two long values under the keys driverLicenseOff and driverLicenseOn; the class does no
     * conversion and no check of how they relate.
     */
    @SerializedName("driverLicenseOff")
    private long driverlicenseoff;
    @SerializedName("driverLicenseOn")
    private long driverlicenseon;
    /**
     * The path fields are plain strings; nothing here checks that a file exists or that a path was
     * set before it is read.
     */
    private String drivingLicenseFrontPath;
    private String drivingLicenseVehiclePath;
    private String idCardBackPath;
    private String idCardFrontPath;
    @SerializedName("idCard")
    private String idcard;
    /**
     * With no annotation, the JSON key is "isRecordData", while the accessors are isRecordData()
     * and setRecordData(). A tool that reads bean property names therefore sees "recordData".
     */
    private boolean isRecordData;
    private String licenseFrontPath;
    @SerializedName("licenseId")
    private String licenseid;
    /**
     * Handled like approvalList: the same list reference is stored and returned, and a missing key
     * leaves it null.
     */
    private List<LineBean> lineCouples;
    private String mobile;
    private String name;
    private String nationality;
    private String ownerName;
    private String password;
    @SerializedName("plateNum")
    private String platenum;
    /**
     * The three reminder booleans use get-prefixed getters (getRemindflg, getRemindimme,
     * getRemindpre) rather than is-prefixed ones.
     */
    @SerializedName("remindFlg")
    private boolean remindflg;
    @SerializedName("remindImme")
    private boolean remindimme;
    @SerializedName("remindPre")
    private boolean remindpre;
    private int score;
    /**
     * score, seats, starlevel and successnum are plain ints with no bounds, so zero or negative
     * values pass through unchanged.
     */
    private int seats;
    @SerializedName("starLevel")
    private int starlevel;
    @SerializedName("successNum")
    private int successnum;
    private String transportPath;
    /**
     * An int code here, whereas type in OrderToDriverVos is a String, so compare it with int
     * values.
     */
    private int type;
    /**
     * validated and validatedstr are independent strings; setting one does not update the other.
     */
    private String validated;
    @SerializedName("validatedStr")
    private String validatedstr;
    private String vehicleAfterbodyPath;
    private String vehicleFrontPath;
    @SerializedName("vehicleId")
    private int vehicleid;


    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public List<ErrorBean> getApprovalList() {
        return approvalList;
    }

    public void setApprovalList(List<ErrorBean> approvalList) {
        this.approvalList = approvalList;
    }

    public String getApprovalMsg() {
        return approvalMsg;
    }

    public void setApprovalMsg(String approvalMsg) {
        this.approvalMsg = approvalMsg;
    }

    public String getCarbrand() {
        return carbrand;
    }

    public void setCarbrand(String carbrand) {
        this.carbrand = carbrand;
    }

    public String getCarcolor() {
        return carcolor;
    }

    public void setCarcolor(String carcolor) {
        this.carcolor = carcolor;
    }

    public String getCarmodels() {
        return carmodels;
    }

    public void setCarmodels(String carmodels) {
        this.carmodels = carmodels;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCertificateFrontPath() {
        return certificateFrontPath;
    }

    public void setCertificateFrontPath(String certificateFrontPath) {
        this.certificateFrontPath = certificateFrontPath;
    }

    public String getCertificateno() {
        return certificateno;
    }

    public void setCertificateno(String certificateno) {
        this.certificateno = certificateno;
    }

    public int getCommercialtype() {
        return commercialtype;
    }

    public void setCommercialtype(int commercialtype) {
        this.commercialtype = commercialtype;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public int getDriverid() {
        return driverid;
    }

    public void setDriverid(int driverid) {
        this.driverid = driverid;
    }

    public long getDriverlicenseoff() {
        return driverlicenseoff;
    }

    public void setDriverlicenseoff(long driverlicenseoff) {
        this.driverlicenseoff = driverlicenseoff;
    }

    public long getDriverlicenseon() {
        return driverlicenseon;
    }

    public void setDriverlicenseon(long driverlicenseon) {
        this.driverlicenseon = driverlicenseon;
    }

    public String getDrivingLicenseFrontPath() {
        return drivingLicenseFrontPath;
    }

    public void setDrivingLicenseFrontPath(String drivingLicenseFrontPath) {
        this.drivingLicenseFrontPath = drivingLicenseFrontPath;
    }

    public String getDrivingLicenseVehiclePath() {
        return drivingLicenseVehiclePath;
    }

    public void setDrivingLicenseVehiclePath(String drivingLicenseVehiclePath) {
        this.drivingLicenseVehiclePath = drivingLicenseVehiclePath;
    }

    public String getIdCardBackPath() {
        return idCardBackPath;
    }

    public void setIdCardBackPath(String idCardBackPath) {
        this.idCardBackPath = idCardBackPath;
    }

    public String getIdCardFrontPath() {
        return idCardFrontPath;
    }

    public void setIdCardFrontPath(String idCardFrontPath) {
        this.idCardFrontPath = idCardFrontPath;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public boolean isRecordData() {
        return isRecordData;
    }

    public void setRecordData(boolean recordData) {
        isRecordData = recordData;
    }

    public String getLicenseFrontPath() {
        return licenseFrontPath;
    }

    public void setLicenseFrontPath(String licenseFrontPath) {
        this.licenseFrontPath = licenseFrontPath;
    }

    public String getLicenseid() {
        return licenseid;
    }

    public void setLicenseid(String licenseid) {
        this.licenseid = licenseid;
    }

    public List<LineBean> getLineCouples() {
        return lineCouples;
    }

    public void setLineCouples(List<LineBean> lineCouples) {
        this.lineCouples = lineCouples;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlatenum() {
        return platenum;
    }

    public void setPlatenum(String platenum) {
        this.platenum = platenum;
    }

    public boolean getRemindflg() {
        return remindflg;
    }

    public void setRemindflg(boolean remindflg) {
        this.remindflg = remindflg;
    }

    public boolean getRemindimme() {
        return remindimme;
    }

    public void setRemindimme(boolean remindimme) {
        this.remindimme = remindimme;
    }

    public boolean getRemindpre() {
        return remindpre;
    }

    public void setRemindpre(boolean remindpre) {
        this.remindpre = remindpre;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public int getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(int starlevel) {
        this.starlevel = starlevel;
    }

    public int getSuccessnum() {
        return successnum;
    }

    public void setSuccessnum(int successnum) {
        this.successnum = successnum;
    }

    public String getTransportPath() {
        return transportPath;
    }

    public void setTransportPath(String transportPath) {
        this.transportPath = transportPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValidated() {
        return validated;
    }

    public void setValidated(String validated) {
        this.validated = validated;
    }

    public String getValidatedstr() {
        return validatedstr;
    }

    public void setValidatedstr(String validatedstr) {
        this.validatedstr = validatedstr;
    }

    public String getVehicleAfterbodyPath() {
        return vehicleAfterbodyPath;
    }

    public void setVehicleAfterbodyPath(String vehicleAfterbodyPath) {
        this.vehicleAfterbodyPath = vehicleAfterbodyPath;
    }

    public String getVehicleFrontPath() {
        return vehicleFrontPath;
    }

    public void setVehicleFrontPath(String vehicleFrontPath) {
        this.vehicleFrontPath = vehicleFrontPath;
    }

    public int getVehicleid() {
        return vehicleid;
    }

    /**
     * Like every setter in the class, it accepts any value, and no validation happens anywhere in
     * the class.
     */
    public void setVehicleid(int vehicleid) {
        this.vehicleid = vehicleid;
    }
}
