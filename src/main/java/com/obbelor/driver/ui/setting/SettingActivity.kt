/*
 * Runs the driver settings screen. It shows the app version and the driver's operating lines, with
 * toggles for SMS reminders and low screen brightness, and entries for about, password change,
 * update check and logout. Line data flows through a LineContract presenter created in initData.
 * The presenter answers through the LineView callbacks, which refill the adapter, open a line
 * picker popup, store the SMS setting or clear the session on logout. The adapter built in
 * initView must exist before initListener attaches its item click handler.
 */
package com.obbelor.driver.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obbelor.driver.R
import com.obbelor.driver.adapter.LineAdapter2
import com.obbelor.driver.bean.LineBean
import com.obbelor.driver.data.WebSocketManager
import com.obbelor.driver.popup.LinePickerPopup
import com.obbelor.driver.popup.LogoutPopup
import com.obbelor.driver.update.UpdateManager
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util.AppInfo
import com.obbelor.driver.ui.about.AboutActivity
import com.obbelor.driver.ui.login.LineContract
import com.obbelor.driver.ui.login.LoginActivity
import com.obbelor.driver.ui.login.LoginPresenterImpl
import com.obbelor.driver.util2.CommonUtils
import com.obbelor.driver.util2.CoordinateConverter2
import com.obbelor.driver.util2.DialogUtil
import com.obbelor.driver.util2.LocationHelper
import com.google.gson.JsonArray
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.ActivityController
import com.gxtc.commlibrary.utils.AppUtil
import com.gxtc.commlibrary.utils.GsonUtil
import com.gxtc.commlibrary.utils.SpUtil

/**
 * 设置
 */
class SettingActivity : BaseTitleActivity() , LineContract.LineView {

    /**
     * Set only through setPresenter or assignPresenter. It stays null until LoginPresenterImpl
     * registers itself, and while it is null every call made through it is skipped.
     */
    private var presenter: LineContract.LinePresenter? = null
    /**
     * Assigned in initView. Because it is lateinit, initListener and showLineGroups throw if they
     * run before initView.
     */
    lateinit var linesAdapter: LineAdapter2
    /**
     * Holds the line ids gathered from the picker on confirm. It is cleared before each refill, so
     * only the latest selection is sent.
     */
    val lineIds: MutableList<Int> by lazy { arrayListOf<Int>() }

    fun assignPresenter(linePresenter: LineContract.LinePresenter?) {
        presenter = linePresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.versionname).text = "v" + AppInfo.getVersionName(this)

        // This screen is passed as the presenter's view. getDriverLines below only runs if that
        // constructor has already handed itself back through setPresenter.
        LoginPresenterImpl(this)
        presenter?.getDriverLines()

    }

    override fun initListener() {
        super.initListener()

        //关于
        findViewById<RelativeLayout>(R.id.about_layout).setOnClickListener {
            AboutActivity.start(this)

        }
        //修改密码
        findViewById<RelativeLayout>(R.id.update_layout).setOnClickListener {
            UpdatePwdActivity.launch(this)

        }

        findViewById<RelativeLayout>(R.id.logout_layout).setOnClickListener {
            showLogoutDialog()
        }

        findViewById<RelativeLayout>(R.id.update_version_layout).setOnClickListener {
            checkUpdate()
        }

        // Tapping any row, including the placeholder, asks the presenter for the full line list.
        // showLines is the view callback that turns that list into the picker popup.
        linesAdapter.setOnReItemOnClickListener(object : BaseRecyclerTypeAdapter.OnReItemOnClickListener {

            override fun onItemClick(view: View?, position: Int) {
                presenter?.getLines()
            }
        })

        //短信提醒开关
        findViewById<CheckBox>(R.id.check_btn)?.setOnCheckedChangeListener { _, isChecked ->
            presenter?.setRemindSms(isChecked)
        }

        // 设置屏幕亮度
        findViewById<CheckBox>(R.id.action_btn).setOnClickListener {

            // Read from the view at click time. A click listener does not fire when onResume sets
            // isChecked, so restoring the saved state does not change the brightness again.
            val isChecked = (it as CheckBox).isChecked;
            if (isChecked) {

                AppUtil.checkedWriteSettingPermission(this, window, 0.2f)

            } else {

                // Clears the saved low-light flag that onResume reads back into this checkbox.
                SpUtil.setLightLow(this, false)
                AppUtil.setScreenBrightness(this, window, 10f)
            }

        }

    }

    override fun initView() {
        super.initView()
        getBaseHeadView().showTitle("设置中心").showBackButton { finish() }


        val groups = ArrayList<LineBean>()
        // Two item layouts are passed, and LineAdapter2 chooses between them for each row.
        linesAdapter = LineAdapter2(this, groups, intArrayOf(R.layout.line_item_layout, R.layout.line_choose_layout))
        var layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_lins).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView_lins).adapter = linesAdapter
        // Starts with one placeholder row whose origin is LineAdapter2.unsetOrigin, so the list
        // has a row to tap before the driver's lines arrive.
        val lineBean = LineBean()
        lineBean.originName = LineAdapter2.unsetOrigin
        linesAdapter.notifyChangeData(arrayListOf(lineBean))


        //短信提醒
        val checkBox: CheckBox = findViewById<CheckBox>(R.id.check_btn)
        // Restores the saved SMS reminder preference. showRemindSmsResult writes it back only
        // after a change succeeds.
        checkBox.isChecked = SpUtil.getMSM(this)

    }

    override fun onResume() {
        super.onResume()

        // 亮度设置
        val checkBox = findViewById<CheckBox>(R.id.action_btn)
        checkBox.isChecked = SpUtil.lightLow(this)//判断是否开启节能模式

    }

    fun showLinePopup(list: List<LineBean>?) {
        val popup = LinePickerPopup(this, R.layout.pop_list_layout)
        // Gets both the fetched lines and the rows now shown in the adapter.
        popup.checkLines(list, linesAdapter.getDatas())
        popup.setTitle("选择营运线路")
        popup.secondaryText?.visibility = View.GONE
        popup.lineView?.visibility = View.VISIBLE
        popup.showPopBottom(this)
        //选中
        popup.footerText?.setOnClickListener {
            val selectedItems = popup.adapter?.selectedItems
            // An empty selection only shows a toast and leaves the popup open.
            if (selectedItems != null && !selectedItems.isEmpty()) {
                lineIds.clear()
                val selectedItems2 = popup.adapter?.selectedItems
                if (selectedItems2 != null) {
                    // Each selected entry may carry several ids. For example, entries with ids [3,
                    // 5] and [8] give lineIds [3, 5, 8] and a body of [3,5,8]. Ids are appended as
                    // they are, so an id present in two entries appears twice.
                    for ((_, value) in selectedItems2)
                        lineIds.addAll(value.getLineIds())
                }
                // The list is serialised with Gson and parsed back into a JsonArray, whose
                // toString gives the JSON text for the request body.
                val toJsonTree = GsonUtil.jsonToBean(GsonUtil.objectToJson(lineIds), JsonArray::class.java) as JsonArray
                val requestBody = CommonUtils.createJsonRequestBody(toJsonTree.toString())
                presenter?.submitLineRequest(requestBody)
                // The popup closes right after submitting, without waiting for
                // showLineUpdateResult.
                popup.closePop()
            } else {
                CommonUtils.showToast("请先选择路线")
            }
        }

    }

    override fun showRemindSmsResult(data: Any?) {
        //开启短信提示
        val checkBox: CheckBox = findViewById<CheckBox>(R.id.check_btn)
        // Stores the checkbox state as it is when the result arrives, not the value that was
        // passed to setRemindSms.
        SpUtil.setSMS(this, checkBox.isChecked)
    }

    override fun showReLoad() {
    }

    override fun setPresenter(presenter: LineContract.LinePresenter?) {
        this.presenter = presenter

    }

    fun getPresenter(): LineContract.LinePresenter? = presenter

    override fun showLines(lines: List<LineBean>?) {

        showLinePopup(lines)
    }

    override fun showLineGroups(lines: List<LineBean>?) {


        // A null or empty answer puts back the single placeholder row instead of leaving the list
        // blank.
        if (lines == null || lines.isEmpty()) {
            val lineBean = LineBean()
            lineBean.originName = LineAdapter2.unsetOrigin
            linesAdapter.notifyChangeData(arrayListOf(lineBean))

        } else {
            linesAdapter.notifyChangeData(lines)

        }
    }

    override fun showLineUpdateResult(data: Any?) {
        // After an update result arrives, the driver's lines are requested again to refresh the
        // list.
        presenter?.getDriverLines()
    }

    override fun showEmpty() {
    }

    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showLoad() {
        baseLoadingView.showLoading();
    }

    override fun showNetError() {
    }

    override fun showLogoutResult(data: Any?) {
        //退出登录成功处理
        SpUtil.setToken(this, "")
        SpUtil.setUserName(this, "")
        SpUtil.setRegisterString(this, "")
        LoginActivity.start(this)
        WebSocketManager.instance.stop()
        LocationHelper.getInstance().stopLocation()
        CoordinateConverter2.release(this)
        ActivityController.getInstant().finishAllActivity();
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter created in initData together with this screen.
        presenter?.destroy()

    }

    /**
     * 退出登陆
     */
    fun showLogoutDialog() {
        val popup = LogoutPopup(this, R.layout.exit_layout)
        popup.showPopBottom(this)
        popup.setBtnListenner {
            // it is the clicked view; any id other than logout is ignored.
            when (it?.id) {

                R.id.logout -> {
                    // The sheet closes before the confirm dialog opens. Only confirm sends logout;
                    // cancel just dismisses.
                    popup.closePop()
                    DialogUtil.showConfirmDialog(this, "确定退出登录?") {
                        when (it.id) {
                            R.id.cancel -> DialogUtil.dismiss()
                            R.id.confirm -> presenter?.logout()
                        }
                    }
                }
            }
        }
    }

    fun checkUpdate() {
        UpdateManager.getInstance().checkUpdate(this, true)
    }

    companion object Launcher {

        @JvmStatic
        fun start(contetx: Context) {
            // No extras are passed, because the screen loads everything it needs itself in
            // initData.
            contetx.startActivity(Intent(contetx, SettingActivity::class.java))
        }
    }
}
