/*
 * Holds a passenger's profile, counters and last known coordinates, mostly through plain
 * accessors. Two methods add logic. getLocation builds an AMap LatLng from lat and lng only when
 * both are non-zero. isNull treats a missing or "0" id as meaning no passenger. toString prints
 * every field except the coordinates.
 */
package com.obbelor.driver.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.obbelor.driver.util.NullSafeUtil;

import java.io.Serializable;

public class PassengerInfo implements Serializable {
    /**
     * Fixed explicitly, so compatible field changes do not by themselves stop instances serialized
     * earlier from loading.
     */
    private static final long serialVersionUID = -1994206955872011926L;
    private String id;
    /**
     * The boxed Integer and Double fields start as null, so their getters can return null, and
     * unboxing such a value in arithmetic throws NullPointerException.
     */
    private Integer successNum;
    private Integer couponSum;
    private Integer myIncome;
    private String nickName;
    private String name;
    private String sex;
    private String mobile;
    private String userPic;
    private String status;
    private String userToken;

    private Double lat;
    private Double lng;

    public Integer getCouponSum() {
        return couponSum;
    }

    public String getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    /**
     * Returns null instead of a point when either coordinate is exactly 0. For example, lat 31.2
     * with lng 0 gives null, so callers must check the result before using it. The test reads both
     * values through NullSafeUtil.doubleOrZero before they are unboxed into the constructor.
     */
    public LatLng getLocation() {
        if (NullSafeUtil.doubleOrZero(lat) == 0|| NullSafeUtil.doubleOrZero(lng) == 0)return null;
        return new LatLng(lat, lng);
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getMyIncome() {
        return myIncome;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public Integer getSuccessNum() {
        return successNum;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserToken() {
        return userToken;
    }
    /**
     * True for a null or empty id, as judged by TextUtils.isEmpty, and for the literal "0".
     * Because the match is exact, "00" or " 0" count as a real id.
     */
    public boolean isNull(){
        if (TextUtils.isEmpty(id))return true;
        else if (id.equals("0"))return true;
        else return false;
    }

    public void setCouponSum(Integer couponSum) {
        this.couponSum = couponSum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMyIncome(Integer myIncome) {
        this.myIncome = myIncome;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccessNum(Integer successNum) {
        this.successNum = successNum;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public String toString() {
        // Leaves out lat and lng. Text fields are wrapped in single quotes and the Integer
        // counters are not.
        return "PassengerInfo{" +
                "id='" + id + '\'' +
                ", successNum=" + successNum +
                ", couponSum=" + couponSum +
                ", myIncome=" + myIncome +
                ", nickName='" + nickName + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userPic='" + userPic + '\'' +
                ", status='" + status + '\'' +
                ", userToken='" + userToken + '\'' +
                '}';
    }
}
