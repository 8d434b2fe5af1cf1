/*
 * Closing screen of the registration flow. The "完成" header button and the back key both post a
 * RegisterBean with validated set to "2" on the event bus, then finish the activity. Subscribers
 * therefore get the same event whichever way the user leaves.
 */
package com.obbelor.driver.ui.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obbelor.driver.R
import com.obbelor.driver.bean.RegisterBean
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import kotlin.jvm.JvmStatic

class RegFinishedActivity: BaseTitleActivity() {
    companion object {
        @JvmStatic
        fun open(contetx: Context)  {
            contetx.startActivity(Intent(contetx, RegFinishedActivity::class.java))
        }
    }

    override fun initView() {
        super.initView()
        this@RegFinishedActivity.getBaseHeadView()
            .showHeadRightButton("完成", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val registerBean = RegisterBean()
                    registerBean.setValidated("2")
                    EventBusUtil.post(registerBean)
                    finish()
                }
            })
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the event is always posted before this screen
        // finishes itself.
        val registerBean = RegisterBean()
        registerBean.setValidated("2")
        EventBusUtil.post(registerBean)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg_finished)
    }
}
