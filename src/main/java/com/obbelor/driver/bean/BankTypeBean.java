/*
 * Serializable holder for three strings, bankId, bankType and cardType, read and written only
 * through plain getters and setters with no checks.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class BankTypeBean implements Serializable {
    String bankId;
    String bankType;
    String cardType;

    public String getBankId() {
        return bankId;
    }

    public String getBankType() {
        return bankType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
