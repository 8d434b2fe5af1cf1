/*
 * Holds the raw payload of a code 5 push. MsgBaseBean.parseData reads it and copies orderId,
 * message and money into a MyIncomeInfo.PaymentListEntity rather than keeping it.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class MsgPayInfo implements Serializable {
    private static final long serialVersionUID = 5519167533730858594L;
    /**
     * Kept as text here, but it must hold a plain integer such as "42", because the copy converts
     * it with Integer.valueOf.
     */
    private String orderId;
    private String message;
    /**
     * Boxed, so an absent amount stays null and is copied on as null.
     */
    private Double money;

    public String getMessage() {
        return message;
    }

    public Double getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override public String toString() {
        return "MsgPayInfo{" + "orderId='" + orderId + '\'' + ", message='" + message + '\'' + ", money='" + money + '\'' + '}';
    }
}
