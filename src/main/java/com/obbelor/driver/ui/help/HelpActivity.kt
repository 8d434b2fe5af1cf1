/*
 * Collects feedback text, offers a one-tap call to customer service, and sends the text through a
 * HelpContract presenter. During initData it builds a HelpPresenter, which registers itself back
 * through setPresenter. The submit button then forwards the input and the companion's feedbackType
 * to that presenter, which reports back via showLoad, showLoadFinish, showError or
 * onFeedbackSuccess. In onDestroy the presenter is told to destroy its repository.
 */
package com.obbelor.driver.ui.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.obbelor.driver.R
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util.CallUtil
import com.gxtc.commlibrary.base.BaseTitleActivity

/**
 * 帮助与反馈页面
 */
class HelpActivity : BaseTitleActivity(), HelpContract.View2 {
    
    /**
     * Stays null until a HelpPresenter calls setPresenter, and submit clicks before then do
     * nothing because of the ?. call.
     */
    var mPresenter: HelpContract.Presenter? = null
    
    companion object {
        // 当前反馈类型，默认值为"1"
        @JvmStatic
        var feedbackType: String = "1"
            /**
             * Other classes can read this but only HelpActivity can assign it, and every
             * submission sends its current value, "1" unless it is changed here.
             */
            private set

        /**
         * 启动页面
         */
        @JvmStatic
        fun start(contetx: Context) {
            val intent = Intent(contetx, HelpActivity::class.java)
            contetx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
    }

    override fun setPresenter(presenter: HelpContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("需要帮助")
            .showBackButton { finish() }
    }

    /**
     * The presenter is created but not kept in a local variable, because its constructor hands
     * itself back through setPresenter, which fills mPresenter.
     */
    override fun initData() {
        super.initData()
        // 初始化presenter
        HelpPresenter(this)
    }

    override fun initListener() {
        super.initListener()
        
        // 一键拨打客服电话按钮的点击事件
        findViewById<Button>(R.id.call_btn).setOnClickListener {
            // 拨打客服电话
            CallUtil.callPhone(this@HelpActivity, "95128")
        }
        
        // 提交按钮点击事件
        findViewById<TextView>(R.id.commit).setOnClickListener {
            // 调用presenter的submitFeedback方法提交反馈内容
            val content = findViewById<EditText>(R.id.ed_input)?.text.toString()
            // The text goes in as the first argument and feedbackType as the second, matching the
            // text and description parameters of submitFeedback.
            mPresenter?.submitFeedback(content, feedbackType)
        }

        // 输入框内容变化监听
        findViewById<EditText>(R.id.ed_input)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            // Runs after each edit, so clearing the field disables submit again; before the first
            // edit the button keeps whatever state the layout gives it.
            override fun afterTextChanged(s: Editable?) {
                // 输入框内容为空时禁用提交按钮，否则启用
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<TextView>(R.id.commit)?.isEnabled = false
                } else {
                    findViewById<TextView>(R.id.commit)?.isEnabled = true
                }
            }
        })
    }

    // 实现HelpContract.View2接口
    override fun showEmpty() {
    }

    /**
     * Of the error-state methods only this one does anything, and empty, reload and network-error
     * states are ignored.
     */
    override fun showError(code: String?, msg: String?) {
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showReLoad() {
    }

    override fun showNetError() {
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    /**
     * Called by the presenter after showLoadFinish; the result t is not read, and finishing
     * returns the user to the previous screen.
     */
    override fun onFeedbackSuccess(t: Any?) {
        // 显示成功提示
        showToast("反馈成功")
        // 返回上一页
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter destroy the repository it created.
        mPresenter?.destroy()
    }
}
