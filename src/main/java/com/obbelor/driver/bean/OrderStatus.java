package com.obbelor.driver.bean;

/**
 * 显示对应订单的状态 WAITING->等待抢单 MAKE_SURE->确定订单 ARRIVE_START->到达出发地
 * BEGIN->接到乘客 ARRIVE_END->到达目的地 COMPLETE->完成订单 CANCEL_BEFORE->出发前取消
 * CANCEL_AFTER->出发后取消
 */
public interface OrderStatus {
    /**
     * Values match OrderBean status. isWaiting() checks 1, and isCancel() checks 21, 22 and 25 but
     * not 23.
     */
    int ERROR = 0;
    int WAITING = 1;
    int MAKE_SURE = 2;
    int ARRIVE_START = 3;
    int BEGIN = 4;
    int ARRIVE_END = 5;
    /**
     * 订单已支付
     */
    int PAYED = 10;
    int COMPLETE = 11;
    int CANCEL_BEFORE = 21;
    int CANCEL_AFTER = 22;
    int CLOSED = 23;
    int CANCEL_DRIVER = 25;
}
