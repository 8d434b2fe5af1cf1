/*
 * Holds a driver's profile as parsed from JSON: contact and avatar, company, vehicle brand, color,
 * model and plate, score, star level and success count, location, device OS details and account
 * flags. Gson fills the private fields, using @SerializedName where the JSON key is camelCase and
 * the field is lowercased, and the field name itself everywhere else. Every member is a plain
 * getter or setter except getFirst, which unboxes a nullable flag.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverInfo implements Serializable{


    /**
     * Fields without an annotation, such as mobile, score, id, lat, lng and password, are bound
     * under their own names.
     */
    private String mobile;
    @SerializedName("avatarUrl")
    private String avatarurl;
    @SerializedName("appVer")
    private String appver;
    @SerializedName("companyId")
    private int companyid;

    @SerializedName("registrationId")
    private String registrationid;
    @SerializedName("carBrand")
    private String carbrand;
    /**
     * score and starLevel are separate ints, and scope below is another distinct int; none of them
     * is range-checked here.
     */
    private int score;
    @SerializedName("starLevel")
    private int starlevel;
    /**
     * createdOn and updatedOn are longs, while updatedBy is an int.
     */
    @SerializedName("createdOn")
    private long createdon;
    private int id;
    /**
     * lng and lat are declared apart but are both plain doubles, so a missing key leaves 0.0.
     */
    private double lng;
    @SerializedName("updatedBy")
    private int updatedby;
    @SerializedName("companyName")
    private String companyname;
    private int scope;
    private String name;


    private double lat;
    private String os;
    @SerializedName("osVersion")
    private String osversion;
    @SerializedName("carColor")
    private String carcolor;
    /**
     * carModels arrives as an int, whereas carBrand and carColor are strings.
     */
    @SerializedName("carModels")
    private int carmodels;
    /**
     * This is a boxed Boolean, so it stays null when the JSON has no first key. The primitive
     * remindSmsFlg, by contrast, defaults to false.
     */
    private Boolean first;
    private String sex;
    @SerializedName("updatedOn")
    private long updatedon;
    private String certificate;
    @SerializedName("plateNum")
    private String platenum;
    private String password;
    private String supervise;
    private String validated;
    private boolean remindSmsFlg;
    @SerializedName("successNum")
    private int successnum;

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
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

    public int getCarmodels() {
        return carmodels;
    }

    public void setCarmodels(int carmodels) {
        this.carmodels = carmodels;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public long getCreatedon() {
        return createdon;
    }

    public void setCreatedon(long createdon) {
        this.createdon = createdon;
    }

    /**
     * Unboxes first on return, so calling this while first is null throws NullPointerException.
     * setFirst takes a primitive, so any value it stores is non-null.
     */
    public boolean getFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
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

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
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

    public String getRegistrationid() {
        return registrationid;
    }

    public void setRegistrationid(String registrationid) {
        this.registrationid = registrationid;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getSupervise() {
        return supervise;
    }

    public void setSupervise(String supervise) {
        this.supervise = supervise;
    }

    public int getUpdatedby() {
        return updatedby;
    }

    public void setUpdatedby(int updatedby) {
        this.updatedby = updatedby;
    }

    public long getUpdatedon() {
        return updatedon;
    }

    public void setUpdatedon(long updatedon) {
        this.updatedon = updatedon;
    }

    public String getValidated() {
        return validated;
    }

    public void setValidated(String validated) {
        this.validated = validated;
    }

    /**
     * Uses the is prefix for the primitive flag, unlike getFirst, which reads the boxed one.
     */
    public boolean isRemindSmsFlg() {
        return remindSmsFlg;
    }

    public void setRemindSmsFlg(boolean remindSmsFlg) {
        this.remindSmsFlg = remindSmsFlg;
    }
}
