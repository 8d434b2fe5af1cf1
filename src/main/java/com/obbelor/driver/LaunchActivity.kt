/*
 * Launch screen that asks for storage and phone-state permissions and then routes the user.
 * Whether the permissions are granted or denied, it waits 1000 ms. Without a stored token it opens
 * login; with one it asks the presenter for the registration status. handleRegisterResult then
 * picks the next screen from the validated value. LaunchPresenter attaches itself through
 * setPresenter, and destroying the activity destroys the presenter's data source.
 */
package com.obbelor.driver

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.obbelor.driver.bean.RegisterBean
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.ui.login.LoginActivity
import com.obbelor.driver.ui.register.RegisterActivity
import com.obbelor.driver.util2.PermissionHelper
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.SpUtil

class LaunchActivity : BaseTitleActivity(), LaunchContract.View {

    companion object {
        /**
         * These values are matched against RegisterBean.validated after it is converted with
         * toInt.
         */
        const val STATE_UNREGISTERED = -1   // 未注册
        const val STATE_VALIDATED = 0  // 已认证
        const val STATE_BANNED = 1   // 被封号
        const val STATE_REVIEWING = 2
        const val STATE_REJECTED = 3
    }
    private var presenter: LaunchContract.Presenter? = null
    private var permissionRequester: PermissionHelper.PermissionRequester? = null

    override fun setPresenter(presenter: LaunchContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
    }

    override fun initView() {
        super.initView()
        // The presenter's constructor calls setPresenter on this view, which is the only reference
        // kept. It must run before the delayed loadRegisterInfo call, or getPresenter() returns
        // null and nothing loads.
        LaunchPresenter(this)
        // 处理权限请求
        permissionRequester = PermissionHelper.createRequester(
            object : PermissionHelper.PermissionListener {
                override fun onPermissionGranted() {
                    // 所有权限已授予，继续后续操作
                    mMyHandler?.postDelayed({
                        if(!TextUtils.isEmpty(SpUtil.getToken(this@LaunchActivity))){
                            getPresenter()?.loadRegisterInfo()
                        }else{
                            LoginActivity.start(this@LaunchActivity)
                            finish()
                        }

                    }, 1000)
                }

                // As on the granted path, only a stored token leads to the registration check.
                override fun onPermissionDenied(vararg notGrantedPermissions: String) {
                    // 部分权限未授予，延迟后加载注册信息
                    mMyHandler?.postDelayed({
                        if(!TextUtils.isEmpty(SpUtil.getToken(this@LaunchActivity))){
                            getPresenter()?.loadRegisterInfo()
                        }else{
                            LoginActivity.start(this@LaunchActivity)
                            finish()
                        }
                    }, 1000)
                }
            })
        // The helper gets the results from the two system callbacks below, which forward to it.
        // Then it calls one of the listener methods above.
        permissionRequester?.requestPermissions(
            this,
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理权限请求返回值
        permissionRequester?.onActivityResult(this, requestCode, resultCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 处理权限请求返回值
        permissionRequester?.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showReLoad() {
    }

    override fun showEmpty() {
    }

    override fun showNetError() {
    }

    override fun showError(code: String?, msg: String?) {
        baseLoadingView.hideLoading()
        ApiErrorHandler.showErrorMessage(this, code, msg)

    }

    override fun handleRegisterResult(registerBean: RegisterBean?) {
        // A null bean, a null validated, or any value outside -1..3 matches no branch, so the
        // activity stays open with nothing else done.
        when (registerBean?.validated?.toInt()) {
            STATE_UNREGISTERED -> {
                // A new registration passes 1 and no bean; reviewing and rejected accounts pass 2
                // and the bean so the form can show it.
                RegisterActivity.launcher.start(this,1)
                finish()
            }

            STATE_VALIDATED -> {
                MainActivity.launch(this)
                finish()
            }

            // A banned account only sees a toast and the activity stays open.
            STATE_BANNED -> {
                showToast("账号被封")
            }

            STATE_REVIEWING, STATE_REJECTED -> {
                RegisterActivity.launcher.start(this,2,registerBean)
                finish()
            }
        }
    }

    /**
     * Used by the delayed lambdas, so they read the presenter at run time, not at creation.
     */
    fun getPresenter() = presenter

    fun getPermissionRequester(): PermissionHelper.PermissionRequester? {
        return permissionRequester
    }

    fun setPermissionRequester(requester: PermissionHelper.PermissionRequester?) {
        permissionRequester = requester
    }

    fun assignPresenter(presenter: LaunchContract.Presenter?) {
        this.presenter = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's repository; pending callbacks may still reach this finished
        // activity through the view reference.
        presenter?.destroy()
    }

}
