/*
 * Shows the fare of a just-finished order and lets the driver leave the screen. start passes the
 * OrderBean as the "orderBean" extra, initView reads it back, and initData fills the
 * billing-method label and the price from it. The income link opens MyWalletActivity. Sliding the
 * slide button all the way posts RouteInProcessFragment.eventTypeCode through EventBusUtil and
 * then closes this screen.
 */
package com.obbelor.driver.ui.route

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.data.RouteInProcessFragment
import com.obbelor.driver.ui.wallet.MyWalletActivity
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.widget.SlideListner
import kotlinx.android.synthetic.main.activity_route_finished.*

class RouteFinishedActivity : BaseTitleActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, bean: OrderBean?) {
            val intent = Intent(context, RouteFinishedActivity::class.java)
            intent.putExtra("orderBean", bean)
            context.startActivity(intent)
        }
    }

    var order: OrderBean? = null

    override fun initData() {
        super.initData()
        slidebutton.setCoverText("返回首页")
        slidebutton.setBgText("")
        // Both texts read order, so they depend on initView having already taken it from the
        // intent.
        label_name.text="费用(${order?.billingMethodString})"
        total_price.text="${order?.price.toString()}元"
    }

    override fun initListener() {
        super.initListener()
        my_income_ext?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                MyWalletActivity.start(this@RouteFinishedActivity)
            }
        })
        slidebutton.setOnSlideListner(object : SlideListner{
            // This runs only once the slide is completed. It posts the event first and then
            // finishes.
            override fun slideOver() {
                //完成滑动
                EventBusUtil.post(RouteInProcessFragment.eventTypeCode)
                finish()
            }

            override fun slideRestart() {
                //未完成滑动
                showToast("未完成滑动")
            }

        })
    }

    override fun initView() {
        super.initView()
        // The safe cast leaves order null, rather than throwing, when the extra is missing or of
        // another type.
        order = intent?.getSerializableExtra("orderBean") as? OrderBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_finished)
    }
}
