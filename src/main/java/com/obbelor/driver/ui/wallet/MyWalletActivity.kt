/*
 * Runs the driver's wallet screen, showing the balance, the five-day income, a count of pending
 * withdrawals, a paged list of payment records and a bottom popup for binding or unbinding WeChat.
 * The activity is the IncomeView of an IncomeContract presenter: it asks the presenter for data,
 * and the answers come back through the show callbacks, which update the views. The listeners and
 * the callbacks share pageIndex and loading, which decide whether an answer replaces the list,
 * appends to it or ends load-more, and whether the full-screen loading view appears. An EvenBean
 * posted on the event bus with status equal to eventCode reloads everything from the first page.
 */
package com.obbelor.driver.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obbelor.driver.MyApplication
import com.obbelor.driver.R
import com.obbelor.driver.adapter.PaymentAdapter
import com.obbelor.driver.bean.EvenBean
import com.obbelor.driver.bean.IncomeBean
import com.obbelor.driver.bean.MyIncomeInfo
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.popup.InputPopup2
import com.obbelor.driver.popup.WechatBindPopup
import com.obbelor.driver.ui.wallet.bank.BankCardListActivity
import com.obbelor.driver.ui.wallet.withdraw.WithDrawRecordActivity
import com.obbelor.driver.ui.wallet.withdraw.WithDrawRecordDetailActivity
import com.obbelor.driver.ui.wallet.withdraw.WithdrawActivity
import com.obbelor.driver.util2.AccountUtil
import com.obbelor.driver.util2.CommonUtils
import com.obbelor.driver.util2.ImageLoader
import com.obbelor.driver.util2.SpanTextHelper
import com.google.gson.JsonObject
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.recyclerview.RecyclerView
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.GsonUtil
import com.gxtc.commlibrary.utils.LogUtil
import com.gxtc.commlibrary.utils.SpUtil
import com.gxtc.commlibrary.utils.ToastUtil
import com.gxtc.commlibrary.widget.EmptyViewLayout
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.Subscribe
import kotlin.jvm.JvmStatic

class MyWalletActivity : BaseTitleActivity(), IncomeContract.IncomeView {


    /**
     * One-based page of the payment list. Refresh and the reload event reset it to 1, load-more
     * raises it, and a failed load-more lowers it. Every callback treats pageIndex == 1 as a
     * first-page answer.
     */
    var pageIndex = 1
    /**
     * Rows asked for in each queryPaymentList call.
     */
    val pageSize = 10
    var adapter: PaymentAdapter? = null

    private var presenter: IncomeContract.IncomePresenter? = null
    /**
     * Latest IncomeBean from showIncome. It stays null until that callback runs, and the withdraw
     * button reads it.
     */
    var income: IncomeBean? = null
    var balanceText: TextView? = null
    var yesterdayIncomeText: TextView? = null
    /**
     * endTime and startTime are passed unchanged to each queryPaymentList call, and this class
     * never assigns them.
     */
    var endTime: Long? = null
    var startTime: Long? = null
    /**
     * True only while a pull-to-refresh is waiting for its first page.
     */
    var loading = false

    /**
     * Created on first use, by showWeChatBind or authListener, and then reused, so its texts and
     * backgrounds carry over between openings.
     */
    private val bindWeChatPopup: WechatBindPopup by lazy {
        WechatBindPopup(this, R.layout.pop_bind_wechat_layout)
    }
    private val umShareApi: UMShareAPI by lazy { UMShareAPI.get(this) }

    /**
     * Receives the result of both the deleteOauth and the doOauthVerify calls started from the
     * popup button. onStart does nothing, and an error or a cancel only shows a toast.
     */
    val authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA?) {}
        override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>?) {
            //授权成功，拿取用户微信信息
            LogUtil.d("UMLog_Social", "授权信息： ${GsonUtil.objectToJson(map?.keys)}")
            // This listener serves both the bind and the unbind button, so the branch goes by the
            // bound state once the operation finishes. If bound, it fetches the WeChat profile and
            // submits it. Otherwise it clears the cached name and avatar and calls unbindWeChat,
            // whose result shows the unbind toast in showWeChatUnbound.
            if (AccountUtil.isWeChatBound(this@MyWalletActivity)) {
                // The popup switches to its unbind look before the profile fetch below has
                // answered.
                bindWeChatPopup.bindBtn.text = "解除绑定"
                bindWeChatPopup.layoutBtn.setBackgroundResource(R.drawable.dra_bg_light_green_round)
                bindWeChatPopup.bindBtn.setBackgroundResource(R.drawable.sel_black_btn_50)
                // A second request with its own listener. Its onComplete map supplies the iconurl,
                // name and openid values read below.
                AccountUtil.bindWeChat(
                    this@MyWalletActivity,
                    SHARE_MEDIA.WEIXIN,
                    object : UMAuthListener {
                        override fun onStart(share_media: SHARE_MEDIA?) {}
                        override fun onComplete(
                            share_media: SHARE_MEDIA?,
                            i: Int,
                            map: MutableMap<String, String>?
                        ) {
                            LogUtil.d(
                                "UMLog_Social",
                                "当前微信用户信息： ${GsonUtil.objectToJson(map?.keys)}"
                            )
                            val url = map?.get("iconurl")
                            // If the map has no name, map?.get("name") is null and toString()
                            // writes the text "null" into the popup.
                            bindWeChatPopup.statusText.text = map?.get("name").toString()
                            SpUtil.setWeChatName(MyApplication.instance, map?.get("name"))
                            SpUtil.setWeChatHeadImage(
                                MyApplication.instance,
                                map?.get("iconurl")
                            )
                            ImageLoader.loadImage(
                                this@MyWalletActivity,
                                url,
                                bindWeChatPopup.headImage,
                                R.mipmap.default_head_image
                            )
                            // 提交接口
                            val json = JsonObject()
                            // The three fields go into one JSON object that becomes the request
                            // body for presenter.bindWeChat.
                            CommonUtils.addNonEmptyProperty(json, "headPhoto", map?.get("iconurl"))
                            CommonUtils.addNonEmptyProperty(json, "openid", map?.get("openid"))
                            CommonUtils.addNonEmptyProperty(json, "wechat", map?.get("name"))

                            // The server's answer arrives in showWeChatBound, which shows the
                            // bind-success toast.
                            val body = CommonUtils.createJsonRequestBody (json.toString ());
                            presenter?.bindWeChat(body)
                        }

                        override fun onError(
                            share_media: SHARE_MEDIA?,
                            i: Int,
                            throwable: Throwable
                        ) {
                            CommonUtils.showToast("错误：" + throwable.message)
                        }

                        override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
                            CommonUtils.showToast("已取消")
                        }
                    })
            } else {
                //清空微信名字，头像
                SpUtil.setWeChatName(MyApplication.instance, "")
                // The cached name and avatar are cleared, and the popup goes back to the default
                // head image and the bind look, before the server is told to unbind.
                SpUtil.setWeChatHeadImage(MyApplication.instance, "")
                ImageLoader.loadImage(
                    this@MyWalletActivity,
                    "", bindWeChatPopup.headImage, R.mipmap.default_head_image
                )
                bindWeChatPopup.statusText.text = "授权绑定"
                bindWeChatPopup.bindBtn.text = "点击绑定"
                bindWeChatPopup.layoutBtn.setBackgroundResource(R.drawable.dra_bg_light_gray_round)
                bindWeChatPopup.bindBtn.setBackgroundResource(R.drawable.sel_green_btn)

                // 去接口刷新
                presenter?.unbindWeChat()
            }
        }

        override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable) {
            CommonUtils.showToast("错误：" + throwable.message)
        }

        override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
            CommonUtils.showToast("已取消")
        }
    }


    /**
     * Asks for the pending-withdrawal count, the income summary and the first page of payments, in
     * that order. Each answer arrives through its own callback.
     */
    override fun initData() {
        super.initData()
        // The created object is not stored here. presenter is filled in only through setPresenter,
        // and because each call uses ?., every call does nothing while presenter is null.
        IncomePresenterImpl(this)
        presenter?.loadCount()
        presenter?.loadIncome()
        presenter?.queryPaymentList(pageIndex, pageSize, startTime, endTime)
    }

    override fun initListener() {
        super.initListener()
        // Pull-to-refresh always restarts at page 1 with the current time range.
        findViewById<SwipeRefreshLayout?>(R.id.refreshlayout)?.setOnRefreshListener {
            pageIndex = 1
            // Setting loading makes showLoad and showLoadFinish skip the full-screen loading view
            // during pull-to-refresh. It is cleared again when the first page's answer arrives
            // (rows, none or an error).
            loading = true
            findViewById<RecyclerView?> (R.id.recyclerView)?.reLoadFinish()
            presenter?.queryPaymentList(pageIndex, pageSize, startTime, endTime)
        }
        findViewById<RecyclerView?> (R.id.recyclerView)?.setOnLoadMoreListener  {
            // The page number is raised before the request, so showEmpty and showPaymentList see
            // the page being loaded; showError lowers it again. An empty result on a later page
            // ends load-more.
            pageIndex++
            presenter?.queryPaymentList(pageIndex, pageSize, startTime, endTime)
        }

        findViewById<RelativeLayout?>(R.id.detail)?.setOnClickListener {
            MyIncomeActivity.start(this@MyWalletActivity)
        }


        // The click handler is attached only if initView has already created adapter. Type 1 rows
        // open the income detail unless payCode is 5, and type 2 or 3 rows open the withdrawal
        // record by cashInId. For example, a row with type 1 and payCode 5 does nothing, and so
        // does a row of any other type.
        adapter?.setOnItemClickLisntener(object : BaseRecyclerAdapter.OnItemClickLisntener {
            override fun onItemClick(parent: androidx.recyclerview.widget.RecyclerView?, view: View?, position: Int) {
                ///跳转到账单详情
              if (adapter?.list?.get(position)?.type == 1) {
                if (adapter?.list?.get(position)?.payCode != 5) {
                    IncomeDetailActivity.launch(this@MyWalletActivity, adapter?.list?.get(position)?.id)
                }
            }else if (adapter?.list?.get(position)?.type == 2 || adapter?.list?.get(position)?.type == 3) {
                // 跳转到提现记录
                  WithDrawRecordDetailActivity.start (this@MyWalletActivity, adapter?.list?.get (position)?.cashInId);
              }
            }
        })

        // The balance is sent as text. A null income turns 0f into "0.0".
        findViewById<LinearLayout?>(R.id.rmb_layout)?.setOnClickListener {
            // Before showIncome has run, income is null and nothing can be withdrawn yet.
            WithdrawActivity.launch (this, (income?.balance ?: 0f).toString ());
        }

        findViewById<LinearLayout?>(R.id.card_layout)?.setOnClickListener {
            BankCardListActivity.start(this@MyWalletActivity)
        }
        findViewById<LinearLayout?>(R.id.wechat_layout)?.setOnClickListener {
            showWeChatBind()
        }
    }


    /**
     * Registers for events here. onDestroy unregisters. The adapter starts with an empty list that
     * the payment callbacks fill.
     */
    override fun initView() {
        super.initView()
        EventBusUtil.register(this)
        baseHeadView.showTitle("我的钱包")
                .showBackButton { view ->
                    finish()
                }

        // The spread operator passes the REFRESH_COLOR array as the vararg color resources.
        findViewById<SwipeRefreshLayout?>(R.id.refreshlayout)?.setColorSchemeResources(*Constant.REFRESH_COLOR)
        findViewById<RecyclerView?> (R.id.recyclerView)?.setLoadMoreView (R.layout.model_footview_loadmore)

        balanceText = findViewById(R.id.balance)
        yesterdayIncomeText = findViewById(R.id.yesterday_income)
        var list = ArrayList<MyIncomeInfo.PaymentListEntity>()
        adapter = PaymentAdapter(this, list, R.layout.activity_wallte_item)
        val manager = androidx.recyclerview.widget.LinearLayoutManager(this)
        findViewById<RecyclerView?> (R.id.recyclerView)?.setAdapter(adapter);
        findViewById<androidx.recyclerview.widget.RecyclerView?>(R.id.recyclerView)?.setLayoutManager(manager);
    }

    /**
     * Every activity result is handed to UMShareAPI as well, so the UMeng SDK can finish
     * authorization requests it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_wallte_layout)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The unregister matches the register in initView. The presenter is destroyed after it.
        EventBusUtil.unregister(this)
        presenter?.destroy()
    }

    /**
     * Only an EvenBean whose status equals eventCode (100 unless changed) reloads the page.
     * Because loading stays false and pageIndex is 1, showLoad puts up the full-screen loading
     * view for this reload.
     */
    @Subscribe
    fun onEven(bean: EvenBean) {
        if (bean.status == eventCode) {
            pageIndex = 1
            presenter?.loadIncome()
            presenter?.loadCount()
            presenter?.queryPaymentList(pageIndex, pageSize, startTime, endTime)
        }
    }

    /**
     * Called after presenter.unbindWeChat succeeds, and only shows a toast.
     */
    override fun showWeChatUnbound(data: Any?) {
        ToastUtil.showShort(MyApplication.instance, "解绑成功")
    }

    override fun showEmpty() {
        // An empty first page ends a pull-to-refresh and shows the empty layout. An empty later
        // page only means there is no more data, so the list is kept and load-more is finished.
        if (pageIndex == 1) {
            loading = false
            findViewById<SwipeRefreshLayout?>(R.id.refreshlayout)?.setRefreshing(false)
            findViewById<EmptyViewLayout?>(R.id.empty_layout)?.setVisibility(View.VISIBLE)
            findViewById<TextView?>(R.id.empty_text)?.setText("暂无收入")
        } else {
            findViewById<EmptyViewLayout?>(R.id.empty_layout)?.setVisibility(View.GONE)
            findViewById<RecyclerView?> (R.id.recyclerView)?.loadFinish()
        }
    }

    /**
     * Any failure ends refreshing and loading, even a failure of the list request alone.
     */
    override fun showError(code: String?, msg: String?) {
        findViewById<SwipeRefreshLayout?>(R.id.refreshlayout)?.setRefreshing(false)
        baseLoadingView.hideLoading()
        loading = false
        // A failed load-more goes back to the page before it; the footer asks for the page again
        // when it next shows.
        if (pageIndex > 1 && findViewById<RecyclerView?>(R.id.recyclerView)?.loadMoreWrapper?.loadMoreFailed() == true) pageIndex--
        balanceText?.text = "- -"
        yesterdayIncomeText?.text = "近五天收入 (元)   - -"
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    /**
     * Only a first-page request outside pull-to-refresh shows the full-screen view. A refresh uses
     * the swipe spinner, and a load-more with pageIndex 2 or higher uses the list footer.
     */
    override fun showLoad() {
        if (pageIndex == 1 && !loading) {
            baseLoadingView.showLoading()
        }
    }

    override fun showLoadFinish() {
        if (pageIndex == 1 && !loading) {
            baseLoadingView.hideLoading()
        }
    }

    /**
     * Opens the popup and draws it from the cached WeChat name and avatar. The button's click
     * listener is set again on each opening, replacing the previous one.
     */
    fun showWeChatBind() {
        bindWeChatPopup.showPopBottom(this)
        if (AccountUtil.isWeChatBound(this)) {
            val weChatName = SpUtil.getWeChatName(MyApplication.instance)
            val weChatHeadImage = SpUtil.getWeChatHeadImage(MyApplication.instance)
            // A missing cached name appears as the text "null".
            bindWeChatPopup.statusText.text = weChatName.toString()
            ImageLoader.loadImage(this, weChatHeadImage, bindWeChatPopup.headImage, R.mipmap.default_head_image)
            bindWeChatPopup.bindBtn.text = "解除绑定"
            bindWeChatPopup.bindBtn.setBackgroundResource(R.drawable.sel_black_btn_50)
            bindWeChatPopup.layoutBtn.setBackgroundResource(R.drawable.dra_bg_light_green_round)
        } else {
            bindWeChatPopup.bindBtn.text = "点击绑定"
            bindWeChatPopup.bindBtn.setBackgroundResource(R.drawable.sel_green_btn)
            bindWeChatPopup.layoutBtn.setBackgroundResource(R.drawable.dra_bg_light_gray_round)
        }
        bindWeChatPopup.bindBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If WeChat is bound, the tap removes the authorization. If it is unbound and the
                // app is installed, the tap starts authorization. Otherwise it only shows a toast.
                // authListener handles both results.
                if (AccountUtil.isWeChatBound(this@MyWalletActivity)) {
                    umShareApi.deleteOauth(this@MyWalletActivity, SHARE_MEDIA.WEIXIN, authListener)
                } else if (AccountUtil.isWeChatInstalled(this@MyWalletActivity, SHARE_MEDIA.WEIXIN)) {
                    umShareApi.doOauthVerify(this@MyWalletActivity, SHARE_MEDIA.WEIXIN, authListener)
                } else {
                    CommonUtils.showToast("请先安装微信客户端")
                }
            }
        })
    }

    /**
     * A center popup with only a confirm button, since the cancel button and its divider are
     * hidden. The title text has the range 2 to 11 colored #FF4444 by SpanTextHelper.
     */
    fun showRmbWarm() {
        val popup = InputPopup2(this, R.layout.warm_layout)
        popup.titleView?.text = resources.getString(R.string.rmb_warm)
        popup.cancelButton?.visibility = View.GONE
        popup.dividerView?.visibility = View.GONE
        popup.confirmButton?.text = resources.getString(R.string.i_see_string)
        popup.confirmButton?.setTextColor(resources.getColor(R.color.FF4D72E9))
        popup.confirmButton?.setBackgroundResource(R.drawable.selector_part_bottom_4)
        SpanTextHelper.highlightRange(
            popup.titleView,
            resources.getString(R.string.rmb_warm),
            2,
            11,
            "#FF4444"
        )
        popup.showPopCenter(this)
    }

    /**
     * The only place in this class that sets presenter.
     */
    override fun setPresenter(presenter: IncomeContract.IncomePresenter?) {
        this.presenter = presenter
    }

    override fun showPaymentList(list: List<MyIncomeInfo.PaymentListEntity>?) {
        // Rows arriving hide the empty layout and stop the refresh spinner on every page.
        findViewById<EmptyViewLayout?>(R.id.empty_layout)?.setVisibility(View.GONE)
        findViewById<SwipeRefreshLayout?>(R.id.refreshlayout)?.setRefreshing(false)
        if (pageIndex == 1) {
            loading = false
            // The first page goes through notifyChangeData. Later pages go through changeData.
            findViewById<RecyclerView?> (R.id.recyclerView)?.notifyChangeData(list, adapter)
        } else {
            findViewById<RecyclerView?> (R.id.recyclerView)?.changeData (list, adapter);
        }
    }

    /**
     * Called after presenter.bindWeChat succeeds. The popup was already updated in authListener.
     */
    override fun showWeChatBound(data: Any?) {
        ToastUtil.showShort(MyApplication.instance, "绑定成功")


    }

    /**
     * This callback and the network-error, reload and monthly-sum callbacks below have empty
     * bodies, so those presenter results change nothing here.
     */
    override fun showWeChatStatus(data: Any?) {

    }

    /**
     * Kept for the withdraw button. When income or its balance is null, the balance text reads
     * "null", and a null incomeFive shows as "+null".
     */
    override fun showIncome(income: IncomeBean?) {
        this.income = income
        balanceText?.setText(this.income?.balance.toString())
        yesterdayIncomeText?.setText("近五天收入 (元)   +" + this.income?.incomeFive)

    }

    override fun showNetError() {

    }

    override fun showReLoad() {

    }

    override fun showMonthlySum(sum: String?) {

    }

    /**
     * A null count throws at once. A count of 2 shows "您有2笔提现正在处理中..." on a bar that opens
     * WithDrawRecordActivity with 1. Zero or a negative count hides the bar.
     */
    override fun showCount(count: Int?) {
        if (count == null) throw NullPointerException()
        if (count > 0) {
            findViewById<TextView>(R.id.noted_bar).setVisibility(View.VISIBLE)
            findViewById<TextView?>(R.id.noted_bar)?.setText("您有" + count + "笔提现正在处理中...")
            findViewById<TextView?>(R.id.noted_bar)?.setOnClickListener(object: View.OnClickListener{
                override fun onClick(p0: View?) {
                    // 跳转提现记录界面
                     WithDrawRecordActivity.start (this@MyWalletActivity, 1);
                }
            })

        } else {
            findViewById<TextView>(R.id.noted_bar).setVisibility(View.GONE)
        }
    }


    /**
     * eventCode is mutable and shared by every instance, so changing it changes which events
     * reload the wallet.
     */
    companion object {

        var eventCode = 100

        /**
         * Starts the wallet with a plain Intent carrying no extras or flags.
         */
        @JvmStatic
        fun start(contetx: Context) {
            contetx.startActivity(Intent(contetx, MyWalletActivity::class.java))
        }
    }

}
