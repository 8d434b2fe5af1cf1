/*
 * Shows the driver's total reward and recommended passenger count, and lets the driver share a
 * recommendation link to WeChat or WeChat Moments. It is the view side of RecommendContract:
 * initData creates RecommendPresenterImpl, which binds itself through setPresenter, then asks it
 * for the totals and the share link. The presenter answers through showTotal and showShareUrl. The
 * share URL is only kept in a field and is read when a share target in the popup is tapped. On
 * destroy the presenter's repository and the UMeng share API are released.
 */
package com.obbelor.driver.ui.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obbelor.driver.R
import com.obbelor.driver.bean.RecommendLogBean
import com.obbelor.driver.bean.TotalBean
import com.obbelor.driver.popup.SharePopup
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util2.AccountUtil
import com.obbelor.driver.util2.CommonUtils
import com.obbelor.driver.util2.SpanTextHelper
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_recommend_layout.*
import kotlin.jvm.JvmStatic

/**
 * 推荐赚钱
 */
class RecommendActivity : BaseTitleActivity(), RecommendContract.RecommendView {

    /**
     * Set only through setPresenter, which the presenter's init block calls, so it stays null
     * until initData runs.
     */
    var mPresenter: RecommendContract.RecommendPresenter? = null
    /**
     * Null until loadShareUrl succeeds, so a share tapped before then passes null to
     * shareToPlatform.
     */
    var shareUrl: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_layout)
    }

    override fun setPresenter(presenter: RecommendContract.RecommendPresenter?) {
        this.mPresenter = presenter
    }

    override fun initData() {
        super.initData()
        //实例化推荐presenter，构造时通过setPresenter绑定
        RecommendPresenterImpl(this)
        mPresenter?.loadTotal()
        //获取分享地址
        mPresenter?.loadShareUrl()

    }

    override fun initListener() {
        super.initListener()
        btn_login.setOnClickListener(View.OnClickListener {
            //分享功能
            showSharePopup()
        })

        detail_btn.setOnClickListener(View.OnClickListener {
            //收益明细
            MyIncomeActivity.start(this)
        })

    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("推荐赚钱")
                .showBackButton(View.OnClickListener {
                    finish()
                })

    }

    fun showSharePopup() {
       val popup = SharePopup(this,R.layout.pop_share_layout)
        popup.showPopBottom(this)
        popup.weichatView.setOnClickListener(View.OnClickListener {
            // Both targets check that the WeChat app is installed. If it is not, a toast is shown
            // and the popup stays open.
            if(AccountUtil.isPlatformInstalled(this,SHARE_MEDIA.WEIXIN)){
                AccountUtil.shareToPlatform(this,SHARE_MEDIA.WEIXIN,shareUrl)
                popup.closePop()
            }else{
                CommonUtils.showToast("请先安装微信")
            }

        })
        popup.friendsCircleView.setOnClickListener(View.OnClickListener {
            if(AccountUtil.isPlatformInstalled(this,SHARE_MEDIA.WEIXIN)){
                AccountUtil.shareToPlatform(this,SHARE_MEDIA.WEIXIN_CIRCLE,shareUrl)
                popup.closePop()
            }else{
                CommonUtils.showToast("请先安装微信")
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
        UMShareAPI.get(this).release()
    }

    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(this,code,msg)
    }

    override fun showNetError() {

    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showEmpty() {

    }

    override fun showReLoad() {

    }

    override fun showTotal(bean: TotalBean?) {
        // The first call formats rewardTotal with its unit. The second converts
        // recommendPassengerCount to an Int so the count shows as a whole number.
        SpanTextHelper.appendSmallGrayUnit(total_income,bean?.rewardTotal.toString(),"元")
        SpanTextHelper.appendSmallGrayUnit(total_people,bean?.recommendPassengerCount?.toInt().toString(),"人")
    }

    override fun showShareUrl(url: String?) {
       shareUrl = url
    }

    override fun showRecommendLogs(list: MutableList<RecommendLogBean>?) {
    }

    /**启动*/
    companion object Launcher {
        @JvmStatic
        fun start(contetx: Context) {
            contetx.startActivity(Intent(contetx, RecommendActivity::class.java))
        }
    }
}
