/*
 * Describes one line between an origin and a destination as parsed from JSON, each end carrying an
 * address id, city code, city name, display name and price fence id, plus line identifiers, a
 * delete flag and create and update times. Every field has @SerializedName, so the lowercase Java
 * names can change without affecting parsing, but the annotation strings must match the server
 * keys exactly, case included. Accessors copy values only.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinesBean implements Serializable {

    @SerializedName("createOn")
    private long createon;
    @SerializedName("destAddressId")
    private int destaddressid;
    /**
     * City codes are Strings, so a code is kept as the received text rather than converted to a
     * number.
     */
    @SerializedName("destCityCode")
    private String destcitycode;
    @SerializedName("destCityName")
    private String destcityname;
    @SerializedName("destName")
    private String destname;
    @SerializedName("destPriceFenceId")
    private int destpricefenceid;
    /**
     * The key isDelete maps to isdelete, read through getIsdelete rather than an is-prefixed
     * getter; a missing key reads as false.
     */
    @SerializedName("isDelete")
    private boolean isdelete;
    /**
     * linecode and lineid are separate ints; nothing here links them, and either reads 0 when
     * absent.
     */
    @SerializedName("lineCode")
    private int linecode;
    @SerializedName("lineId")
    private int lineid;
    @SerializedName("originAddressId")
    private int originaddressid;
    @SerializedName("originCityCode")
    private String origincitycode;
    @SerializedName("originCityName")
    private String origincityname;
    @SerializedName("originName")
    private String originname;
    @SerializedName("originPriceFenceId")
    private int originpricefenceid;
    /**
     * createOn and updateOn are plain longs with no unit conversion in this class.
     */
    @SerializedName("updateOn")
    private long updateon;

    /**
     * Getters use the lowercased field names, for example getDestpricefenceid for
     * destPriceFenceId.
     */
    public long getCreateon() {
        return createon;
    }

    public int getDestaddressid() {
        return destaddressid;
    }

    public String getDestcitycode() {
        return destcitycode;
    }

    public String getDestcityname() {
        return destcityname;
    }

    public String getDestname() {
        return destname;
    }

    public int getDestpricefenceid() {
        return destpricefenceid;
    }

    public boolean getIsdelete() {
        return isdelete;
    }

    public int getLinecode() {
        return linecode;
    }

    public int getLineid() {
        return lineid;
    }

    public int getOriginaddressid() {
        return originaddressid;
    }

    public String getOrigincitycode() {
        return origincitycode;
    }

    public String getOrigincityname() {
        return origincityname;
    }

    public String getOriginname() {
        return originname;
    }

    public int getOriginpricefenceid() {
        return originpricefenceid;
    }

    public long getUpdateon() {
        return updateon;
    }

    /**
     * Setters store values as given, so a caller can set origin and destination to the same
     * address without any check.
     */
    public void setCreateon(long createon) {
        this.createon = createon;
    }

    public void setDestaddressid(int destaddressid) {
        this.destaddressid = destaddressid;
    }

    public void setDestcitycode(String destcitycode) {
        this.destcitycode = destcitycode;
    }

    public void setDestcityname(String destcityname) {
        this.destcityname = destcityname;
    }

    public void setDestname(String destname) {
        this.destname = destname;
    }

    public void setDestpricefenceid(int destpricefenceid) {
        this.destpricefenceid = destpricefenceid;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public void setLinecode(int linecode) {
        this.linecode = linecode;
    }

    public void setLineid(int lineid) {
        this.lineid = lineid;
    }

    public void setOriginaddressid(int originaddressid) {
        this.originaddressid = originaddressid;
    }

    public void setOrigincitycode(String origincitycode) {
        this.origincitycode = origincitycode;
    }

    public void setOrigincityname(String origincityname) {
        this.origincityname = origincityname;
    }

    public void setOriginname(String originname) {
        this.originname = originname;
    }

    public void setOriginpricefenceid(int originpricefenceid) {
        this.originpricefenceid = originpricefenceid;
    }

    public void setUpdateon(long updateon) {
        this.updateon = updateon;
    }
}
