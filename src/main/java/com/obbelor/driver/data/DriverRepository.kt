/*
 * Maps each driver-app operation onto one call of the service from DriverApi.getService(), running
 * it on the io scheduler and handing the outcome to the caller's ResultCallback on the Android
 * main thread. The class holds no fields of its own; the only shared piece is addSub, inherited
 * from BaseRepository. No method here calls another or checks the order of calls, so sequences
 * such as operatorLogin before logoutOperator, or getUploadConfig before an upload, are left to
 * callers. Several repository methods wrap service calls with other names or another argument
 * order, and those differences are noted where they occur.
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
import com.obbelor.driver.data.callback.ResponseSubscriber
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.api.DriverApi
import com.gxtc.commlibrary.data.BaseRepository

import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers

import rx.schedulers.Schedulers

/**
 * 司机App 数据仓库
 * 
 * 每个方法向服务端发起请求，切换线程后把结果交给回调，订阅通过 addSub 登记。
 */
class DriverRepository : BaseRepository(), DriverDataSource {

    /**
     * 获取司机审核状态
     */
    override fun getDriverApproval(callBack: ResultCallback<RegisterBean>) {
        // Every method in this class builds the same chain: the service call, then subscribeOn,
        // observeOn and subscribe, with the result of subscribe handed straight to addSub. New
        // methods should keep that shape so each request is registered through addSub like the
        // rest. Nullable arguments are forwarded as given; no method here fills in defaults or
        // checks values before the call.
        addSub(DriverApi.getService().getDriverApproval()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 添加银行卡
     */
    override fun addBankCard(bankName: String?, cardNum: String?, type: String?, cardOwner: String?, bankType: String?, callBack: ResultCallback<Any>) {
        // All five fields are passed to the service exactly as given. This method does no local
        // checking of the card values before sending them.
        addSub(DriverApi.getService().addBankCard(bankName, cardNum, type, cardOwner, bankType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 查询微信绑定状态
     */
    override fun getWechatStatus(callBack: ResultCallback<Any>) {
        // No arguments are sent. The callback is typed Any, so callers get the reply untyped and
        // must cast or inspect it themselves.
        addSub(DriverApi.getService().getWechatStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取验证码
     */
    override fun sendVerificationSms(phone: String?, callBack: ResultCallback<Any>) {
        // The phone number goes out unchecked, and the callback is typed Any, so success carries
        // no typed payload for the caller to read.
        addSub(DriverApi.getService().sendVerificationSms(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取静态配置
     */
    override fun getStaticData(callBack: ResultCallback<StaticBean>) {
        // The service method called is getOrderStatistic, not one named after getStaticData.
        // getScanOrderCount also yields a StaticBean, but it goes through its own service call.
        addSub(DriverApi.getService().getOrderStatistic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取当前订单
     */
    override fun getCurrentOrder(callBack: ResultCallback<OrderBean>) {
        // The current order comes from the service call getHomeOrderStatus and arrives as a single
        // OrderBean, not as a list like the other order queries.
        addSub(DriverApi.getService().getHomeOrderStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 搜索订单
     */
    override fun searchOrders(page: Int?, pageSize: Int?, mainStatus: String?, match: Int?, orderBy: String?,
                             status: String?, type: String?, createdOnStart: String?, createdOnEnd: String?,
                             mainStatusList: List<Int>?, subType: Int?, callBack: ResultCallback<List<OrderBean>>) {
        // The arguments are forwarded in the same order as this method declares them. Both
        // mainStatus and mainStatusList are passed through, and setting one does not clear the
        // other.
        addSub(DriverApi.getService().getOrders(page, pageSize, mainStatus, match, orderBy, status,
                type, createdOnStart, createdOnEnd, mainStatusList, subType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取消息列表
     */
    override fun getMessages(callBack: ResultCallback<MutableList<MessageBean>>) {
        // No paging arguments are sent, so the callback gets whatever list the single call
        // returns, as a MutableList the caller may change.
        addSub(DriverApi.getService().getMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 进行中的提现数量
     */
    override fun getCashOutInDoingCount(callBack: ResultCallback<Int>) {
        // The count arrives as a plain Int through the callback. This method does no local
        // counting.
        addSub(DriverApi.getService().getCashOutInDoingCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取银行卡列表
     */
    override fun getBankList(callBack: ResultCallback<MutableList<BankBean>>) {
        // The service method is named getBankCards. Cards added with addBankCard or removed with
        // deleteBankCard show up here only after a new call.
        addSub(DriverApi.getService().getBankCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 进行中的订单
     */
    override fun getInProgressOrders(page: Int?, pageSize: Int?, callBack: ResultCallback<List<OrderBean>>) {
        // page and pageSize are forwarded in the order declared, so the paging here lines up with
        // the service parameters one to one.
        addSub(DriverApi.getService().getInProgressOrders(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取司机订单详情
     */
    override fun getOrderDetail(orderId: Int?, isGetOriginDistance: Boolean?, driverId: Int?, callBack: ResultCallback<OrderBean>) {
        // The service call takes driverId before isGetOriginDistance, which is not the order of
        // this method's own parameters. Match the arguments by position when editing either
        // signature.
        addSub(DriverApi.getService().getOrderDetail(orderId, driverId, isGetOriginDistance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取当前收入
     */
    override fun getIncome(callBack: ResultCallback<IncomeBean>) {
        // The income figure comes from the service call getBalance and is delivered as an
        // IncomeBean.
        addSub(DriverApi.getService().getBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取运营数据
     */
    override fun getOperationInfo(callBack: ResultCallback<OpreraInfoBean>) {
        // The data comes from getOperateStat. getLoginStatus further down calls getOperateStatus
        // instead, and the two names differ by only a few letters, so check which one is meant
        // when editing.
        addSub(DriverApi.getService().getOperateStat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 修改密码
     */
    override fun resetPassword(identifyCode: String, mobile: String?, password: String?, callBack: ResultCallback<Any>) {
        // identifyCode is a non-null String, while mobile and password may be null and are
        // forwarded unchanged.
        addSub(DriverApi.getService().resetPassword(identifyCode, mobile, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 查询订单列表(v2)
     */
    override fun getOrdersV2(page: Int?, pageSize: Int?, callBack: ResultCallback<List<OrderBean>>) {
        // Only paging is sent here. The filter arguments that searchOrders passes to getOrders are
        // absent from this call.
        addSub(DriverApi.getService().getOrdersV2(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 查询推荐邀请log
     */
    override fun getRecommendOrderLogs(start: String?, end: String?, page: Int?, pageSize: Int?, callBack: ResultCallback<MutableList<OrderLogBean>>) {
        // start, end, page and pageSize keep their declared order. The time bounds are Strings, so
        // their format is whatever the caller supplies.
        addSub(DriverApi.getService().getRecommendOrderLogs(start, end, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 抢单
     */
    override fun grabOrder(orderId: String?, callBack: ResultCallback<Any>) {
        // orderId is a String? here, while getOrderDetail and rejectOrder take an Int? order id.
        // Callers must convert to the type each method expects.
        addSub(DriverApi.getService().grabOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取长途订单
     */
    override fun getLongDistanceOrder(shareId: Int?, callBack: ResultCallback<LongDistanOrder>) {
        // shareId is sent to the service call getShareRouteOrder, and the reply is typed as
        // LongDistanOrder, a name used as it stands.
        addSub(DriverApi.getService().getShareRouteOrder(shareId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取顺风单的扫码地址
     */
    override fun getScanOrderQrUrl(lineId: Int?, shareRouteId: Int?, callBack: ResultCallback<String>) {
        // lineId is sent as a String built with toString(). A null lineId therefore becomes the
        // four-letter text "null" rather than a missing value. shareRouteId is forwarded as a
        // nullable Int.
        addSub(DriverApi.getService().getScanOrderQrUrl(lineId.toString(), shareRouteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取分享返点记录
     */
    override fun getRecommendLogs(page: Int?, pageSize: Int?, callBack: ResultCallback<MutableList<RecommendLogBean>>) {
        // This calls getRecommendPassengerLogs. It is a different service call from
        // getRecommendOrderLogs, which getRecommendOrderLogs above uses with time bounds.
        addSub(DriverApi.getService().getRecommendPassengerLogs(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取分享的线路
     */
    override fun getShareRoutes(lineId: Int?, page: Int?, pageSize: Int?, callBack: ResultCallback<List<ShareRouteBean>>) {
        // The service call is getWaitingShareRoutes, with lineId first and then page and pageSize,
        // the same order this method declares.
        addSub(DriverApi.getService().getWaitingShareRoutes(lineId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 顺风单订单状态
     */
    override fun updateLongDistanceOrderStatus(orderId: Int?, status: Int?, subtype: Int?, callBack: ResultCallback<Any>) {
        // subtype is sent along with orderId and status, so callers supply the order's subtype as
        // well.
        addSub(DriverApi.getService().updateLongDistanceOrderStatus(orderId, status, subtype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 删除银行卡(解绑)
     */
    override fun deleteBankCard(id: Int?, callBack: ResultCallback<Any>) {
        // The card id is an Int? and is passed as given. A null id is not caught here before the
        // request.
        addSub(DriverApi.getService().deleteBankCard(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取 OSS 上传密钥
     */
    override fun getOssAccess(callBack: ResultCallback<OssAccessBean>) {
        // The service method is getOssAccessToken, and the reply is delivered as an OssAccessBean.
        addSub(DriverApi.getService().getOssAccessToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 司机确认顺风单
     */
    override fun confirmScanOrder(orderId: Int?, shareRouteId: Int?, callBack: ResultCallback<Any>) {
        // orderId and shareRouteId are both Int? and keep their declared order. Because they share
        // a type, a swap at a call site would still compile.
        addSub(DriverApi.getService().confirmScanOrder(orderId, shareRouteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 解绑微信
     */
    override fun unbindWechat(callBack: ResultCallback<Any>) {
        // No arguments are sent. Its counterpart bindWechat needs a RequestBody built by the
        // caller.
        addSub(DriverApi.getService().unbindWechat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取上传文件前的配置信息
     */
    override fun getUploadConfig(busType: Int?, fileName: String?, callBack: ResultCallback<ConfigBean>) {
        // busType and fileName go out in declared order, and the reply is a ConfigBean for the
        // caller to use before its own upload step.
        addSub(DriverApi.getService().getUploadConfig(busType, fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取线路列表
     */
    override fun getLineList(callBack: ResultCallback<MutableList<LineBean>>) {
        // The service call is getLines. Its result is a MutableList of LineBean, while
        // getDriverLines returns a List of the same bean type.
        addSub(DriverApi.getService().getLines()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 修改订单状态
     */
    override fun updateOrderStatus(orderId: String?, status: Int?, callBack: ResultCallback<OrderBean>) {
        // orderId is a String? and status an Int?, and the reply is an OrderBean.
        // updateLongDistanceOrderStatus instead takes an Int? order id and returns Any.
        addSub(DriverApi.getService().updateOrderStatus(orderId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 设置是否短信提醒
     */
    override fun setRemindSms(remindSmsFlg: Boolean?, callBack: ResultCallback<Any>) {
        // The flag is a nullable Boolean, so a caller can send null as well as true or false. It
        // is forwarded unchanged.
        addSub(DriverApi.getService().setRemindSms(remindSmsFlg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取版本信息
     */
    override fun checkVersion(appVer: String?, isDriver: String?, platform: String?, versionNo: String?, callBack: ResultCallback<VersionBean>) {
        // All four arguments are String? and go out in declared order. Since they share a type,
        // swapping two at a call site would still compile.
        addSub(DriverApi.getService().checkVersion(appVer, isDriver, platform, versionNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 扫码订单列表
     */
    override fun getScanOrders(page: Int?, pageSize: Int?, startTime: String?, endTime: String?, callBack: ResultCallback<List<ScanOrderBean>>) {
        // The service call takes startTime and endTime first and page and pageSize last. This is
        // the reverse of the order this method declares them, so keep that mapping when changing
        // either side.
        addSub(DriverApi.getService().getScanOrders(startTime, endTime, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取订单线路
     */
    override fun getScanLines(originName: String?, destName: String?, page: Int?, pageSize: Int?, callBack: ResultCallback<List<LinesBean>>) {
        // originName, destName, page and pageSize are forwarded in the same order as declared,
        // with no reordering.
        addSub(DriverApi.getService().getScanLines(originName, destName, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 接单服务登出
     */
    override fun logoutOperator(userId: Int?, callBack: ResultCallback<Any>) {
        // logoutOperator sends a userId, while operatorLogin sends nothing. Callers must supply
        // the id for the logout themselves.
        addSub(DriverApi.getService().logoutOperator(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 接单
     */
    override fun acceptLongDistanceOrder(orderId: String?, subtype: String?, callBack: ResultCallback<Any>) {
        // orderId and subtype are both String? here, whereas updateLongDistanceOrderStatus takes
        // subtype as Int?. Callers convert as each method needs.
        addSub(DriverApi.getService().acceptLongDistanceOrder(orderId, subtype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 订单拒单
     */
    override fun rejectOrder(orderId: Int?, reason: String?, callBack: ResultCallback<Any>) {
        // Rejecting goes through the service call cancelOrderByDriver, passing orderId and reason
        // in that order.
        addSub(DriverApi.getService().cancelOrderByDriver(orderId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取扫码记录
     */
    override fun getScanLogs(page: Int?, pageSize: Int?, lineId: Int?, shareRouteId: Int?, callBack: ResultCallback<List<ScanLogBean>>) {
        // The service call takes lineId and shareRouteId first and page and pageSize last, while
        // this method declares page first. All four are Int?, so a mix-up would still compile.
        addSub(DriverApi.getService().getScanLogs(lineId, shareRouteId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 查询每月收入合计
     */
    override fun getMonthlySum(monthTime: Long?, callBack: ResultCallback<String>) {
        // The sum arrives as text, only through callBack. A null monthTime is forwarded
        // unchanged.
        addSub(DriverApi.getService().getMonthlySum(monthTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取提现详情
     */
    override fun getCashDetail(cashId: Int?, callBack: ResultCallback<CashDetailBean>) {
        // cashId is forwarded as given. The details come back as a CashDetailBean.
        addSub(DriverApi.getService().getCashDetail(cashId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取顺风单接单统计
     */
    override fun getScanOrderCount(callBack: ResultCallback<StaticBean>) {
        // The reply shares the StaticBean type with getStaticData, but it comes from the separate
        // service call getScanOrderCount.
        addSub(DriverApi.getService().getScanOrderCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取提现列表
     */
    override fun getCashList(status: Int?, pageSize: Int?, page: Int?, callBack: ResultCallback<List<CashBean>>) {
        // The service call puts page between status and pageSize, while this method declares
        // page last. All three are Int?, so the compiler will not catch a swap between them.
        addSub(DriverApi.getService().getCashInList(status, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 意见反馈
     */
    override fun submitFeedback(content: String?, isDriver: String?, callBack: ResultCallback<Any>) {
        // isDriver is a String? here, as it is in checkVersion, rather than a Boolean. content and
        // isDriver go out in declared order.
        addSub(DriverApi.getService().submitFeedback(content, isDriver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 接单服务登录
     */
    override fun operatorLogin(callBack: ResultCallback<Any>) {
        // No arguments are sent. The result is typed Any, so callers learn of success or failure
        // only through callBack.
        addSub(DriverApi.getService().operatorLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取推荐乘客信息
     */
    override fun getRecommendPassenger(callBack: ResultCallback<String>) {
        // The passenger recommendation data arrives as a single String, not as a structured bean.
        addSub(DriverApi.getService().getRecommendPassenger()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取司机收入明细
     */
    override fun getIncomeDetail(incomeId: Int?, callBack: ResultCallback<IncomeDetailBean>) {
        // incomeId is forwarded as given, and the reply is delivered as an IncomeDetailBean.
        addSub(DriverApi.getService().getIncomeDetail(incomeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 查询登录状态
     */
    override fun getLoginStatus(callBack: ResultCallback<DriverLoginStatusBean>) {
        // The status comes from the service call getOperateStatus and is delivered as a
        // DriverLoginStatusBean.
        addSub(DriverApi.getService().getOperateStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取订单二维码地址
     */
    override fun getOrderQrCodeUrl(callBack: ResultCallback<String>) {
        // No arguments are sent, unlike getScanOrderQrUrl, which needs a lineId and a
        // shareRouteId. The URL arrives as a String.
        addSub(DriverApi.getService().getOrderQrCodeUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 修改司机选择的接单线路
     */
    override fun updateDriverLine(body: RequestBody, callBack: ResultCallback<Any>) {
        // The body is non-null and built entirely by the caller. This method does not shape or
        // check its content.
        addSub(DriverApi.getService().updateDriverLine(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取司机选择的接单线路
     */
    override fun getDriverLines(callBack: ResultCallback<List<LineBean>>) {
        // The driver's chosen lines come back as a read-only List, while getLineList hands back a
        // MutableList of the same bean.
        addSub(DriverApi.getService().getDriverLines()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 司机取消顺风单
     */
    override fun cancelShareRouteByDriver(shareId: Int?, reason: String?, callBack: ResultCallback<Any>) {
        // shareId and reason go out in declared order to the matching service call.
        addSub(DriverApi.getService().cancelShareRouteByDriver(shareId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取累计收益
     */
    override fun getTotalIncome(callBack: ResultCallback<TotalBean>) {
        // The total comes from the service call getRecommendOrderStat and is delivered as a
        // TotalBean.
        addSub(DriverApi.getService().getRecommendOrderStat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取银行类型
     */
    override fun getBankType(cardNo: String?, callBack: ResultCallback<BankTypeBean>) {
        // The card number goes to the service call getBankInfo. The bank type that comes back is a
        // BankTypeBean.
        addSub(DriverApi.getService().getBankInfo(cardNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 获取付款列表
     */
    override fun getPaymentList(page: Int?, pageSize: Int?, startTime: Long?, endTime: Long?, callBack: ResultCallback<List<MyIncomeInfo.PaymentListEntity>>) {
        // startTime and endTime are Long? here, while getScanOrders passes its times as String?.
        // The order page, pageSize, startTime, endTime matches the declaration.
        addSub(DriverApi.getService().getPaymentList(page, pageSize, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 司机申请提现
     */
    override fun cashOut(body: RequestBody, callBack: ResultCallback<Any>) {
        // The withdrawal request is a caller-built, non-null RequestBody and is forwarded
        // unchanged.
        addSub(DriverApi.getService().cashOut(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 绑定微信
     */
    override fun bindWechat(body: RequestBody, callBack: ResultCallback<Any>) {
        // The body is non-null here, unlike register and updateRegistration, which accept a null
        // body.
        addSub(DriverApi.getService().bindWechat(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 司机注册
     */
    override fun register(body: RequestBody?, callBack: ResultCallback<Any>) {
        // body is nullable and is forwarded as is. Any required registration fields must already
        // be in it when the caller builds it.
        addSub(DriverApi.getService().register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }

    /**
     * 修改注册信息
     */
    override fun updateRegistration(body: RequestBody?, callBack: ResultCallback<Any>) {
        // Like register, this accepts a null body and passes it on as is.
        addSub(DriverApi.getService().updateRegistration(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseSubscriber(callBack)))
    }
}
