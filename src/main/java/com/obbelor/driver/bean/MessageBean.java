/*
 * Holds one message entry with a title, content, timestamp, type code, type label and payment id,
 * as a plain bean with getters and setters.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private String content;
    @SerializedName("mesgType")
    private int mesgtype;
    @SerializedName("mesgTypeStr")
    private String mesgtypestr;
    @SerializedName("paymentId")
    private int paymentid;
    private long time;
    private String title;

    public String getContent() {
        return content;
    }

    public int getMesgtype() {
        return mesgtype;
    }

    public String getMesgtypestr() {
        return mesgtypestr;
    }

    public int getPaymentid() {
        return paymentid;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMesgtype(int mesgtype) {
        this.mesgtype = mesgtype;
    }

    public void setMesgtypestr(String mesgtypestr) {
        this.mesgtypestr = mesgtypestr;
    }

    public void setPaymentid(int paymentid) {
        this.paymentid = paymentid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
