/*
 * Gives the driver app one shared, lazily built Retrofit proxy for its backend HTTP endpoints,
 * covering sign-in, profile and bank cards, orders, long-distance share routes, income and
 * cash-out, file upload config and version checks. Callers go through getService, which creates
 * the proxy once from the Retrofit instance supplied by RetrofitClient and then hands the same
 * object to every caller. Each interface method only describes a request; the returned rx
 * Observable carries the decoded ApiResponse wrapper, so threading and error handling are left to
 * whoever subscribes.
 */
package com.obbelor.driver.api;

import com.obbelor.driver.bean.BankBean;
import com.obbelor.driver.bean.BankTypeBean;
import com.obbelor.driver.bean.CashBean;
import com.obbelor.driver.bean.CashDetailBean;
import com.obbelor.driver.bean.ConfigBean;
import com.obbelor.driver.bean.DriverInfo;
import com.obbelor.driver.bean.DriverLoginStatusBean;
import com.obbelor.driver.bean.IncomeBean;
import com.obbelor.driver.bean.IncomeDetailBean;
import com.obbelor.driver.bean.LineBean;
import com.obbelor.driver.bean.LinesBean;
import com.obbelor.driver.bean.LongDistanOrder;
import com.obbelor.driver.bean.MessageBean;
import com.obbelor.driver.bean.MyIncomeInfo;
import com.obbelor.driver.bean.OpreraInfoBean;
import com.obbelor.driver.bean.OrderBean;
import com.obbelor.driver.bean.OrderLogBean;
import com.obbelor.driver.bean.OssAccessBean;
import com.obbelor.driver.bean.RecommendLogBean;
import com.obbelor.driver.bean.RegisterBean;
import com.obbelor.driver.bean.ScanLogBean;
import com.obbelor.driver.bean.ScanOrderBean;
import com.obbelor.driver.bean.ShareRouteBean;
import com.obbelor.driver.bean.StaticBean;
import com.obbelor.driver.bean.TotalBean;
import com.obbelor.driver.bean.VersionBean;

import com.obbelor.driver.data.callback.ApiResponse;
import com.obbelor.driver.data.callback.RetrofitClient;

import okhttp3.RequestBody;

import rx.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 司机端API接口定义
 */
public class DriverApi {
    
    /**
     * Holds the single DriverService proxy once it is built, and stays null until the first
     * getService call. It must stay volatile for the double-checked locking below: without it, a
     * thread on the unlocked fast path could see a non-null reference before the writes made while
     * building the proxy are visible to it. Nothing in this class ever resets it, so a Retrofit
     * instance that later changes inside RetrofitClient is not picked up.
     */
    private static volatile DriverService instance;
    
    /**
     * Returns the shared proxy, building it on first use with double-checked locking, so later
     * calls cost one volatile read and never take the lock. The first call needs
     * RetrofitClient.getRetrofit() to already return a usable Retrofit; whatever base URL,
     * converters and call adapters it holds at that moment are fixed into the proxy for the life
     * of the process. If that first creation throws, instance stays null and the next call simply
     * tries again, because nothing is stored until create returns.
     */
    public static DriverService getService() {
        // Checked without locking so that the usual case, an already built proxy, skips
        // synchronization entirely. A null seen here only means the proxy may still be missing;
        // the decision is made again under the lock below.
        if (instance == null) {
            // Locks on the DriverApi class object, so any two threads that both saw null here take
            // turns. Any other code that also synchronizes on DriverApi.class would contend with
            // this first-time setup.
            synchronized (DriverApi.class) {
                // Checked again inside the lock because a second thread may have been waiting on
                // the monitor while the first one built and stored the proxy. Without this check
                // that waiting thread would call create a second time and overwrite the field, so
                // earlier callers and later callers would hold different proxy objects.
                if (instance == null) {
                    // Retrofit's create returns a dynamic proxy that turns each annotated method
                    // call into an HTTP request, using the base URL and adapters of the Retrofit
                    // instance from RetrofitClient. Because every method returns rx.Observable,
                    // that Retrofit must have an RxJava 1 call adapter registered; otherwise
                    // Retrofit throws when a method is first invoked. The volatile write stores
                    // the reference only after create has returned.
                    instance = RetrofitClient.getRetrofit().create(DriverService.class);
                }
            }
        }
        // Every caller gets the same proxy. Sharing it is fine because each method call builds its
        // own request and its own Observable. With the usual RxJava adapter the request goes out
        // only on subscription, so an Observable nobody subscribes to never reaches the server.
        return instance;
    }
    
    public interface DriverService {
        
        // ==================== 认证相关接口 ====================
        
        /**
         * 修改注册信息
         * @return 网络操作结果
         */
        @POST("/api/driver/auth/updateReg")
        @Headers({"Content-type:application/json;charset=UTF-8"})
        Observable<ApiResponse<Object>> updateRegistration(@Body RequestBody body);
        
        /**
         * 用户登录
         * @param appVer 应用版本号
         * @param devToken 设备token
         * @param lat 纬度
         * @param lng 经度
         * @param mobile 手机号
         * @param os 操作系统类型
         * @param osVersion 操作系统版本
         * @param password 密码
         * @param registrationId 推送注册id
         * @return 网络操作结果
         */
        @POST("/api/driver/auth/login")
        @FormUrlEncoded
        Observable<ApiResponse<Object>> login(@Field("appVer") String appVer,
                                      @Field("devToken") String devToken,
                                      @Field("lat") Double lat,
                                      @Field("lng") Double lng,
                                      @Field("mobile") String mobile,
                                      @Field("os") String os,
                                      @Field("osVersion") String osVersion,
                                      @Field("password") String password,
                                      @Field("registrationId") String registrationId);
        
        /**
         * 退出登录
         * @return 网络操作结果
         */
        @POST("/api/driver/auth/logout")
        Observable<ApiResponse<Object>> logout();
        
        /**
         * 获取司机审核状态
         * @return 网络操作结果
         */
        @GET("/api/driver/auth/driverApproval")
        Observable<ApiResponse<RegisterBean>> getDriverApproval();
        
        /**
         * 司机注册
         * @return 网络操作结果
         */
        @POST("/api/driver/auth/reg")
        @Headers({"Content-type:application/json;charset=UTF-8"})
        Observable<ApiResponse<Object>> register(@Body RequestBody body);
        
        /**
         * 短信登录
         * @param appVer App版本号
         * @param devToken 设备token
         * @param lat 纬度
         * @param lng 经度
         * @param mobile 手机号
         * @param os 操作系统类型
         * @param osVersion 操作系统版本号
         * @param verificationCode 验证码
         * @param registrationId 推送注册id
         * @return 网络操作结果
         */
        @GET("/api/driver/auth/smsLogin")
        Observable<ApiResponse<Object>> smsLogin(@Query("appVer") String appVer,
                                         @Query("devToken") String devToken,
                                         @Query("lat") Double lat,
                                         @Query("lng") Double lng,
                                         @Query("mobile") String mobile,
                                         @Query("os") String os,
                                         @Query("osVersion") String osVersion,
                                         @Query("verificationCode") String verificationCode,
                                         @Query("registrationId") String registrationId);
        
        /**
         * 发送验证码短信
         * @param mobile 手机号
         * @return 网络操作结果
         */
        @GET("/api/driver/auth/verificationSms")
        Observable<ApiResponse<Object>> sendVerificationSms(@Query("mobile") String mobile);
        
        /**
         * 请求验证码短信（与sendVerificationSms同一接口）
         * @param mobile 手机号
         * @return 网络操作结果
         */
        @GET("/api/driver/auth/verificationSms")
        Observable<ApiResponse<Object>> requestVerificationSms(@Query("mobile") String mobile);
        
        /**
         * 修改密码
         * @param identifyCode 验证码
         * @param mobile 手机号
         * @param password 密码
         * @return 网络操作结果
         */
        @POST("/api/driver/auth/password")
        @FormUrlEncoded
        Observable<ApiResponse<Object>> resetPassword(@Field("identifyCode") String identifyCode,
                                              @Field("mobile") String mobile,
                                              @Field("password") String password);
        
        // ==================== 司机信息相关接口 ====================
        
        /**
         * 添加银行卡
         * @return 网络操作结果
         */
        @POST("/api/driver/bankCard/add")
        @FormUrlEncoded
        Observable<ApiResponse<Object>> addBankCard(@Field("bankName") String bankName,
                                            @Field("cardNum") String cardNum,
                                            @Field("type") String type,
                                            @Field("cardOwner") String cardOwner,
                                            @Field("bankType") String bankType);
        
        /**
         * 删除银行卡(解绑)
         * @param id 银行卡id
         * @return 网络操作结果
         */
        @HTTP(hasBody = true, method = "DELETE", path = "/api/driver/bankCard/{id}")
        Observable<ApiResponse<Object>> deleteBankCard(@Path("id") Integer id);
        
        /**
         * 根据卡号查询银行信息
         * @param cardNo 银行卡号
         * @return 网络操作结果
         */
        @GET("/api/driver/bankInfo")
        Observable<ApiResponse<BankTypeBean>> getBankInfo(@Query("cardNo") String cardNo);
        
        /**
         * 绑定微信
         * @return 网络操作结果
         */
        @POST("/api/driver/bindWechat")
        @Headers({"Content-type:application/json;charset=UTF-8"})
        Observable<ApiResponse<Object>> bindWechat(@Body RequestBody body);
        
        /**
         * 解绑微信
         * @return 网络操作结果
         */
        @POST("/api/driver/unbindWechat")
        Observable<ApiResponse<Object>> unbindWechat();
        
        /**
         * 司机申请提现
         * @return 网络操作结果
         */
        @POST("/api/driver/cashOn")
        @Headers({"Content-type:application/json;charset=UTF-8"})
        Observable<ApiResponse<Object>> cashOut(@Body RequestBody body);
        
        /**
         * 设置是否短信提醒
         * @param remindSmsFlg 是否短信提醒
         * @return 网络操作结果
         */
        @POST("/api/driver/setting/remindSmsFlg")
        @FormUrlEncoded
        Observable<ApiResponse<Object>> setRemindSms(@Field("remindSmsFlg") Boolean remindSmsFlg);
        
        /**
         * 查询每月收入合计
         * @param monthTime 月份时间
         * @return 网络操作结果
         */
        @GET("/api/driver/sumMoneyByMonth")
        Observable<ApiResponse<String>> getMonthlySum(@Query("monthTime") Long monthTime);
        
        /**
         * 查询微信绑定状态
         * @return 网络操作结果
         */
        @GET("/api/driver/queryWechat")
        Observable<ApiResponse<Object>> getWechatStatus();
        
        // ==================== 订单相关接口 ====================
        
        /**
         * 抢单
         * @param orderId 订单id
         * @return 网络操作结果
         */
        @POST("/api/order/grab")
        @FormUrlEncoded
        Observable<ApiResponse<Object>> grabOrder(@Field("orderId") String orderId);
        
        /**
         * 取消接单
         * @param orderId order Id
         * @param cancelMsg 取消原因
         * @return 网络操作结果
         */
        @GET("/api/order/center/orders/{orderId}/driverCancel")
        Observable<ApiResponse<Object>> cancelOrderByDriver(@Path("orderId") Integer orderId,
                                                     @Query("cancelMsg") String cancelMsg);
        
        /**
         * 获取司机订单详情
         * @param orderId 订单id
         * @param driverId 司机id
         * @param isGetOriginDistance 是否获取原始距离
         * @return 网络操作结果
         */
        @GET("/api/order/center/orders/{orderId}/detail")
        Observable<ApiResponse<OrderBean>> getOrderDetail(@Path("orderId") Integer orderId,
                                                   @Query("driverId") Integer driverId,
                                                   @Query("isGetOriginDistance") Boolean isGetOriginDistance);
        
        /**
         * 修改订单状态
         * @param orderId 订单id
         * @param status 状态
         * @return 网络操作结果
         */
        @POST("/api/order/center/orders/{orderId}/status")
        @FormUrlEncoded
        Observable<ApiResponse<OrderBean>> updateOrderStatus(@Path("orderId") String orderId,
                                                      @Field("status") Integer status);
        
        /**
         * 查询订单列表(v2)
         * @param current 页码
         * @param size 每页
         * @return 网络操作结果
         */
        @GET("/api/order/center/orders/v2")
        Observable<ApiResponse<List<OrderBean>>> getOrdersV2(@Query("current") Integer current,
                                                     @Query("size") Integer size);
        
        // ==================== 司机主页相关接口 ====================
        
        /**
         * 获取订单状态
         * @return 网络操作结果
         */
        @GET("/api/driver/home/orderStatus")
        Observable<ApiResponse<OrderBean>> getHomeOrderStatus();
        
        /**
         * 查询消息
         * @return 网络操作结果
         */
        @GET("/api/driver/home/message/aList")
        Observable<ApiResponse<List<MessageBean>>> getMessages();
        
        // ==================== 司机信息查询接口 ====================
        
        /**
         * 获取司机信息
         * @return 网络操作结果
         */
        @GET("/api/driver/profile")
        Observable<ApiResponse<DriverInfo>> getProfile();
        
        /**
         * 获取司机银行卡列表
         * @return 网络操作结果
         */
        @GET("/api/driver/bankCardList")
        Observable<ApiResponse<List<BankBean>>> getBankCards();
        
        /**
         * 获取司机收入余额
         * @return 网络操作结果
         */
        @GET("/api/driver/finance/balance")
        Observable<ApiResponse<IncomeBean>> getBalance();
        
        /**
         * 获取司机线路信息
         * @return 网络操作结果
         */
        @GET("/api/driver/lines")
        Observable<ApiResponse<List<LineBean>>> getLines();
        
        /**
         * 获取司机选择的接单线路
         * @return 网络操作结果
         */
        @GET("/api/driver/driver/lines")
        Observable<ApiResponse<List<LineBean>>> getDriverLines();
        
        /**
         * 修改司机选择的接单线路
         * @return 网络操作结果
         */
        @PUT("/api/driver/driver/line")
        @Headers({"Content-type:application/json;charset=UTF-8"})
        Observable<ApiResponse<Object>> updateDriverLine(@Body RequestBody body);
        
        /**
         * 获取推荐乘客信息
         * @return 网络操作结果
         */
        @GET("/api/driver/recommend/recommendPassenger")
        Observable<ApiResponse<String>> getRecommendPassenger();
        
        /**
         * 获取我的收入
         * @param page 页码
         * @param size 每页显示条数
         * @param start 开始时间
         * @param end 结束时间
         * @return 网络操作结果
         */
        @GET("/api/driver/paymentList")
        Observable<ApiResponse<List<MyIncomeInfo.PaymentListEntity>>> getPaymentList(@Query("page") Integer page,
                                                                              @Query("size") Integer size,
                                                                              @Query("start") Long start,
                                                                              @Query("end") Long end);
        
        // ==================== 接单服务相关接口 ====================
        
        /**
         * 获取接单服务信息
         * @return 网络操作结果
         */
        @GET("/api/driver/operate/stat")
        Observable<ApiResponse<OpreraInfoBean>> getOperateStat();
        
        /**
         * 接单服务登录
         * @return 网络操作结果
         */
        @POST("/api/driver/operate/login")
        Observable<ApiResponse<Object>> operatorLogin();
        
        /**
         * 接单服务登出
         * @param userId 接单端用户id
         * @return 网络操作结果
         */
        @POST("/api/driver/operate/logout")
        @FormUrlEncoded
        Observable<ApiResponse<Object>> logoutOperator(@Field("userId") Integer userId);
        
        /**
         * 获取接单服务登录状态
         * @return 网络操作结果
         */
        @POST("/api/driver/operate/status")
        Observable<ApiResponse<DriverLoginStatusBean>> getOperateStatus();
        
        // ==================== 文件管理接口 ====================
        
        /**
         * 获取上传文件前的配置信息
         * @param busType 文件类型
         * @param fileName 文件名
         * @return 网络操作结果
         */
        @GET("/api/driver/beforeUploadFile")
        Observable<ApiResponse<ConfigBean>> getUploadConfig(@Query("busType") Integer busType,
                                                     @Query("fileName") String fileName);
        
        /**
         * 查询司机订单
         * @param current 页码
         * @param size 每页
         * @param mainStatus 主状态
         * @param match match
         * @param orderBy 排序
         * @param status 状态
         * @param type 类型
         * @param createdOnStart 查询开始时间
         * @param createdOnEnd 查询结束时间
         * @param mainStatusList 主状态列表
         * @param subType 子类型
         * @return 网络操作结果
         */
        @GET("/api/driver/orders")
        Observable<ApiResponse<List<OrderBean>>> getOrders(@Query("current") Integer current,
                                                    @Query("size") Integer size,
                                                    @Query("mainStatus") String mainStatus,
                                                    @Query("match") Integer match,
                                                    @Query("orderBy") String orderBy,
                                                    @Query("status") String status,
                                                    @Query("type") String type,
                                                    @Query("createdOnStart") String createdOnStart,
                                                    @Query("createdOnEnd") String createdOnEnd,
                                                    @Query("mainStatusList") List<Integer> mainStatusList,
                                                    @Query("subType") Integer subType);
        
        /**
         * 获取订单统计
         * @return 网络操作结果
         */
        @GET("/api/driver/order/statistic")
        Observable<ApiResponse<StaticBean>> getOrderStatistic();
        
        /**
         * 获取阿里云OSS的访问Token
         * @return 网络操作结果
         */
        @GET("/api/driver/aliyunOSSAccessToken")
        Observable<ApiResponse<OssAccessBean>> getOssAccessToken();
        
        /**
         * 意见反馈
         * @param content 反馈内容
         * @param isDriver 是否是司机
         * @return 网络操作结果
         */
        @POST("/api/userinfo/feedback")
        @FormUrlEncoded
        Observable<ApiResponse<Object>> submitFeedback(@Field("content") String content,
                                               @Field("isDriver") String isDriver);
        
        /**
         * 检查版本
         * @param appVer 应用版本号
         * @param isDriver 是否是司机
         * @param platform 平台
         * @param versionNo 版本号
         * @return 网络操作结果
         */
        @GET("/api/common/version")
        Observable<ApiResponse<VersionBean>> checkVersion(@Query("appVer") String appVer,
                                                  @Query("isDriver") String isDriver,
                                                  @Query("platform") String platform,
                                                  @Query("versionNo") String versionNo);
        
        /**
         * 获取订单二维码地址
         * @return 网络操作结果
         */
        @GET("api/driver/orderQRcodeUrl")
        Observable<ApiResponse<String>> getOrderQrCodeUrl();
        
        /**
         * 获取推荐订单统计
         * @return 网络操作结果
         */
        @GET("/api/driver/recommend/recommendOrderStat")
        Observable<ApiResponse<TotalBean>> getRecommendOrderStat();
        
        /**
         * 查询推荐邀请log
         * @param start 开始日期
         * @param end 结束日期
         * @param page 第几页
         * @param size 每页条数
         * @return 网络操作结果
         */
        @GET("/api/driver/recommend/recommendOrderLog")
        Observable<ApiResponse<List<OrderLogBean>>> getRecommendOrderLogs(@Query("start") String start,
                                                                   @Query("end") String end,
                                                                   @Query("page") Integer page,
                                                                   @Query("size") Integer size);
        
        /**
         * 查询推荐乘客记录
         * @param page 第几页
         * @param size 每页条数
         * @return 网络操作结果
         */
        @GET("/api/driver/recommend/recommendPassengerLog")
        Observable<ApiResponse<List<RecommendLogBean>>> getRecommendPassengerLogs(@Query("page") Integer page,
                                                                           @Query("size") Integer size);
        
        // ==================== 顺风单相关接口 ====================
        
        /**
         * 获取顺风单详情
         * @param shareId 分享单id
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/shareRoute/{shareId}")
        Observable<ApiResponse<LongDistanOrder>> getShareRouteOrder(@Path("shareId") Integer shareId);
        
        /**
         * 正在等待/服务中的顺风单
         * @param lineId 线路id
         * @param page 第几页
         * @param size 每页条数
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/scan/shareRoutInWatiOrDoing")
        Observable<ApiResponse<List<ShareRouteBean>>> getWaitingShareRoutes(@Query("lineId") Integer lineId,
                                                                    @Query("page") Integer page,
                                                                    @Query("size") Integer size);
        
        /**
         * 接单记录
         * @param lineId 线路id
         * @param shareRouteId 顺风单ID
         * @param page 第几页
         * @param size 每页条数
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/scan/scanLog")
        Observable<ApiResponse<List<ScanLogBean>>> getScanLogs(@Query("lineId") Integer lineId,
                                                        @Query("shareRouteId") Integer shareRouteId,
                                                        @Query("page") Integer page,
                                                        @Query("size") Integer size);
        
        /**
         * 获取订单线路
         * @param originName 出发地名
         * @param destName 目的地名
         * @param page 第几页
         * @param size 每页条数
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/scan/lines")
        Observable<ApiResponse<List<LinesBean>>> getScanLines(@Query("originName") String originName,
                                                      @Query("destName") String destName,
                                                      @Query("page") Integer page,
                                                      @Query("size") Integer size);
        
        /**
         * 获取顺风单
         * @param startTime 开始时间
         * @param endTime 结束时间
         * @param page 第几页
         * @param size 每页条数
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/scan/scanOrders")
        Observable<ApiResponse<List<ScanOrderBean>>> getScanOrders(@Query("startTime") String startTime,
                                                           @Query("endTime") String endTime,
                                                           @Query("page") Integer page,
                                                           @Query("size") Integer size);
        
        /**
         * 获取顺风单接单统计
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/scan/scanOrderCount")
        Observable<ApiResponse<StaticBean>> getScanOrderCount();
        
        /**
         * 司机确认顺风单
         * @param orderId 订单id
         * @param sharRoutId 顺风单行程id
         * @return 网络操作结果
         */
        @POST("/api/driver/longDistanceOrder/scan/driverComfirmOrder")
        @FormUrlEncoded
        Observable<ApiResponse<Object>> confirmScanOrder(@Field("orderId") Integer orderId,
                                                 @Field("sharRoutId") Integer sharRoutId);
        
        /**
         * 司机取消顺风单
         * @param shareId 分享单id
         * @param reason 取消原因
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/shareRoute/{shareId}/driverCancel")
        Observable<ApiResponse<Object>> cancelShareRouteByDriver(@Path("shareId") Integer shareId,
                                                          @Query("reason") String reason);
        
        /**
         * 获取提现记录
         * @param status 状态
         * @param page 起始页
         * @param size 每页大小
         * @return 网络操作结果
         */
        @GET("/api/driver/cashInList")
        Observable<ApiResponse<List<CashBean>>> getCashInList(@Query("status") Integer status,
                                                       @Query("page") Integer page,
                                                       @Query("size") Integer size);
        
        /**
         * 获取顺风单的扫码地址
         * @param lineId 线路id
         * @param shareRouteId 顺风单id
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/scan/scanOrderQRurl")
        Observable<ApiResponse<String>> getScanOrderQrUrl(@Query("lineId") String lineId,
                                                   @Query("shareRouteId") Integer shareRouteId);
        
        /**
         * 接单
         * @param orderId 订单id
         * @param subtype 订单子类型
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/acceptOrder")
        Observable<ApiResponse<Object>> acceptLongDistanceOrder(@Query("orderId") String orderId,
                                                        @Query("subtype") String subtype);
        
        /**
         * 顺风单订单状态
         * @param orderId 订单id
         * @param status 状态
         * @param subtype 订单子类型
         * @return 网络操作结果
         */
        @GET("/api/driver/longDistanceOrder/orders/{orderId}/status")
        Observable<ApiResponse<Object>> updateLongDistanceOrderStatus(@Path("orderId") Integer orderId,
                                                           @Query("status") Integer status,
                                                           @Query("subtype") Integer subtype);
        
        /**
         * 查询收入明细
         * @param paymentId 收入id
         * @return 网络操作结果
         */
        @GET("/api/driver/paymentDetail")
        Observable<ApiResponse<IncomeDetailBean>> getIncomeDetail(@Query("paymentId") Integer paymentId);
        
        /**
         * 进行中的订单
         * @param page 起始页
         * @param size 每页大小
         * @return 网络操作结果
         */
        @GET("/api/driver/orders/inProgress")
        Observable<ApiResponse<List<OrderBean>>> getInProgressOrders(@Query("page") Integer page,
                                                              @Query("size") Integer size);
        
        /**
         * 查询提现明细
         * @param id cashInId
         * @return 网络操作结果
         */
        @GET("/api/driver/cashIn")
        Observable<ApiResponse<CashDetailBean>> getCashDetail(@Query("id") Integer id);
        
        /**
         * 进行中的提现数量
         * @return 网络操作结果
         */
        @GET("/api/driver/cashOutInDoingCount")
        Observable<ApiResponse<Integer>> getCashOutInDoingCount();
    }
}
