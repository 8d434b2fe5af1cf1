/*
 * Drives the driver-registration status screen. It picks a mode from the launching intent, fills a
 * RegisterBean either from stored JSON or from the intent, and redraws the screen from that bean.
 * Loading runs through the presenter held in mPresenter, whose callbacks (showLoad, showError,
 * handleRegisterResult) update the bean and re-run updateViews. The refreshing flag keeps the
 * full-screen loader out of swipe refreshes. A RegisterBean event on the EventBus switches to mode
 * 2 and reloads, a successful result with request code 800 replaces the bean, and exiting clears
 * stored credentials and returns to login.
 */
package com.obbelor.driver.ui.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obbelor.driver.LaunchContract
import com.obbelor.driver.LaunchPresenter
import com.obbelor.driver.MainActivity
import com.obbelor.driver.R
import com.obbelor.driver.adapter.ErrorAdapter
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.bean.ErrorBean
import com.obbelor.driver.bean.RegisterBean
import com.obbelor.driver.ui.login.LoginActivity
import com.obbelor.driver.util2.DialogUtil
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.ActivityController
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.GsonUtil
import com.gxtc.commlibrary.utils.SpUtil
import com.gxtc.commlibrary.utils.WindowUtil

import org.greenrobot.eventbus.Subscribe

class RegisterActivity : BaseTitleActivity(), LaunchContract.View {
    /**
     * Both launchers put the mode under "datas"; only the second also passes a bean, which
     * initView reads back only in mode 2.
     */
    companion object launcher {
        @JvmStatic
        fun start(contetx: Context,integer: Int?){
            var intent = Intent(contetx,RegisterActivity::class.java)
            intent.putExtra("datas", integer)
            contetx.startActivity(intent)
        }

        @JvmStatic
        fun start(contetx: Context,integer: Int?,bean: RegisterBean?){
            var intent = Intent(contetx,RegisterActivity::class.java)
            intent.putExtra("datas", integer)
            intent.putExtra("bean",bean)
            contetx.startActivity(intent)
        }
    }

    /**
     * Mode read from the "datas" extra, default 1. In updateViews, mode 1 only shows the commit
     * button, while mode 2 lays out review status from registerBean; onEven forces it to 2.
     */
    var mode = 1

    var registerBean: RegisterBean? = null

    /**
     * Set only through setPresenter; while null, every call through ?. is skipped, so loads and
     * destroy do nothing.
     */
    var mPresenter: LaunchContract.Presenter? = null

    /**
     * True while a swipe refresh is running, so showLoad and showLoadFinish leave the loading view
     * alone; showError and handleRegisterResult clear it.
     */
    var refreshing = false

    override fun setPresenter(presenter: LaunchContract.Presenter?) {
        this.mPresenter = presenter
    }

    /**
     * Parses the stored register JSON into the field and flags it as recorded data. If nothing is
     * stored, the field is returned unchanged, so a null field stays null.
     */
    fun loadRegisterBean(): RegisterBean? {
        val registerString = SpUtil.getRegisterString(this)
        if (!registerString.isNullOrEmpty()) {
            registerBean = GsonUtil.jsonToBean(registerString, RegisterBean::class.java) as? RegisterBean
            registerBean?.isRecordData = true
        }
        return registerBean
    }

    override fun initData() {
        super.initData()

        // The new presenter receives this view; mPresenter is filled only when setPresenter is
        // called, not from this expression.
        LaunchPresenter(this)

        // Relies on mode and registerBean already having been set by initView.
        updateViews()
    }

    override fun initListener() {
        super.initListener()

        findViewById<ImageView>(R.id.image_bg)?.setOnClickListener {
            RegisterIndicationActivity.start(this,registerBean)
        }

        findViewById<TextView>(R.id.commit)?.setOnClickListener {
            ConfirmInfoActivity.start(this,registerBean)
        }

        findViewById<TextView>(R.id.text_noted)?.setOnClickListener {
            ConfirmInfoActivity.start(this,registerBean)
        }

        findViewById<LinearLayout>(R.id.exit_layout)?.setOnClickListener {
            showExitDialog()
        }
        // Pull-to-refresh reloads from the server; setting the flag first makes showLoad skip the
        // blocking loader for this request.
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.setOnRefreshListener {
            refreshing = true
            mPresenter?.loadRegisterInfo()
        }
    }

    override fun initView() {
        super.initView()
        // Registered here and unregistered in onDestroy, so onEven gets RegisterBean events only
        // while this screen exists.
        EventBusUtil.register(this)
        // Example: start(context, 2, bean) gives mode 2 and takes the passed bean; an intent
        // without "datas" gives mode 1 and falls back to storage.
        mode = intent.getIntExtra("datas", 1)
        when (mode) {
            1 -> {
                // Keeps a bean that is already set; storage is read only when none is.
                if (registerBean == null ){
                    registerBean = loadRegisterBean()
                }

            }
            2 -> {
                registerBean = intent.getSerializableExtra("bean") as? RegisterBean
            }
        }
        baseHeadView.showTitle("示例出行司机端")
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.setColorSchemeResources(*Constant.REFRESH_COLOR)

    }

    fun updateViews() {

        if (mode == 1) {

            findViewById<TextView>(R.id.commit)?.visibility = View.VISIBLE

        }

        if (mode == 2) {

            findViewById<TextView>(R.id.text_noted)?.visibility = View.VISIBLE
            findViewById<View>(R.id.error_line)?.visibility = View.GONE
            // Common mode 2 layout: text_noted becomes a padded button with a trailing arrow
            // before the review status is applied below.
            resources?.getDrawable(R.mipmap.left_menu_list_arrow).also {
                findViewById<TextView>(R.id.text_noted)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, it, null)
            }
            findViewById<TextView>(R.id.text_noted)?.compoundDrawablePadding = WindowUtil.dip2px(this, 10F)
            findViewById<TextView>(R.id.text_noted)?.text = "重新修改资料"
            findViewById<TextView>(R.id.text_noted)?.setPadding(WindowUtil.dip2px(this, 5F), WindowUtil.dip2px(this, 5F), WindowUtil.dip2px(this, 5F), WindowUtil.dip2px(this, 5F))
            findViewById<TextView>(R.id.text_noted)?.setBackgroundResource(R.drawable.sel_while_btn)
            (findViewById<TextView>(R.id.text_noted)?.layoutParams as LinearLayout.LayoutParams).bottomMargin = WindowUtil.dip2px(this, 10F)

            if (registerBean != null) {

                // The status code picks the screen. Example: validated 2 hides the error note,
                // commit button and list and shows the orange under-review text; a null or
                // unmatched value leaves only the layout above.
                when (registerBean?.validated?.toInt()) {

                    0 -> {
                        //审核通过
                        MainActivity.launch(this)
                        finish()
                    }

                    2 -> {

                        //审核中
                        resources?.getDrawable(R.mipmap.checking).also {
                            findViewById<TextView>(R.id.welcome)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, it, null, null)

                        }
                        findViewById<TextView>(R.id.welcome)?.text = "资料审核中，将在1~3个工作日内完成"

                        findViewById<TextView>(R.id.welcome)?.setTextColor(resources?.getColor(R.color.col_FE7045)!!)
                        findViewById<TextView>(R.id.error_noted)?.visibility = View.GONE
                        findViewById<TextView>(R.id.commit)?.visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE



                    }

                    3 -> {
                        //审核失败,N条审核未通过信息

                        val list = ArrayList<ErrorBean>()

                        // The adapter starts empty and is filled from approvalList at the end of
                        // this branch.
                        val adapter = ErrorAdapter(this, list, R.layout.error_item_first_layout)

                        val manager = LinearLayoutManager(this)

                        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager

                        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

                        // The cast requires welcome to sit in a LinearLayout; the margins and left
                        // gravity move the title to the top left, above the rejection list.
                        val layoutParams = findViewById<TextView>(R.id.welcome)?.layoutParams as LinearLayout.LayoutParams
                        layoutParams.topMargin = WindowUtil.dip2px(this, 24F)

                        layoutParams.leftMargin = WindowUtil.dip2px(this, 30F)

                        layoutParams.gravity = Gravity.LEFT

                        findViewById<TextView>(R.id.welcome)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        findViewById<TextView>(R.id.welcome)?.text = "基本资料审核失败，请重新上传资料"
                        findViewById<TextView>(R.id.welcome)?.setTextColor(resources?.getColor(R.color.FF15181C)!!)
                        findViewById<TextView>(R.id.error_noted)?.visibility = View.GONE
                        findViewById<TextView>(R.id.text_noted)?.visibility = View.GONE
                        findViewById<TextView>(R.id.commit)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.error_line)?.visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE

                        findViewById<TextView>(R.id.commit)?.text = "去修改"

                        // Fills the list with the rejection entries carried by the bean.
                        adapter.notifyChangeData(registerBean?.approvalList)

                    }

                }
            } else {

                // With no bean in mode 2, a generic waiting message is shown instead of a status.
                resources?.getDrawable(R.mipmap.checking).also {
                    findViewById<TextView>(R.id.welcome)?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, it, null, null)
                }
                findViewById<TextView>(R.id.welcome)?.text = "资料审核中,请耐心等待..."
                findViewById<TextView>(R.id.welcome)?.setTextColor(resources?.getColor(R.color.col_FE7045)!!)
                findViewById<TextView>(R.id.error_noted)?.visibility = View.GONE

            }
        }
    }

    fun showExitDialog(){
        DialogUtil.showDialog(this,"确定退出",object :View.OnClickListener{
            override fun onClick(v: View) {
                // Both dialog buttons share this listener and are told apart by view id.
                if (v.id == R.id.cancel) {
                    DialogUtil.dismissDialog()
                }

                if (v.id == R.id.confirm) {

                    // Empties the token, user name and stored register JSON, so a later
                    // loadRegisterBean finds nothing to parse; then login opens and every activity
                    // tracked by ActivityController is finished.
                    SpUtil.setToken(this@RegisterActivity, "")
                    SpUtil.setUserName(this@RegisterActivity,"")
                    SpUtil.setRegisterString(this@RegisterActivity,"")

                    LoginActivity.start(this@RegisterActivity)
                    ActivityController.getInstant().finishAllActivity()
                }
            }


        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results are handled; 800 is the request code used by
        // RegisterIndicationActivity.start.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 800) {

            if (data == null) return

           // Returning from the guide switches the texts to a "complete your info" prompt, hides
           // text_noted and replaces registerBean with the bean parsed from "jsonString";
           // updateViews is not re-run here.
           findViewById<TextView>(R.id.welcome)?.text = "完善信息，即可加入我们"
           findViewById<TextView>(R.id.commit)?.text = "继续上传信息"
           findViewById<TextView>(R.id.text_noted)?.visibility = View.GONE

            registerBean = GsonUtil.jsonToBean((data.getStringExtra("jsonString")), RegisterBean::class.java) as? RegisterBean
            registerBean?.isRecordData = true

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)

        mPresenter?.destroy()
    }

    @Subscribe
    fun onEven(bean: RegisterBean) {
        mode = 2
        mPresenter?.loadRegisterInfo()
    }

     /**
      * Stops both the swipe spinner and the loader so a failed request doesn't leave the screen
      * busy, then shows the message for the code.
      */
     override fun showError(code: String?, msg: String?) {

        findViewById<SwipeRefreshLayout>(R.id.refreshlayout).isRefreshing = false
        refreshing = false

        baseLoadingView.hideLoading()
        ApiErrorHandler.showErrorMessage(this,code,msg)
    }

    override fun showEmpty() {
    }

    /**
     * The blocking loader is used only for loads not started by a swipe, matching showLoadFinish.
     */
    override fun showLoad() {

        if (!refreshing) {
            baseLoadingView.showLoading()
        }
    }

    override fun showLoadFinish() {

        if (!refreshing) {
            baseLoadingView.hideLoading()
        }
    }

    override fun showNetError() {

    }

    override fun showReLoad() {
    }

    /**
     * Stores the server's bean, which may be null, ends the refresh and redraws; in mode 2 a null
     * bean leads to the waiting message.
     */
    override fun handleRegisterResult(registerBean: RegisterBean?) {
        this.registerBean = registerBean

        findViewById<SwipeRefreshLayout>(R.id.refreshlayout).isRefreshing = false
        refreshing = false

        updateViews()

    }

}
