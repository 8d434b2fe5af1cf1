/*
 * Defines the server calls behind login. Each method takes a ResultCallback that receives either
 * success data or an error code and message. As a BaseSource, an implementation also offers the
 * destroy that LoginPresenter calls.
 */
package com.obbelor.driver.ui.login

import com.obbelor.driver.bean.DriverInfo
import com.obbelor.driver.data.callback.ResultCallback
import com.gxtc.commlibrary.data.BaseSource

interface LoginModel : BaseSource {

    fun sendCode(phone: String?, callBack: ResultCallback<Any>)

    fun login(
        deviceId: String?,
        appVersion: String?,
        latitude: Double?,
        longitude: Double?,
        phone: String?,
        platform: String?,
        fcmToken: String?,
        password: String?,
        checkCode: String?,
        callBack: ResultCallback<Any>
    )

    fun logout(callBack: ResultCallback<Any>)

    fun loadDriverInfo(callBack: ResultCallback<DriverInfo>)

}
