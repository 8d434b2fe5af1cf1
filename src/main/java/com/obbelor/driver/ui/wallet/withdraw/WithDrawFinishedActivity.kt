/*
 * Confirmation screen shown after a withdrawal is finished. The layout's back button and the
 * header's 完成 button both just close it. Navigator.start opens it with no extras.
 */
package com.obbelor.driver.ui.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BaseTitleActivity
import kotlinx.android.synthetic.main.activity_with_draw_finished.*

/**
 * 提现完成
 */
class WithDrawFinishedActivity : BaseTitleActivity() {
    override fun initListener() {
        super.initListener()

        back_btn.setOnClickListener { finish() }
    }

    override fun initView() {
        super.initView()
        baseHeadView.showHeadRightButton("完成") { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw_finished)
    }

    companion object Navigator {

        @JvmStatic
        fun start(contetx: Context) {
            val starter = Intent(contetx, WithDrawFinishedActivity::class.java)
            contetx.startActivity(starter)
        }
    }
}
