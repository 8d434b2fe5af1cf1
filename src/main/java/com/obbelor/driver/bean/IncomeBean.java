/*
 * Holds income summary figures read from JSON, using @SerializedName to map snake_case keys such
 * as cash_in_num onto camelCase fields, while balance keeps its own name as the key.
 */
package com.obbelor.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IncomeBean implements Serializable{

    /**
     * Every figure is a float with about seven significant digits; a key missing from the JSON
     * leaves its field at 0.
     */
    private float balance;
    @SerializedName("cash_in_num")
    private float cashInNum;
    @SerializedName("cash_in_value")
    private float cashInValue;
    @SerializedName("income_five")
    private float incomeFive;
    @SerializedName("income_mon")
    private float incomeMon;
    @SerializedName("income_sum")
    private float incomeSum;

    /**
     * Accessors only read and write the fields; Gson fills fields directly rather than through
     * these setters.
     */
    public float getBalance() {
        return balance;
    }

    public float getCashInNum() {
        return cashInNum;
    }

    public float getCashInValue() {
        return cashInValue;
    }

    public float getIncomeFive() {
        return incomeFive;
    }

    public float getIncomeMon() {
        return incomeMon;
    }

    public float getIncomeSum() {
        return incomeSum;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setCashInNum(float cashInNum) {
        this.cashInNum = cashInNum;
    }

    public void setCashInValue(float cashInValue) {
        this.cashInValue = cashInValue;
    }

    public void setIncomeFive(float incomeFive) {
        this.incomeFive = incomeFive;
    }

    public void setIncomeMon(float incomeMon) {
        this.incomeMon = incomeMon;
    }

    public void setIncomeSum(float incomeSum) {
        this.incomeSum = incomeSum;
    }
}
