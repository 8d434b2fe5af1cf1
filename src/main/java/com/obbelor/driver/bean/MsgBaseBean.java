/*
 * Models one push message as a string type code, a raw JSON data string and a report text, and
 * turns the data into a typed payload on demand. A caller sets type and data, calls parseData,
 * then reads the public payload field that this type fills. Every other payload field keeps
 * whatever it held before. parseData uses fastjson and the codes in MsgType to pick the target
 * class, and getStrReport builds the display form of the report from the parsed order.
 */
package com.obbelor.driver.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.obbelor.driver.util.NullSafeUtil;
import com.gxtc.commlibrary.utils.LogUtil;

import java.io.Serializable;

public class MsgBaseBean implements Serializable {
    private static final String TAG = "MsgBaseBean";
    private static final long serialVersionUID = 1609330082663588198L;
    private String type;
    private String data;
    boolean isNormal; //true为正常，false为异常
    private String report;

    /**
     * message and url are filled only for code 7 (SysMsg), read from keys of the same names.
     */
    public String message;
    public String url;

    /**
     * Set straight from data for codes 1, 3, 8, 10, 101, 103, 104, 105, 206 and 2100, and from the
     * nested orderInfo key for 555 and 666.
     */
    public OrderBean orderInfo;
    public DriverInfo driverInfo;   //type为21时有值
    public MsgCancelInfo cancelInfo;    //type为2时有值
    public MsgArriveInfo arriveInfo;    //type为4时有值
    /**
     * Set only for code 11, from the orderId key of data.
     */
    public String orderId;
    /**
     * Built field by field from a MsgPayInfo rather than parsed directly.
     */
    public MyIncomeInfo.PaymentListEntity payInfo; //type为5时有值
    public LostInfo lostInfo;       //type为6时有值
    public ForceDutyInfo dutyInfo;      //type为9时有值
    public MsgClosedInfo closedInfo; //type为12时有值
    /**
     * shareRouteId and mobileEndNo are set only for code 2300.
     */
    public int shareRouteId;
    public String mobileEndNo;

    public boolean isNormal() {
        return isNormal;
    }

    public boolean isUnNormal() {
        return !isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public String getData() {
        return data;
    }

    public String getReport() {
        return NullSafeUtil.stringOrEmpty(report);
    }

    /**
     * 非预约订单时，在report前加上"实时,"前缀
     */
    public String getStrReport() {
        // If no order has been parsed (orderInfo is null) or the order is an appointment, the
        // report comes back unprefixed, with the same null guard as getReport.
        if (orderInfo != null && !orderInfo.isAppoint()) {
            if (TextUtils.isEmpty(""))
                return "实时," + NullSafeUtil.stringOrEmpty(report);
            else
                return "实时,距您" + "," + NullSafeUtil.stringOrEmpty(report);
        }
        return NullSafeUtil.stringOrEmpty(report);
    }


    public String getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Returns false only when data is null or empty, or when parsing throws. An unknown type is
     * logged and still returns true, and code 102 returns true without touching any field.
     * Malformed JSON and a non-numeric pay order id are caught and logged, so callers see only the
     * boolean.
     */
    public boolean parseData() {
        if (TextUtils.isEmpty(data)) {
            LogUtil.e(TAG, TAG + " --- data为空！");
            return false;
        }

        try {
            // A String switch on null throws NullPointerException, so the type is guarded first.
            // The case labels compile only because the MsgType values are constant strings.
            String msgType = NullSafeUtil.stringOrEmpty(type);
            switch (msgType) {
                case MsgType.Pass.GrabSuccess:
                case MsgType.Dri.NewOrder:
                case MsgType.Dri.Remind30:
                case MsgType.Dri.Remind10:
                    orderInfo = JSON.parseObject(data, OrderBean.class);
                    break;

                case MsgType.Dri.SyncClose:
                    break;
                case MsgType.Dri.SyncReceive:
                    orderInfo = JSON.parseObject(data, OrderBean.class);
                    break;
                case MsgType.Dri.SyncPassAboard:
                    orderInfo = JSON.parseObject(data, OrderBean.class);
                    break;
                case MsgType.Dri.SyncPay:
                    orderInfo = JSON.parseObject(data, OrderBean.class);
                    break;
                case MsgType.Pass.ArriveStart:
                    arriveInfo = JSON.parseObject(data, MsgArriveInfo.class);
                    break;
                case MsgType.Dri.SyncArrive:
                    orderInfo = JSON.parseObject(data, OrderBean.class);
                    break;
                case MsgType.Pass.GetOn:
                    orderId = JSON.parseObject(data).getString("orderId");
                    break;

                case MsgType.Dri.Lost:
                    lostInfo = JSON.parseObject(data, LostInfo.class);
                    break;
                case MsgType.Dri.CancelOrder:
                    cancelInfo = JSON.parseObject(data, MsgCancelInfo.class);
                    break;
                case MsgType.Dri.PayOrder:
                    // The pay payload's orderId is text, but the entity stores an int.
                    // Integer.valueOf turns "123" into 123, while null or "A1" throws
                    // NumberFormatException, which is caught below.
                    MsgPayInfo payMsg = JSON.parseObject(data, MsgPayInfo.class);
                    payInfo = new MyIncomeInfo.PaymentListEntity();
                    payInfo.setOrderId(Integer.valueOf(payMsg.getOrderId()));
                    payInfo.setMessage(payMsg.getMessage());
                    payInfo.setMoney(payMsg.getMoney());
                    break;
                case MsgType.Dri.FORCE:
                    dutyInfo = JSON.parseObject(data, ForceDutyInfo.class);
                    break;
                case MsgType.Dri.SysMsg:
                    JSONObject json_SysMsg = JSON.parseObject(data);
                    message = json_SysMsg.getString("message");
                    url = json_SysMsg.getString("url");
                    break;
                case MsgType.Dri.COMFIRM_ONDUTY:
                    // For code 21 the driver sits one level down. data is parsed to read the
                    // driver key as a string, and that string is parsed again into DriverInfo.
                    driverInfo = JSON.parseObject(JSON.parseObject(data).getString("driver"), DriverInfo.class);
                    break;
                case MsgType.Comm.Closed:
                    closedInfo = JSON.parseObject(data, MsgClosedInfo.class);
                    break;
                case MsgType.Dri.Offlineorders:
                    // Codes 555 and 666 wrap the order under an orderInfo key, unlike the other
                    // order codes.
                    orderInfo = JSON.parseObject(JSON.parseObject(data).getString("orderInfo"), OrderBean.class);
                    break;
                case MsgType.Dri.EndOfflineorders:
                    orderInfo = JSON.parseObject(JSON.parseObject(data).getString("orderInfo"), OrderBean.class);
                    break;
                case MsgType.Dri.SyncArriveEnd:
                    orderInfo = JSON.parseObject(data, OrderBean.class);
                    break;
                case MsgType.Comm.PUSH_SCAN_CREATE_ORDER_DATA:
                    orderInfo = JSON.parseObject(data, OrderBean.class);
                    break;
                case MsgType.Dri.SCAN_CODE_SUCCESS:
                    JSONObject json = JSON.parseObject(data);
                    shareRouteId = json.getIntValue("shareRouteId");
                    mobileEndNo = json.getString("mobileEndNo");
                    break;
                default:
                    // Unhandled codes leave every payload field unchanged and still count as
                    // success.
                    LogUtil.e(TAG, TAG + " --- 其它类型：type = " + type);
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, TAG + " --- 解析出现异常：\n" + e.getMessage());
            return false;
        }

        return true;
    }


}
