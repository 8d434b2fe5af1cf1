/*
 * Shows the about screen with a titled header and a back button, and opens the user agreement or
 * the privacy policy in CommonWebViewActivity when its row is tapped. Callers enter through start,
 * which launches the screen with a plain intent and no extras.
 */
package com.obbelor.driver.ui.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout

import com.obbelor.driver.R
import com.obbelor.driver.ui.webview.CommonWebViewActivity
import com.gxtc.commlibrary.base.BaseTitleActivity

/**
 * 关于页面
 */
class AboutActivity : BaseTitleActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("关于")
                .showBackButton { finish() }
    }

    override fun initListener() {
        super.initListener()
        
        // 用户协议点击
        findViewById<RelativeLayout>(R.id.protocol_layout)?.setOnClickListener {
            // The ?. call skips wiring this listener if the layout has no such row, and the empty
            // second argument is passed unchanged to CommonWebViewActivity.start.
            CommonWebViewActivity.start(this@AboutActivity, 
                "https://company.example/agreement/api.service.example/UserAgreement.html", "")
        }
        
        // 隐私政策点击
        findViewById<RelativeLayout>(R.id.privacy_layout)?.setOnClickListener {
            CommonWebViewActivity.start(this@AboutActivity, 
                "https://company.example/agreement/api.service.example/PrivacyAgreement.html", "")
        }
    }
}
