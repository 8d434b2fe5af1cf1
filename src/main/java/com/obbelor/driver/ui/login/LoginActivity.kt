/*
 * Runs the driver login screen: the user types a phone number and password, ticks the agreement
 * box and taps login, and can also ask for an SMS code. Text watchers copy both inputs into fields
 * and recompute whether login is allowed, and the checkbox persists its state as it changes.
 * initData creates a LoginPresenter, which registers itself back through setPresenter. Results
 * return as callbacks. onLoginResult saves the token and then routes on the validated status to
 * the main screen, a toast, a fetch of registration data or the registration screen.
 */
package com.obbelor.driver.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.obbelor.driver.MainActivity
import com.obbelor.driver.R
import com.obbelor.driver.bean.RegisterBean
import com.obbelor.driver.ui.register.RegisterActivity
import com.obbelor.driver.ui.webview.CommonWebViewActivity
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util.AppInfo
import com.obbelor.driver.util.VerifyCodeColorTimer
import com.obbelor.driver.util2.SpanTextHelper
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.GsonUtil
import com.gxtc.commlibrary.utils.SpUtil

class LoginActivity : BaseTitleActivity(), LoginContract.View2 {

    /**
     * Set only by setPresenter, which the LoginPresenter constructor calls; every use goes through
     * ?. so calls made before that are skipped.
     */
    var mPresenter: LoginContract.Presenter?=null

    /**
     * Copies of the two text fields, written by their watchers and read by updateLoginButton; they
     * stay null until the user first edits a field.
     */
    var phone:String?=null
    var password:String?=null

    /**
     * Fixed values passed unchanged to every login call; nothing in this class reassigns them.
     */
    var latitude:Double? = 22.861691102100767
    var longitude:Double? = 108.27836252366293

    /**
     * Read from SpUtil in initView to pre-tick the checkbox; later toggles are saved through
     * SpUtil but do not update this field.
     */
    var agreed:Boolean = false

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, LoginActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun setPresenter(p0: LoginContract.Presenter?) {
        this.mPresenter = p0;
    }

    override fun initData() {
        super.initData()

        // The presenter's constructor calls setPresenter(this), which is how mPresenter gets
        // assigned, so the new object need not be kept here.
        LoginPresenter(this)
    }


    override fun initListener(){
        super.initListener()
        findViewById<TextView>(R.id.get_valite_code)?.setOnClickListener {
            val phoneNum = findViewById<EditText>(R.id.et_login_phone)?.text?.toString()
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("请先输入手机号")
                return@setOnClickListener
            }
            // Requires a leading 1 and exactly 11 untrimmed characters; for example "1" followed
            // by ten digits passes, while ten digits, or eleven starting with 2, show the format
            // toast.
            if (!findViewById<EditText>(R.id.et_login_phone)?.text?.toString()!!.startsWith("1") || findViewById<EditText>(R.id.et_login_phone)?.text!!.toString().length != 11) {
                showToast("手机号格式不对")
                return@setOnClickListener
            }

            mPresenter?.sendCode(phoneNum)
        }

        // Saves the agreement choice at once so initView restores it next time, then re-evaluates
        // the login button.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            SpUtil.setArgree(this,isChecked)
            updateLoginButton()
        }

        findViewById<TextView>(R.id.btn_login)?.setOnClickListener {

            // Sends the phone and password as they read at tap time, platform "1" and an empty
            // check code; no SMS code from this screen is passed.
            mPresenter?.login(AppInfo.getDeviceId(this),AppInfo.getAppVersion(this),
                    latitude, longitude,
                    findViewById<EditText>(R.id.et_login_phone).text.toString(),"1", AppInfo.getFcmToken(),
                    findViewById<EditText>(R.id.et_login_pwd).text.toString(),"")

        }

        findViewById<EditText>(R.id.et_login_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                phone = s.toString()

                // The code button is enabled for any number whose trimmed length is 11; the
                // leading-1 check happens only when the button is clicked.
                if (TextUtils.isEmpty(phone)
                        || phone?.trim()?.length != 11
                ) {
                    findViewById<TextView>(R.id.get_valite_code)?.isEnabled = false
                    findViewById<TextView>(R.id.get_valite_code)?.setTextColor(resources.getColor(R.color.BBBAC4))
                } else {
                    findViewById<TextView>(R.id.get_valite_code)?.isEnabled = true
                    findViewById<TextView>(R.id.get_valite_code)?.setTextColor(resources.getColor(R.color.FF4D72E9))

                }
                updateLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        findViewById<EditText>(R.id.et_login_pwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                password = s.toString()

                updateLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })


        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            CommonWebViewActivity.start(this,"https://agreement.example/agreement/UserAgreement.html","");
        }


        findViewById<TextView>(R.id.tv_private).setOnClickListener {
            CommonWebViewActivity.start(this,"https://agreement.example/agreement/PrivacyAgreement.html","");
        }
    }

    override fun initView() {
        super.initView()
        agreed = SpUtil.getArgree(this)
        SpanTextHelper.highlightFromIndexWithColor(findViewById<TextView>(R.id.tv_private), "和《隐私政策》", 1, "#FF6B83D1")

        findViewById<CheckBox>(R.id.checkbox).isChecked = agreed
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }

    override fun onCodeSent(code: Any?) {
        // Each successful send starts a new countdown on the code button, 60000 ms long and
        // ticking every 1000 ms, so 60 ticks.
        val countDownTimer = VerifyCodeColorTimer(this, findViewById(R.id.get_valite_code), 60000, 1000)
        countDownTimer.start()
    }


    override fun showError(code: String?, message: String?) {
        ApiErrorHandler.showErrorMessage(this, code, message)
    }


    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    /**
     * 更新登录按钮状态
     */
    fun updateLoginButton() {
        // Login is enabled only when all three hold: box ticked, trimmed phone length exactly 11,
        // trimmed password length 4 to 16; a 3-character password, for example, keeps it disabled.
        val isCheckboxChecked = findViewById<CheckBox>(R.id.checkbox).isChecked
        val isPhoneValid = !TextUtils.isEmpty(phone) && phone?.trim()!!.length == 11
        val isPasswordValid = !TextUtils.isEmpty(password) && password?.trim()!!.length in 4..16

        val isLoginEnabled = isCheckboxChecked && isPhoneValid && isPasswordValid

        findViewById<TextView>(R.id.btn_login).isEnabled = isLoginEnabled
    }

    /**
     * Passes 2 and the fetched approval data to the registration screen, then closes login so it
     * leaves the back stack.
     */
    override fun onRegisterRequired(registerBean: RegisterBean?) {
        RegisterActivity.start(this,2,registerBean)
        finish()
    }


    override fun onLoginResult(data: Any?) {
        // Both values are read from the JSON form of the response and cast to String; the token is
        // saved before branching, so it is stored whatever the status.
        val status = GsonUtil.getJsonValue(GsonUtil.objectToJson(data), "validated") as String
        val token = GsonUtil.getJsonValue(GsonUtil.objectToJson(data), "token") as String

        SpUtil.setToken(this,token)

        // 0 opens the main screen and closes login, 1 only shows a toast, 2 or 3 fetch
        // registration data that arrives in onRegisterRequired, -1 opens registration with 1; any
        // other value does nothing.
        when(status.toInt()){
            0 -> {
                MainActivity.launch(this)
                finish()
            }
            1 -> {
                showToast("账号被封")
            }
            2,3 -> {
                mPresenter?.loadRegisterInfo()
            }
            -1 -> {
                RegisterActivity.start(this,1)
                finish()
            }
        }
    }

    /**
     * Part of the view contract, but these have no effect on this screen.
     */
    override fun showEmpty() {}

    override fun showNetError() {}

    override fun showReLoad() {}

}
