/*
 * Bundles an event status with optional payloads; each constructor fills only its own fields,
 * leaving the rest at null or 0.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class EvenBean implements Serializable {

    public static final int FINISH_STATUS = 1059;

    public int status;
    public OrderBean orderBean;
    public String message;
    public int shareRouteId;
    public String phoneNum;

    public EvenBean(int status) {
        this.status = status;
    }

    public EvenBean(int status, int shareRouteId, String phoneNum) {
        this.status = status;
        this.shareRouteId = shareRouteId;
        this.phoneNum = phoneNum;
    }

    /**
     * This form leaves status at 0, so it never equals FINISH_STATUS.
     */
    public EvenBean(String message, OrderBean orderBean) {
        this.message = message;
        this.orderBean = orderBean;

    }
}
