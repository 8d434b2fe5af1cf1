/*
 * Carries the order id and cancel text of a code 2 push; MsgBaseBean.parseData fills it from the
 * data JSON into cancelInfo.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class MsgCancelInfo implements Serializable {
    private static final long serialVersionUID = 6565712665241316195L;

    private String orderId;
    private String cancelmsg;

    public String getCancelmsg() {
        return cancelmsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCancelmsg(String cancelmsg) {
        this.cancelmsg = cancelmsg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * A null field prints as 'null' inside the quotes, for example orderId='null'.
     */
    @Override public String toString() {
        return "MsgCancelInfo{" + "orderId='" + orderId + '\'' + ", cancelmsg='" + cancelmsg + '\'' + '}';
    }
}
