/*
 * Shows a static instructions screen from activity_rule with a title and a back button that closes
 * it.
 */
package com.obbelor.driver.ui.qrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BaseTitleActivity

class RuleActivity : BaseTitleActivity() {

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("扫码下单操作说明").showBackButton {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rule)
    }

    companion object {
        /**
         * Uses plain startActivity, so no result is returned; a null context starts nothing.
         */
        fun start(context: Context?) {
            val intent = Intent(context, RuleActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
