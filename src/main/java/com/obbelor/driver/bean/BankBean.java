/*
 * Holds one bank card record, with card number, holder, last four digits and timestamps, and turns
 * its bank name and type code into display values. getBankColorRes and getBankLogoRes match
 * substrings of the bank name to pick Android color and mipmap resources. getTypeName maps the
 * numeric type string to a Chinese label.
 */
package com.obbelor.driver.bean;

import android.text.TextUtils;

import com.obbelor.driver.R;

import java.io.Serializable;

public class BankBean implements Serializable {
    String bankName;//银行名称
    String bankType;//银行类型
    String cardNum;//银行卡号
    String cardOwner;//卡持有人
    long createdOn;
    int id;
    String last4Num;//卡号后4位
    String type;//银行卡类型,1:银联卡 2：翼支付 10:北部湾银行 12：建设银行 14：中国银行 16：农业银行 18:建设银行 20：工商银行
    long updatedBy;
    long updatedOn;
    int userId;

    /**
     * Returns the color resource for the first bank-name substring that matches, checked in the
     * order shown. A name that matches nothing gets the same color as 浦发银行 and 建设银行. When bankName
     * is null or empty, it is overwritten with bankType, so the change stays on the object and
     * getBankName returns it afterwards. If the resulting bankName is null, contains throws
     * NullPointerException. Example: "中国工商银行" contains "工商银行" and yields C13B3B.
     */
    public int  getBankColorRes() {
        if (TextUtils.isEmpty(bankName)) {
            bankName = bankType;
        }
        if (bankName.contains("浦发银行")) {
            return R.color.FF4D72E9;
        } else if (bankName.contains("农业银行")) {
            return R.color.clr_20A27C;
        } else if (bankName.contains("工商银行")) {
            return R.color.C13B3B;
        } else if (bankName.contains("中国银行")) {
            return R.color.C13B3B;
        } else if (bankName.contains("建设银行")) {
            return R.color.FF4D72E9;
        }

        return R.color.FF4D72E9;

    }

    /**
     * Uses the same substring order and the same bankName fallback as getBankColorRes, and checks
     * 微信 last. Any other name gets default_bank_logo.
     */
    public int getBankLogoRes() {
        if (TextUtils.isEmpty(bankName)) {
            bankName = bankType;
        }
        if (bankName.contains("浦发银行")) {
            return R.mipmap.pufa;
        } else if (bankName.contains("农业银行")) {
            return R.mipmap.nonye;
        } else if (bankName.contains("工商银行")) {
            return R.mipmap.icbc_logo;
        } else if (bankName.contains("中国银行")) {
            return R.mipmap.cnn_logo;
        } else if (bankName.contains("建设银行")) {
            return R.mipmap.jiaot;
        }else if (bankName.contains("微信")) {
            return R.mipmap.wechat_logo;
        }

        return R.mipmap.default_bank_logo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankType() {
        return bankType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardOwner() {
        return cardOwner;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public int getId() {
        return id;
    }

    public String getLast4Num() {
        return last4Num;
    }

    public String getType() {
        return type;
    }

    /**
     * Switches on the raw type string, so type must not be null or the switch throws
     * NullPointerException. Codes 12 and 18 both give 建设银行, and any code not listed, such as "3",
     * returns 他行.
     */
    public String getTypeName() {
        switch (type) {
            case "1":
                return "银联卡";
            case "2":
                return "翼支付";
            case "10":
                return "北部湾银行";
            case "12":
            case "18":
                return "建设银行";
            case "14":
                return "中国银行";
            case "16":
                return "农业银行";
            case "20":
                return "工商银行";

        }
        return "他行";
    }

    public long getUpdatedBy() {
        return updatedBy;
    }

    public long getUpdatedOn() {
        return updatedOn;
    }

    public int getUserId() {
        return userId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardOwner(String cardOwner) {
        this.cardOwner = cardOwner;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast4Num(String last4Num) {
        this.last4Num = last4Num;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedBy(long updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedOn(long updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
