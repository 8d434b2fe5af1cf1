/*
 * Defines the string codes carried in a push message's type field, grouped into three nested
 * holder classes. MsgBaseBean.parseData switches on many of these codes to choose which payload
 * class to parse. Because they serve as case labels, each must stay a constant String initialised
 * from a literal, and no two labels in that switch may share a value. Codes with no case there
 * fall to the default branch and are only logged.
 */
package com.obbelor.driver.bean;

public interface MsgType {
    /**
     * Classes nested in an interface are implicitly public and static, so a code is read as
     * MsgType.Dri.NewOrder with no instance.
     */
    class Dri {
        public static final String NewOrder = "1";
        public static final String CancelOrder = "2";
        public static final String PayOrder = "5";
        public static final String Remind30 = "8";
        public static final String Remind10 = "10";
        // 认领失物消息推送
        public static final String Lost = "6";

        /**
         * 系统消息推送
         */
        public static final String SysMsg = "7";
        /**
         * For this code parseData reads the driver object from a nested driver key and stores it
         * in driverInfo.
         */
        public static final String COMFIRM_ONDUTY = "21";

        /**
         * Parsed into dutyInfo by parseData.
         */
        public static final String FORCE = "9";

        /**
         * 离线订单到达
         */
        public static final String Offlineorders = "555";
        /**
         * 离线订单结束
         */
        public static final String EndOfflineorders = "666";
        /**
         * 司机已接单--101
         */
        public static final String SyncReceive = "101";
        /**
         * 司机确认关闭--102
         */
        public static final String SyncClose = "102";
        /**
         * 司机已到达（起点）--103
         */
        public static final String SyncArrive = "103";
        /**
         * 司机已上车--104
         */
        public static final String SyncPassAboard = "104";
        /**
         * 司机已到达（终点）--105
         */
        public static final String SyncArriveEnd = "105";
        /**
         * 司机已收款--206
         */
        public static final String SyncPay = "206";
        /**
         * 二维码扫描成功
         */
        public static final String SCAN_CODE_SUCCESS = "2300";
    }

    /**
     * parseData turns code 3 into a full order, code 4 into arrival info and code 11 into a bare
     * order id.
     */
    class Pass {
        public static final String GrabSuccess = "3";
        public static final String ArriveStart = "4";
        public static final String GetOn = "11";
    }

    /**
     * Of this group, parseData has cases only for Closed (12) and PUSH_SCAN_CREATE_ORDER_DATA
     * (2100); the rest reach its default branch.
     */
    class Comm {
        public static final String Cashout = "13";
        public static final String Closed = "12";
        /**
         * 心跳
         */
        public static final String PUSH_HEAT_BEAT = "1001";
        /**
         * 扫码支付后，回推二维码订单的数据
         */
        public static final String PUSH_SCAN_ORDER_DATA = "2000";
        /**
         * token过期，强制退出登陆
         */
        public static final String PUSH_TOKEN_OVERDUE = "2000";
        /**
         * 新增订单状态推送1002
         */
        public static final String PUSH_ORDER_UPDATE = "1002";
        /**
         * 司机关闭订单立即支付
         */
        public static final String PUSH_DRIVER_PLACE = "1003";
        /**
         * 消息数据不完整
         */
        public static final String PUSH_ORDER_INVALID = "1004";
        /*
          *司机收到乘客数据
          */
        public static final String PUSH_PASSAGER_UPDATA_DATA = "1009";
         /*
          *司机扫码支付后，回推二维码订单的数据
          */
        public static final String PUSH_SCAN_CREATE_ORDER_DATA = "2100";
         /*
          *司机角色收到奖励信息
          */
        public static final String PUSH_REWARD_MESSEGE = "1006";

         /*
          *司机角色收到广告栏目的数据
          */
        public static final String PUSH_REWARD_MESSEGE_AD = "1007";
         /*
          *系统取消，或乘客主动取消订单
          */
        public static final String PUSH_SYSTEM_CANCEL = "20";
        /*
          *上车未结单，系统超时自动取消订单
          */
        public static final String PUSH_NOT_PAY_SYSTEM_CANCEL = "21";
        /*
          *扫码结单后，回推二维码订单的支付成功数据
          */
        public static final String PUSH_PAY_SUCCESS = "1103";
    }
}
