/*
 * Displays one image fetched through OssManager. initData reads the url and busyType extras and
 * passes them to loadImage. loadImage shows a progress dialog, requests an access token, creates
 * an uploader bound to the activity's handler, and asks it to load the url into the image view.
 * The result arrives as a message in handleMessage, which closes the dialog and shows either the
 * bitmap or an error placeholder. onDestroy releases OssManager's data source.
 */
package com.obbelor.driver.ui.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import app.oss.upload.OssManager
import com.obbelor.driver.R
import com.obbelor.driver.bean.ImageBean
import com.obbelor.driver.bean.OssAccessBean
import com.obbelor.driver.util.ProgressDialogManager
import com.obbelor.driver.data.remote.oss.OssConfig
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.helper.ImageHelper
import kotlinx.android.synthetic.main.activity_file_view.*
import kotlin.jvm.JvmStatic

class ImageViewActivity: BaseTitleActivity() {
    fun loadImage(context: Context, url: String, busyType: Int) {
        ProgressDialogManager.show(context,"图片正在加载，请稍候...")
        OssManager.requestToken(object : OssManager.TokenCallback{
            override fun onError(code: String?, message: String?) {
                // On a token failure no load is attempted, so the dialog is closed here and the
                // error placeholder is shown straight away.
                ProgressDialogManager.dismiss()
                ImageHelper.loadImage(this@ImageViewActivity, R.mipmap.loading_error, image)
            }

            override fun onSuccess(bean: OssAccessBean?) {
                // Passing mMyHandler routes load results back to handleMessage as MSG_LOAD_SUCCESS
                // or MSG_LOAD_ERROR.
                OssManager.createUploaderWithHandler(OssConfig.endpoint, OssConfig.bucketName,bean, mMyHandler)
                // This uses the uploader built on the line above, so the two calls must stay in
                // this order.
                OssManager.uploader!!.load(url, image, busyType)
            }

        })
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        // The dialog is closed for every message, including any whose what value matches neither
        // branch below.
        ProgressDialogManager.dismiss()
        when(msg?.what){
            ConfirmInfoActivity.MSG_LOAD_SUCCESS ->{
                // If obj is not an ImageBean, bean is null and a null bitmap is passed to
                // ImageHelper.
                val bean = msg?.obj as? ImageBean
                ImageHelper.loadImage(this@ImageViewActivity, bean?.bitmap, image)
            }
            ConfirmInfoActivity.MSG_LOAD_ERROR ->{
                ImageHelper.loadImage(this@ImageViewActivity, R.mipmap.loading_error, image)
            }
        }
    }

    override fun initData() {
        super.initData()
        val url = intent.getStringExtra("url")
        // When the intent has no busyType extra, the value defaults to 1.
        val busyType = intent.getIntExtra("busyType", 1)
        loadImage(this@ImageViewActivity, url, busyType)
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("图片查看").showBackButton { finish() }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_view)
    }
    companion object {
        @JvmStatic
        fun open(context: Context, url: String?, busyType: Int?) {
            context.startActivity(Intent(context, ImageViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("busyType", busyType)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The OssManager data source is released when this screen is destroyed.
        OssManager.releaseDataSource()
    }
}
