/*
 * Screen for changing the password with an SMS verification code. The phone number is read from
 * SpUtil and shown, and it is the number used for both requests, not anything the user types. The
 * presenter is not stored when it is created in initData. It reaches the activity because
 * UpdatePwdPresenterImpl's init calls setPresenter(this). Results come back through onCodeSent,
 * which starts a countdown on the code button, and onPasswordUpdated, which shows a toast and
 * closes the screen. onDestroy passes destroy on to the presenter.
 */
package com.obbelor.driver.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.obbelor.driver.R
import com.obbelor.driver.util.VerifyCodeTimer
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.SpUtil
import kotlinx.android.synthetic.main.activity_update_pwd.*

class UpdatePwdActivity : BaseTitleActivity(), UpdatePwdContract.UpdatePwdView {

    // Filled only through setPresenter or attachPresenter. Every use goes through ?., so taps made
    // before the presenter registers itself do nothing.
    private var presenter: UpdatePwdContract.UpdatePwdPresenter? = null

    fun attachPresenter(presenter: UpdatePwdContract.UpdatePwdPresenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): UpdatePwdContract.UpdatePwdPresenter? = presenter

    override fun setPresenter(presenter: UpdatePwdContract.UpdatePwdPresenter?) {
        this.presenter = presenter
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("修改密码").showBackButton(View.OnClickListener {
            finish()
        })
    }

    override fun initData() {
        super.initData()
        // 从 SpUtil 获取手机号并显示
        phone?.text = SpUtil.getPhone(this)
        // The instance is not kept here; its init block registers it back through
        // setPresenter(this).
        UpdatePwdPresenterImpl(this)
    }

    override fun initListener() {
        super.initListener()
        btn_code?.setOnClickListener {
            presenter?.requestVerifyCode(phone?.text.toString())
        }
        commit?.setOnClickListener {
            // The checks run in order: code, new password, confirmation, then equality. The first
            // failure shows one toast and returns. Passwords are compared exactly, without
            // trimming, so "abc " and "abc" count as different.
            if (TextUtils.isEmpty(code?.text.toString())) {
                showToast("请先输入验证码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(new_pwd?.text.toString())) {
                showToast("请先输入新密码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(confrm?.text.toString())) {
                showToast("请再次输入密码")
                return@setOnClickListener
            }
            if (new_pwd?.text.toString() != confrm?.text.toString()) {
                showToast("两次输入的密码不一致")
                return@setOnClickListener
            }
            // Argument order is code, phone, new password, matching the contract's updatePassword
            // signature.
            presenter?.updatePassword(code?.text.toString(), phone?.text.toString(), new_pwd?.text.toString())
        }
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showEmpty() {}

    // The error code is ignored; only the message text reaches the user.
    override fun showError(code: String?, msg: String?) {
        showToast(msg)
    }

    override fun showNetError() {}

    override fun showReLoad() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_pwd)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    override fun onCodeSent(result: Any?) {
        // A 60000 ms run with a 1000 ms tick gives 60 ticks. Each successful send builds a new
        // timer on btn_code.
        VerifyCodeTimer(this, btn_code, 60000, 1000).start()
    }

    // Closing the activity after the success toast returns the user to the previous screen.
    override fun onPasswordUpdated(result: Any?) {
        showToast("修改成功")
        finish()
    }

    companion object {
        @JvmStatic
        fun launch(contetx: Context) {
            val intent = Intent(contetx, UpdatePwdActivity::class.java)
            contetx.startActivity(intent)
        }
    }

}
