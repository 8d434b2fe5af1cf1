/*
 * Describes one income entry parsed from JSON, with an order, its addresses, payment and share
 * details, and the resulting balance. Most fields are lowercased names whose camelCase JSON keys
 * are given by @SerializedName, so they can be renamed freely; unannotated fields such as balance,
 * id, money, price, subtype, title and type rely on the field name matching the key. Getters and
 * setters only copy values in and out, with no conversion between the mixed numeric and text
 * types.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IncomeDetailBean implements Serializable{

    /**
     * Renaming this or any other unannotated field changes the JSON key it is read from, and a
     * missing key leaves it at 0 or null.
     */
    private double balance;
    @SerializedName("cashInId")
    private int cashinid;
    /**
     * Both timestamps are longs with no unit or time zone handling here; callers decide how to
     * read them.
     */
    @SerializedName("createdOn")
    private long createdon;
    @SerializedName("destAddress")
    private String destaddress;
    private int id;
    /**
     * Amounts are split by type: balance, money and orderPrice are doubles, while price and
     * platformIncome arrive as Strings and must be parsed by the caller before any arithmetic.
     */
    private double money;
    @SerializedName("orderCreatedOn")
    private long ordercreatedon;
    /**
     * orderId is the numeric key and orderStrId a separate text form; the class keeps both without
     * linking them.
     */
    @SerializedName("orderId")
    private int orderid;
    @SerializedName("orderPrice")
    private double orderprice;
    @SerializedName("orderStrId")
    private String orderstrid;
    @SerializedName("orderType")
    private String ordertype;
    @SerializedName("originAddress")
    private String originaddress;
    @SerializedName("payCode")
    private String paycode;
    @SerializedName("paymentId")
    private int paymentid;
    @SerializedName("platformIncome")
    private String platformincome;
    private String price;
    /**
     * The shear fields are all Strings, so a percent or value is kept exactly as received,
     * including any formatting or empty text.
     */
    @SerializedName("shearPercent")
    private String shearpercent;
    @SerializedName("shearType")
    private String sheartype;
    @SerializedName("shearTypeDesc")
    private String sheartypedesc;
    @SerializedName("shearValue")
    private String shearvalue;
    private String subtype;
    private String title;
    @SerializedName("tradeChannel")
    private int tradechannel;
    private String type;
    @SerializedName("userCarType")
    private String usercartype;
    @SerializedName("userId")
    private int userid;

    /**
     * Getter names follow the lowercased fields, for example getCashinid for the cashInId key, so
     * callers must use these spellings.
     */
    public double getBalance() {
        return balance;
    }

    public int getCashinid() {
        return cashinid;
    }

    public long getCreatedon() {
        return createdon;
    }

    public String getDestaddress() {
        return destaddress;
    }

    public int getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    public long getOrdercreatedon() {
        return ordercreatedon;
    }

    public int getOrderid() {
        return orderid;
    }

    public double getOrderprice() {
        return orderprice;
    }

    public String getOrderstrid() {
        return orderstrid;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public String getOriginaddress() {
        return originaddress;
    }

    public String getPaycode() {
        return paycode;
    }

    public int getPaymentid() {
        return paymentid;
    }

    public String getPlatformincome() {
        return platformincome;
    }

    public String getPrice() {
        return price;
    }

    public String getShearpercent() {
        return shearpercent;
    }

    public String getSheartype() {
        return sheartype;
    }

    public String getSheartypedesc() {
        return sheartypedesc;
    }

    public String getShearvalue() {
        return shearvalue;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTitle() {
        return title;
    }

    public int getTradechannel() {
        return tradechannel;
    }

    public String getType() {
        return type;
    }

    public String getUsercartype() {
        return usercartype;
    }

    public int getUserid() {
        return userid;
    }

    /**
     * Setters overwrite without validation; a negative money or balance is stored as given.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCashinid(int cashinid) {
        this.cashinid = cashinid;
    }

    public void setCreatedon(long createdon) {
        this.createdon = createdon;
    }

    public void setDestaddress(String destaddress) {
        this.destaddress = destaddress;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setOrdercreatedon(long ordercreatedon) {
        this.ordercreatedon = ordercreatedon;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setOrderprice(double orderprice) {
        this.orderprice = orderprice;
    }

    public void setOrderstrid(String orderstrid) {
        this.orderstrid = orderstrid;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setOriginaddress(String originaddress) {
        this.originaddress = originaddress;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public void setPaymentid(int paymentid) {
        this.paymentid = paymentid;
    }

    public void setPlatformincome(String platformincome) {
        this.platformincome = platformincome;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShearpercent(String shearpercent) {
        this.shearpercent = shearpercent;
    }

    public void setSheartype(String sheartype) {
        this.sheartype = sheartype;
    }

    public void setSheartypedesc(String sheartypedesc) {
        this.sheartypedesc = sheartypedesc;
    }

    public void setShearvalue(String shearvalue) {
        this.shearvalue = shearvalue;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTradechannel(int tradechannel) {
        this.tradechannel = tradechannel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsercartype(String usercartype) {
        this.usercartype = usercartype;
    }

    /**
     * userid is a primitive int, so a JSON null or absent userId leaves 0, which callers cannot
     * tell from a real id of 0.
     */
    public void setUserid(int userid) {
        this.userid = userid;
    }
}
