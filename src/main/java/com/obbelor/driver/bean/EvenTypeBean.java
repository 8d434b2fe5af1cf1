/*
 * Pairs a status code with at most one payload chosen by constructor: status alone, an
 * OrderToDriverVos, or a BringGoodsBean.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class EvenTypeBean implements Serializable {
    public int status;
    public OrderToDriverVos bean;

    /**
     * The status constants run from 1 to 7 with no gaps, and status is a plain int, so any other
     * value passed in is stored unchecked.
     */
    public static final int flag = 1;
    public static final int bringGoodsflag = 2;
    public static final int backhome = 3;
    public static final int notify_passager = 4;// 准备接乘客
    public static final int notify_goods = 5;// 准备接单

    public BringGoodsBean bringGoodsBean;
    /**
     * 用于界面刷新
     */
    public static final int reflesh = 6;
    /**
     * 心跳Flag
     */
    public static final int heatbeat = 7;

    public EvenTypeBean(int status) {
        this.status = status;
    }

    public EvenTypeBean(int status, OrderToDriverVos bean) {
        this.status = status;
        this.bean = bean;
    }

    public EvenTypeBean(int status, BringGoodsBean bringGoodsBean) {
        this.status = status;
        this.bringGoodsBean = bringGoodsBean;
    }
}
