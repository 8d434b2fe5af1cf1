/*
 * Holds one order as a serializable bean and turns its raw server codes into display values
 * through derived getters. Codes are kept in nullable wrapper or string fields. Integer status is
 * compared with OrderStatus constants, while mainStatus, type, overTime, subtype and billingMethod
 * are mapped to Chinese labels or colour resources by switch statements. Nullable numbers go
 * through NullSafeUtil before any arithmetic or comparison, and time values are handed to TimeUtil
 * for formatting. Setters store values as given with no checks, so each derived getter reads
 * whatever was last set.
 */
package com.obbelor.driver.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.obbelor.driver.R;
import com.obbelor.driver.util.NullSafeUtil;
import com.obbelor.driver.util.NumberFormatUtil;
import com.obbelor.driver.util2.TimeUtil;

import java.io.Serializable;

/**
 * 订单实体
 */
public class OrderBean implements Serializable {
    /**
     * Keep this value fixed when fields change; streams written with one value will not
     * deserialize into a class that declares another.
     */
    private static final long serialVersionUID = -8050400662146691415L;
    private String id;
    /**
     * Holds OrderStatus codes; isWaiting and isCancel read it through getIntStatus, so null
     * behaves like 0 (ERROR).
     */
    private Integer status;
    /**
     * Both ratings are returned as 0 instead of null by their getters.
     */
    private Integer passengerCom;
    private Integer driverCom;
    /**
     * "1" marks an appointment and "0" an immediate order (isAppoint, isImme). Any other value is
     * neither, yet getLocalReport still writes such an order as an appointment because it only
     * tests isImme.
     */
    private String type;
    private Double fare;
    /**
     * getPreTime subtracts preTime × 60 × 1000 from this value, so it is used as a millisecond
     * timestamp; createdOn is formatted the same way by getStrTime.
     */
    private Long departTime;
    private Long createdOn;
    private PassengerInfo passenger;
    private DriverInfo driver;
    /**
     * Public and also exposed through getDistance and setDistance, so it can be written without
     * the setter.
     */
    public String distance;
    private AddressBean.AddressData origin;
    private AddressBean.AddressData dest;
    private String tripDistance;
    private OrderComment comment;

    /**
     * Kept as text; getIntSurcharge parses it on each call rather than caching a number.
     */
    private String surcharge;
    private String remarks;
    private String cancelmsg;
    /**
     * Starts at 1, so an order that never calls setChannel reports channel 1, not 0.
     */
    public int channel = 1;
    private Double price;
    private Double couponPrice;
    private String payType;
    /**
     * Starts as an empty string, so getDistanceInfo returns "" rather than null until something is
     * set.
     */
    private String distanceInfo = "";
    /**
     * Only the exact text "1" counts as overtime, both in getIsOverTime and in isOverTime.
     */
    private String overTime;
    /**
     * Read as 0 when null by getCountdown; getIntCountdown divides it by 1000.
     */
    private Long countdown;
    private String passengerToDriverDistant;

    private int orderType;
    private LongDistanOrder longDistanOrderToDriverVo;
    private OrderToDriverVos longDistanceOrder;
    private OrderToDriverVos longScandOrder;
    private OrderToDriverVos charteredOrderToDriver;
    /**
     * Codes 0 to 8 are labelled by getSubtypeName and getSubtypeValue; the two methods group the
     * codes differently.
     */
    private int subtype;
    private BringGoodsBean bringGoodsToDriver;//带货订单
    public boolean isPrepay;//是否预付车费
	/**
	 * Null is labelled the same as 0 (fixed price) by getBillingMethodString.
	 */
	private Integer billingMethod;
    /**
     * String codes "0" to "4", as listed in the Javadoc below; they are compared as text, so "02"
     * matches no case.
     */
    private String mainStatus;
	private String distanceReport = "";//报备里程

    private boolean isFailed;//是否代付失败
    private boolean isSucceess;//是否代付成功

	private boolean isGrap;

    private int progress;
    public long payTime;//支付时间
	public Double realDiatance;//实际行驶里程

    public boolean paid;
	
	private int source;
	private int recondStatus;//报备状态

    public OrderBean() {
    }
    /**
     * 字段:mainStatus
     * 作用:订单状态,扩展
     * 说明:
     * 0:无效
     * 1:未开始
     * 2:行程中
     * 3:已完成
     * 4:已取消
     * */
    public static int getMainStatusTextColor(String mainStatus){
        // Only "2" (in trip) gets the accent colour. "0", "1", "3", "4", any other value and a
        // missing one all get the grey colour.
        switch (NullSafeUtil.stringOrEmpty(mainStatus)){
        	// Each branch returns an R.color resource id, not a colour value; callers resolve it
        	// through resources before drawing.
        	case "0":
        		return R.color.clr_FFB1B4BB;
        	case "1":
        		return R.color.clr_FFB1B4BB;
        	case "2":
        		return R.color.text_color_FFFF7744;
        }
        return R.color.clr_FFB1B4BB;
    }
    /**
     * Null yields an empty string, while a set but unlisted code yields the unknown-status label;
     * for example "5" gives "未知状态".
     */
    public  String getMainStatusString(){
        if (getMainStatus() == null) {
            return "";
        }

        switch (getMainStatus()) {
            case "0":
                return "无效";
            case "1":
                return "未开始";
            case "2":
                return "行程中";
            case "3":
                return "已完成";
            case "4":
                return "已取消";
            default:
                return "未知状态";
        }
    }
    /**
     * Null and 0 both give the fixed-price label, 1 gives hourly billing and 3 gives mileage
     * billing.
     */
    public String getBillingMethodString(){
        if (getBillingMethod() == null){
            return  "一口价";
        }
        // Unboxing is reached only after the null check. An unlisted code such as 2 falls out of
        // the switch and returns an empty string.
        switch (getBillingMethod()){
            case 1:
                return "按用车时长（小时）计费";
            case 3:
                return "按行驶里程计费";
            case 0:
                return "一口价";
        }
        return "";
    }
    private String getStrDistance(double distance) {
		if (distance < 1000)
			return (int) distance + "米";
		else
			return NumberFormatUtil.formatOneDecimalFloor(distance / 1000) + "公里";
	}
    public Integer getBillingMethod() {
        return billingMethod;
    }

    public void setBillingMethod(Integer billingMethod) {
        this.billingMethod = billingMethod;
    }

    public boolean isPrepay() {
        return isPrepay;
    }

    public void setPrepay(boolean prepay) {
        isPrepay = prepay;
    }

    public BringGoodsBean getBringGoodsToDriver() {
        return bringGoodsToDriver;
    }

    public void setBringGoodsToDriver(BringGoodsBean bringGoodsToDriver) {
        this.bringGoodsToDriver = bringGoodsToDriver;
    }

    public int getSubtype() {
        return subtype;
    }

    /**
     * Codes 0 to 4 each have their own label. Every other code, including the carpool, chartered
     * and goods codes 5 to 8 used by getSubtypeValue, falls back to the code-0 label.
     */
    public String getSubtypeName() {
        switch (this.subtype) {
            case 0:
                return "正常使用";
            case 1:
                return "机场送机";
            case 2:
                return "机场接机";
            case 3:
                return "批量用车";
            case 4:
                return "实时单";
            default:
                return "正常使用";
        }
    }

    /**
     * Groups codes into order kinds: 0 to 4 are default, 5 and 6 are carpool, 7 is chartered and 8
     * is goods. Any other code also gets the default label.
     */
    public String getSubtypeValue(){
        switch (this.subtype){
            case 0:
                return "默认订单";
            case 1:
               return "默认订单";
            case 2:
                return "默认订单";
            case 3:
                return "默认订单";
            case 4:
                return "默认订单";
            case 5:
                return "拼车订单";
            case 6:
                return "拼车订单";
            case 7:
                return "包车订单";
            case 8:
                return "带货订单";
        }
        return "默认订单";
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public LongDistanOrder getLongDistanOrderToDriverVo() {
        return longDistanOrderToDriverVo;
    }

    public void setLongDistanOrderToDriverVo(LongDistanOrder longDistanOrderToDriverVo) {
        this.longDistanOrderToDriverVo = longDistanOrderToDriverVo;
    }

    public OrderToDriverVos getLongScandOrder() {
        return longScandOrder;
    }

    public void setLongScandOrder(OrderToDriverVos longScandOrder) {
        this.longScandOrder = longScandOrder;
    }

    public OrderToDriverVos getLongDistanceOrder() {
        return longDistanceOrder;
    }

    public void setLongDistanceOrder(OrderToDriverVos longDistanceOrder) {
        this.longDistanceOrder = longDistanceOrder;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getDistanceReport() {
        return distanceReport;
    }

    public void setDistanceReport(String distanceReport) {
        this.distanceReport = distanceReport;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields; for example, subtype, orderType, mainStatus and channel
        // are not included.
        return "OrderBean{" +
                "overTime='" + overTime + '\'' +
                ", id='" + id + '\'' +
                ", status=" + status +
                ", passengerCom=" + passengerCom +
                ", driverCom=" + driverCom +
                ", type='" + type + '\'' +
                ", fare=" + fare +
                ", departTime=" + departTime +
                ", createdOn=" + createdOn +
                ", passenger=" + passenger +
                ", driver=" + driver +
                ", origin=" + origin +
                ", dest=" + dest +
                ", comment=" + comment +
                ", surcharge='" + surcharge + '\'' +
                ", remarks='" + remarks + '\'' +
                ", cancelmsg='" + cancelmsg + '\'' +
                ", price=" + price +
                ", couponPrice=" + couponPrice +
                ", payType='" + payType + '\'' +
                ", countdown=" + countdown +
                '}';
    }

    /**
     * Builds a new LatLng from dest on every call, so later changes to the returned object do not
     * affect dest. Returns null when no destination is set.
     */
    public LatLng getDestLL() {
        if (dest == null) {
            return null;
        }
        return new LatLng(dest.getLat(), dest.getLng());
    }

    public Double getFare() {
        return fare;
    }

    /**
     * Returns null instead of failing when no driver is attached.
     */
    public String getDriPhone() {
        if (driver == null) {
            return null;
        }
        return driver.getMobile();
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public String getId() {
        return id;
    }

    /**
     * Integer division truncates: a countdown of 65500 gives 65, and a null countdown gives 0.
     */
    public int getIntCountdown() {
        try {
            return (int) (NullSafeUtil.longOrZero(countdown) / 1000L);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 自定义getter
     */
    public int getIntSurcharge() {
        // Float.valueOf throws on null or non-numeric text, and the catch turns both into 0. The
        // cast truncates toward zero, so "12.8" gives 12 and "-3.5" gives -3.
        try {
            float result = Float.valueOf(surcharge);
            return (int) result;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    /**
     * The empty check covers null, so a missing value is false; the result always matches
     * isOverTime.
     */
    public boolean getIsOverTime() {
        if (TextUtils.isEmpty(overTime)) {
            return false;
        }
        return overTime.equals("1");
    }

    /**
     * Same contract as getDestLL: a fresh LatLng from origin, or null when origin is absent.
     */
    public LatLng getOriginLL() {
        if (origin == null) {
            return null;
        }
        return new LatLng(origin.getLat(), origin.getLng());
    }

    public AddressBean.AddressData getOrigin() {
        return origin;
    }

    public AddressBean.AddressData getDest() {
        return dest;
    }

    public String getPassPhone() {
        if (passenger == null) {
            return null;
        }
        return passenger.getMobile();
    }

    public PassengerInfo getPassenger() {
        return passenger;
    }

    /**
     * Hands back the passenger's own location object, or null when there is no passenger.
     */
    public LatLng getPassengerPosition() {
        if (passenger == null) {
            return null;
        }
        return passenger.getLocation();
    }

    public Double getPrice() {
        return price;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Never returns null. A missing origin or a missing address both give "".
     */
    public String getStartAddr() {
        if (origin == null) {
            return "";
        }
        return NullSafeUtil.stringOrEmpty(origin.getAddress());
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Null status becomes 0, which matches OrderStatus.ERROR.
     */
    public int getIntStatus() {
        return NullSafeUtil.intOrZero(status);
    }

    /**
     * Formats the reminder time from getPreTime using TimeUtil mode 0.
     */
    public String getStrPreTime(int preTime) {
        return TimeUtil.formatDateWithMode(getPreTime(preTime),0);
    }

    /**
     * Moves departure back by preTime minutes in milliseconds; for example, preTime 15 subtracts
     * 900000. A null departTime is read as 0 first.
     */
    public long getPreTime(int preTime) {
        return NullSafeUtil.longOrZero(getDepartTime()) - preTime * 60
                * 1000;
    }

    public String getStrRemarks() {
        return NullSafeUtil.stringOrEmpty(remarks);
    }

    /**
     * Appointments show departure time. Immediate orders, and orders of any other type, show
     * creation time instead.
     */
    public String getStrTime(int type) {
        return TimeUtil
                .formatDateWithMode(isAppoint() ? NullSafeUtil
                        .longOrZero(departTime) : NullSafeUtil.longOrZero(
                        createdOn), type);
    }

    public boolean isAppoint() {
        return NullSafeUtil.stringOrEmpty(type).equals("1");
    }

    public boolean isImme() {
        return NullSafeUtil.stringOrEmpty(type).equals("0");
    }
    public boolean isOverTime() {
        return NullSafeUtil.stringOrEmpty(overTime).equals("1");
    }

    /**
     * Because WAITING is 1, a null status is never waiting.
     */
    public boolean isWaiting() {
        // A missing status counts as 0.
        return getIntStatus() == OrderStatus.WAITING;
    }

    /**
     * True only for codes 21, 22 and 25.
     */
    public boolean isCancel() {
        // CLOSED is not counted.
        return getIntStatus() == OrderStatus.CANCEL_BEFORE || getIntStatus() == OrderStatus.CANCEL_AFTER
                || getIntStatus() == OrderStatus.CANCEL_DRIVER;
    }

    /**
     * Unlike getStartAddr, the address is not passed through stringOrEmpty, so a destination
     * without an address returns its raw value.
     */
    public String getEndAddr() {
        if (dest == null) {
            return "";
        }
        return dest.getAddress();
    }

    public String getTripDistance() {
        return tripDistance;
    }

    public String getDistance() {
        return distance;
    }

    public OrderComment getComment() {
        return comment;
    }

    public Long getDepartTime() {
        return departTime;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public String getType() {
        return type;
    }

    /**
     * Declared as Integer but never returns null, because the value is boxed from intOrZero.
     */
    public Integer getPassengerCom() {
        return NullSafeUtil.intOrZero(passengerCom);
    }

    public Integer getDriverCom() {
        return NullSafeUtil.intOrZero(driverCom);
    }

    public String getSurcharge() {
        return surcharge;
    }

    /**
     * Never returns null; a missing countdown comes back as 0.
     */
    public Long getCountdown() {
        return NullSafeUtil.longOrZero(countdown);
    }

    public void setCountdown(Long countdown) {
        this.countdown = countdown;
    }

    public Double getCouponPrice() {
        return couponPrice;
    }

    public String getPayType() {
        return payType;
    }

    public String getDistanceInfo() {
        return distanceInfo;
    }

    public void setDepartTime(Long departTime) {
        this.departTime = departTime;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDistanceInfo(String distanceInfo) {
        this.distanceInfo = distanceInfo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrigin(AddressBean.AddressData origin) {
        this.origin = origin;
    }

    public void setDest(AddressBean.AddressData dest) {
        this.dest = dest;
    }

    public void setPassenger(PassengerInfo passenger) {
        this.passenger = passenger;
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public void setTripDistance(String tripDistance) {
        this.tripDistance = tripDistance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setComment(OrderComment comment) {
        this.comment = comment;
    }

    public void setPassengerCom(Integer passengerCom) {
        this.passengerCom = passengerCom;
    }

    public void setDriverCom(Integer driverCom) {
        this.driverCom = driverCom;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setCouponPrice(Double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getPassengerToDriverDistant() {
        return passengerToDriverDistant;
    }

    public void setPassengerToDriverDistant(String passengerToDriverDistant) {
        this.passengerToDriverDistant = passengerToDriverDistant;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isGrap() {
        return isGrap;
    }

    public void setGrap(boolean grap) {
        isGrap = grap;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public OrderToDriverVos getCharteredOrderToDriver() {
        return charteredOrderToDriver;
    }

    public void setCharteredOrderToDriver(OrderToDriverVos charteredOrderToDriver) {
        this.charteredOrderToDriver = charteredOrderToDriver;
    }

    public String getCancelmsg() {
        return cancelmsg;
    }

    public void setCancelmsg(String cancelmsg) {
        this.cancelmsg = cancelmsg;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    public boolean isSucceess() {
        return isSucceess;
    }

    public void setSucceess(boolean sucess) {
        isSucceess = sucess;
    }

	public Double getRealDiatance() {
		return realDiatance;
	}

	public void setRealDiatance(Double realDiatance) {
		this.realDiatance = realDiatance;
	}

	public String getMainStatus() {
		return mainStatus;
	}

	public void setMainStatus(String mainStatus) {
		this.mainStatus = mainStatus;
	}

    /**
     * Builds a one-line summary, for example "实时，从A出发的订单,目的地为B，remark" for an immediate order with
     * remarks. origin and dest are read directly, unlike in getStartAddr and getEndAddr, so both
     * must be set before calling.
     */
    public String getLocalReport() {
        StringBuilder builder = new StringBuilder();
        if (isImme()) {
            builder.append("实时，");

        } else {
            // Any type other than "0" takes this branch and gets a relative departure time from
            // TimeUtil.
            builder.append("预约，");
            builder.append(TimeUtil.formatRelativeDateTime(departTime));
            builder.append("，");
        }
        builder.append("从");
        builder.append(origin.getAddress());
        builder.append("出发的订单");
        builder.append(",目的地为");
        builder.append(dest.getAddress());
        // Remarks are added, with a leading full-width comma, only when they are neither null nor
        // empty.
        if (!TextUtils.isEmpty(remarks)){
            builder.append("，");
            builder.append(remarks);
        }
        return builder.toString();
    }

    public int getRecondStatus() {
        return recondStatus;
    }

    public void setRecondStatus(int recondStatus) {
        this.recondStatus = recondStatus;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
