/*
 * Shows the registration guide and passes the RegisterBean it was started with onward through its
 * commit button. It is started for result with request code 800. When it receives a successful 800
 * result itself, it parses the returned JSON, forwards the same data as its own OK result and
 * closes, so the caller gets it. Any RegisterBean posted on the EventBus also closes it.
 */
package com.obbelor.driver.ui.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.obbelor.driver.R
import com.obbelor.driver.bean.RegisterBean
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.GsonUtil

import org.greenrobot.eventbus.Subscribe

class RegisterIndicationActivity : BaseTitleActivity() {

    companion object Launcher {

        @JvmStatic
        fun start(contetx: Context, bean: RegisterBean?){
            var intent = Intent(contetx,RegisterIndicationActivity::class.java)
            // The cast requires an Activity context; any other context throws ClassCastException.
            // RegisterActivity reads this screen's result under code 800.
            intent.putExtra("datas", bean)
            (contetx as Activity).startActivityForResult(intent,800)
        }
    }

    var registerBean: RegisterBean? = null

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.commit)?.setOnClickListener {
            ConfirmInfoActivity.start(this,registerBean)

        }
    }

    override fun initView() {
        super.initView()
        EventBusUtil.register(this)

        // Here "datas" carries the bean, whereas RegisterActivity uses the same key for its mode.
        registerBean = intent.getSerializableExtra("datas") as? RegisterBean

        baseHeadView.showTitle("司机注册指南").showBackButton(View.OnClickListener {
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 800) {


            // finish runs even without data; the guide then closes with the Activity default
            // result, RESULT_CANCELED, which RegisterActivity ignores.
            if (data != null) {

                registerBean = GsonUtil.jsonToBean((data.getStringExtra("jsonString")), RegisterBean::class.java) as? RegisterBean
                registerBean?.isRecordData = true


                setResult(Activity.RESULT_OK,data)

            }
            finish()


        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_indication)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    /**
     * Closes the guide whenever a RegisterBean is posted, between registration in initView and
     * onDestroy.
     */
    @Subscribe
    fun onEven(bean: RegisterBean) {
        finish()
    }

}
