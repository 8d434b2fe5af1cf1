/*
 * Declares each remote driver operation as a callback method. Each call takes its inputs plus a
 * ResultCallback typed with the expected payload, and reports through onSuccess or onFailure(code,
 * msg) rather than by a return value. Presenters hold an implementation such as DriverRepository,
 * call the method they need and pass the payload on to their view. The destroy call that
 * presenters make on this type is declared in BaseSource, and presenters call it from their own
 * destroy.
 */
package com.obbelor.driver.data

import com.obbelor.driver.bean.BankBean
import com.obbelor.driver.bean.BankTypeBean
import com.obbelor.driver.bean.CashBean
import com.obbelor.driver.bean.CashDetailBean
import com.obbelor.driver.bean.ConfigBean
import com.obbelor.driver.bean.DriverLoginStatusBean
import com.obbelor.driver.bean.IncomeBean
import com.obbelor.driver.bean.IncomeDetailBean
import com.obbelor.driver.bean.LineBean
import com.obbelor.driver.bean.LinesBean
import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.bean.MessageBean
import com.obbelor.driver.bean.MyIncomeInfo
import com.obbelor.driver.bean.OpreraInfoBean
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.OrderLogBean
import com.obbelor.driver.bean.OssAccessBean
import com.obbelor.driver.bean.RecommendLogBean
import com.obbelor.driver.bean.RegisterBean
import com.obbelor.driver.bean.ScanLogBean
import com.obbelor.driver.bean.ScanOrderBean
import com.obbelor.driver.bean.ShareRouteBean
import com.obbelor.driver.bean.StaticBean
import com.obbelor.driver.bean.TotalBean
import com.obbelor.driver.bean.VersionBean
import com.obbelor.driver.data.callback.ResultCallback
import com.gxtc.commlibrary.data.BaseSource
import okhttp3.RequestBody

interface DriverDataSource : BaseSource {
    fun getDriverApproval(callback: ResultCallback<RegisterBean>)
    fun sendVerificationSms(phone: String?, callback: ResultCallback<Any>)
    fun getScanOrderCount(callback: ResultCallback<StaticBean>)
    fun getWechatStatus(callback: ResultCallback<Any>)
    fun grabOrder(orderId: String?, callback: ResultCallback<Any>)
    /**
     * getMessages, getLineList, getBankList and both recommend-log queries deliver MutableList
     * payloads that the receiver may edit in place. The order, scan, cash and driver-line queries
     * deliver read-only List.
     */
    fun getMessages(callback: ResultCallback<MutableList<MessageBean>>)
    fun getIncome(callback: ResultCallback<IncomeBean>)
    /**
     * body must be non-null here, as must the body for updateDriverLine and bindWechat. register
     * and updateRegistration accept a null body.
     */
    fun cashOut(body: RequestBody, callback: ResultCallback<Any>)
    /**
     * Every filter is nullable and passed on as given. mainStatus is a single String, while
     * mainStatusList carries several Int codes. The createdOn bounds are Strings.
     */
    fun searchOrders(page: Int?, pageSize: Int?, mainStatus: String?, match: Int?, orderBy: String?, status: String?, type: String?, createdOnStart: String?, createdOnEnd: String?, mainStatusList: List<Int>?, subType: Int?, callback: ResultCallback<List<OrderBean>>)
    /**
     * startTime and endTime are Long here, while getScanOrders and getRecommendOrderLogs take
     * their ranges as Strings, so time values need converting per method.
     */
    fun getPaymentList(page: Int?, pageSize: Int?, startTime: Long?, endTime: Long?, callback: ResultCallback<List<MyIncomeInfo.PaymentListEntity>>)
    /**
     * monthTime is a Long like the payment-list bounds, and the monthly sum arrives as a String
     * rather than a number.
     */
    fun getMonthlySum(monthTime: Long?, callback: ResultCallback<String>)
    fun getTotalIncome(callback: ResultCallback<TotalBean>)
    fun getStaticData(callback: ResultCallback<StaticBean>)
    fun getOrdersV2(page: Int?, pageSize: Int?, callback: ResultCallback<List<OrderBean>>)
    fun getCashOutInDoingCount(callback: ResultCallback<Int>)
    fun getOrderQrCodeUrl(callback: ResultCallback<String>)
    fun getInProgressOrders(page: Int?, pageSize: Int?, callback: ResultCallback<List<OrderBean>>)
    fun getDriverLines(callback: ResultCallback<List<LineBean>>)
    fun checkVersion(appVer: String?, isDriver: String?, platform: String?, versionNo: String?, callback: ResultCallback<VersionBean>)
    fun operatorLogin(callback: ResultCallback<Any>)
    fun setRemindSms(remindSmsFlg: Boolean?, callback: ResultCallback<Any>)
    fun getLoginStatus(callback: ResultCallback<DriverLoginStatusBean>)
    fun cancelShareRouteByDriver(shareId: Int?, reason: String?, callback: ResultCallback<Any>)
    fun getCashDetail(id: Int?, callback: ResultCallback<CashDetailBean>)
    fun getIncomeDetail(id: Int?, callback: ResultCallback<IncomeDetailBean>)
    fun register(body: RequestBody?, callback: ResultCallback<Any>)
    /**
     * Order ids are Int here and in getOrderDetail, rejectOrder and confirmScanOrder, but String
     * in grabOrder, updateOrderStatus and acceptLongDistanceOrder. In the same way, subtype is Int
     * here but String in acceptLongDistanceOrder.
     */
    fun updateLongDistanceOrderStatus(orderId: Int?, status: Int?, subtype: Int?, callback: ResultCallback<Any>)
    fun getLineList(callback: ResultCallback<MutableList<LineBean>>)
    fun getBankList(callback: ResultCallback<MutableList<BankBean>>)
    fun getOrderDetail(orderId: Int?, isGetOriginDistance: Boolean?, driverId: Int?, callback: ResultCallback<OrderBean>)
    fun getRecommendPassenger(callback: ResultCallback<String>)
    fun deleteBankCard(id: Int?, callback: ResultCallback<Any>)
    fun rejectOrder(orderId: Int?, reason: String?, callback: ResultCallback<Any>)
    /**
     * Unlike updateLongDistanceOrderStatus, which reports Any, this status update gives an
     * OrderBean to onSuccess.
     */
    fun updateOrderStatus(orderId: String?, status: Int?, callback: ResultCallback<OrderBean>)
    fun getScanLogs(page: Int?, pageSize: Int?, lineId: Int?, shareRouteId: Int?, callback: ResultCallback<List<ScanLogBean>>)
    /**
     * The argument order here is lineId, page, pageSize, unlike getScanLogs, which takes page and
     * pageSize before its ids, so positional calls must not be copied between the two.
     */
    fun getShareRoutes(lineId: Int?, page: Int?, pageSize: Int?, callback: ResultCallback<List<ShareRouteBean>>)
    fun getCurrentOrder(callback: ResultCallback<OrderBean>)
    fun getOssAccess(callback: ResultCallback<OssAccessBean>)
    /**
     * All five card fields are nullable Strings, so swapping for example type and bankType in a
     * positional call compiles without complaint.
     */
    fun addBankCard(bankName: String?, cardNum: String?, type: String?, cardOwner: String?, bankType: String?, callback: ResultCallback<Any>)
    fun updateDriverLine(body: RequestBody, callback: ResultCallback<Any>)
    /**
     * identifyCode is the only non-null String parameter in this interface, so callers must have
     * one before calling.
     */
    fun resetPassword(identifyCode: String, mobile: String?, password: String?, callback: ResultCallback<Any>)
    fun updateRegistration(body: RequestBody?, callback: ResultCallback<Any>)
    fun getRecommendOrderLogs(start: String?, end: String?, page: Int?, pageSize: Int?, callback: ResultCallback<MutableList<OrderLogBean>>)
    fun submitFeedback(content: String?, isDriver: String?, callback: ResultCallback<Any>)
    fun getUploadConfig(busType: Int?, fileName: String?, callback: ResultCallback<ConfigBean>)
    fun getScanOrderQrUrl(lineId: Int?, shareRouteId: Int?, callback: ResultCallback<String>)
    fun acceptLongDistanceOrder(orderId: String?, subtype: String?, callback: ResultCallback<Any>)
    fun logoutOperator(userId: Int?, callback: ResultCallback<Any>)
    /**
     * Paging arguments come as pageSize then page, the reverse of every other paged method here. A
     * call such as getCashList(status, 1, 20) asks for page 20 with a page size of 1.
     */
    fun getCashList(status: Int?, pageSize: Int?, page: Int?, callback: ResultCallback<List<CashBean>>)
    fun unbindWechat(callback: ResultCallback<Any>)
    fun getScanOrders(page: Int?, pageSize: Int?, startTime: String?, endTime: String?, callback: ResultCallback<List<ScanOrderBean>>)
    fun getScanLines(originName: String?, destName: String?, page: Int?, pageSize: Int?, callback: ResultCallback<List<LinesBean>>)
    fun confirmScanOrder(orderId: Int?, shareRouteId: Int?, callback: ResultCallback<Any>)
    fun bindWechat(body: RequestBody, callback: ResultCallback<Any>)
    fun getLongDistanceOrder(shareId: Int?, callback: ResultCallback<LongDistanOrder>)
    fun getRecommendLogs(page: Int?, pageSize: Int?, callback: ResultCallback<MutableList<RecommendLogBean>>)
    fun getBankType(cardNo: String?, callback: ResultCallback<BankTypeBean>)
    fun getOperationInfo(callback: ResultCallback<OpreraInfoBean>)
}
