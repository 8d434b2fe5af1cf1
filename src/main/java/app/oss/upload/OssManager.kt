/*
 * Keeps one shared upload client and the data source that fetches OSS access credentials.
 * requestToken and requestTokenWithHandler fetch credentials and copy the key id, key secret,
 * bucket and endpoint into OssConfig. The handler variant then builds an uploader from the same
 * response straight away. Both createUploader variants build an OSSClient with STS credentials and
 * fixed limits, and store the new OssImageLoader in the shared uploader field, replacing any
 * earlier one.
 */
package app.oss.upload

import android.os.Handler
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.obbelor.driver.MyApplication
import com.obbelor.driver.bean.OssAccessBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.data.remote.oss.OssConfig
import com.obbelor.driver.data.remote.oss.OssImageLoader
import com.obbelor.driver.util.ApiErrorHandler

object OssManager {
    internal var uploader: OssImageLoader? = null
    /**
     * Starts as a fresh DriverRepository. If setDriverDataSource puts null here, both token
     * requests do nothing at all, and no callback fires.
     */
    private var dataSource:DriverDataSource? = DriverRepository()

    fun setUploader(uploader: OssImageLoader?) {
        this.uploader = uploader
    }

    fun getDataSource(): DriverDataSource? {
        return dataSource
    }

    fun getUploader(): OssImageLoader? {
        return uploader
    }

    fun setDriverDataSource(dataSource:DriverDataSource?) {
        this.dataSource = dataSource
    }

    /**
     * On success the four OssConfig fields are overwritten before the callback runs, and a null
     * bean writes null into each. On failure the callback is told first, then the app-wide error
     * message is shown.
     */
    fun requestToken(callback: TokenCallback?) {
        dataSource?.getOssAccess(object : ResultCallback<OssAccessBean> {
            override fun onFailure(code: String?, msg: String?) {
                if (callback != null) {
                    callback.onError(code, msg)
                }
                ApiErrorHandler.showErrorMessage(MyApplication.instance, code, msg)
            }

            override fun onSuccess(ossAccessBean: OssAccessBean?) {

                OssConfig.accessKeyId = ossAccessBean?.accessKeyId
                OssConfig.accessKeySecret =  ossAccessBean?.accessKeySecret
                OssConfig.bucketName = ossAccessBean?.bucketName
                OssConfig.endpoint = ossAccessBean?.endpoint
                if (callback != null) {
                    callback.onSuccess(ossAccessBean)
                }

            }
        })
    }

    /**
     * Failure only shows the app-wide error message; no uploader is created and the handler gets
     * nothing.
     */
    fun requestTokenWithHandler(handler: Handler?) {
        dataSource?.getOssAccess(object : ResultCallback<OssAccessBean> {
            override fun onFailure(code: String?, msg: String?) {
                ApiErrorHandler.showErrorMessage(MyApplication.instance, code, msg)
            }

            override fun onSuccess(ossAccessBean: OssAccessBean?) {
                OssConfig.accessKeyId = ossAccessBean?.accessKeyId
                OssConfig.accessKeySecret =  ossAccessBean?.accessKeySecret
                OssConfig.bucketName = ossAccessBean?.bucketName
                OssConfig.endpoint = ossAccessBean?.endpoint
                // Endpoint and bucket come from the same bean just written to OssConfig, so the
                // new uploader and OssConfig agree.
                createUploaderWithHandler(ossAccessBean?.endpoint, ossAccessBean?.bucketName, ossAccessBean, handler)
            }
        })
    }

    /**
     * Each call makes a new client. Timeouts are 15 * 1000 = 15000 ms. A null bean passes null for
     * all three credentials.
     */
    fun createUploader(endPoint: String?, bucket: String?, ossAccessBean: OssAccessBean?): OssImageLoader? {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数5个
        conf.maxErrorRetry = 2  // 失败后最大重试2次
        val credentialProvider = OSSStsTokenCredentialProvider(
                ossAccessBean?.accessKeyId,
                ossAccessBean?.accessKeySecret,
                ossAccessBean?.securityToken)
        val oss = OSSClient(MyApplication.instance, endPoint, credentialProvider, conf)
        OSSLog.enableLog() // 开启OSS日志
        uploader = OssImageLoader(oss, bucket)
        return uploader
    }

    fun createUploaderWithHandler(endPoint: String?, bucket: String?, ossAccessBean: OssAccessBean?, handler: Handler?): OssImageLoader? {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数5个
        conf.maxErrorRetry = 2  // 失败后最大重试2次
        // Only the handler variant turns off the CRC64 check and sets a callback URL on the
        // uploader.
        conf.isCheckCRC64 = false
        val credentialProvider = OSSStsTokenCredentialProvider(
                ossAccessBean?.accessKeyId,
                ossAccessBean?.accessKeySecret,
                ossAccessBean?.securityToken)
        val oss = OSSClient(MyApplication.instance, endPoint, credentialProvider, conf)
        OSSLog.enableLog() // 开启OSS日志
        uploader = OssImageLoader(oss, bucket, handler)
        uploader?.setCallbackUrl("api.app.example/api/callback/fileUpload")
        return uploader
    }

    interface TokenCallback{
        fun onSuccess(bean: OssAccessBean?)
        fun onError(code:String?,msg:String?)
    }

    /**
     * Destroys the data source but leaves the field set, so later token requests still go to it.
     */
    fun releaseDataSource() {
      dataSource?.destroy()
    }
}
