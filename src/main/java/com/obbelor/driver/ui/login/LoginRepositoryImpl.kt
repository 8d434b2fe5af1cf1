/*
 * Implements LoginModel through the driver API service, with one request per method. Each request
 * runs on the IO scheduler and delivers on the Android main thread. A ResponseSubscriber turns the
 * response into the callback's onSuccess or onFailure, and every subscription is registered with
 * the base repository through addSub.
 */
package com.obbelor.driver.ui.login

import android.os.Build
import com.obbelor.driver.bean.DriverInfo
import com.obbelor.driver.data.callback.ResponseSubscriber
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.api.DriverApi
import com.gxtc.commlibrary.data.BaseRepository
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginRepositoryImpl : BaseRepository(), LoginModel {
    override fun sendCode(phone: String?, callBack: ResultCallback<Any>) {
        // The phone is sent exactly as given; format checks happen only in the activity.
        val subscription = DriverApi.getService().sendVerificationSms(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseSubscriber(callBack))
        addSub(subscription)
    }


    /**
     * The service takes its arguments in a different order: appVersion before deviceId, the OS
     * release ahead of the password, and the push token last.
     */
    override fun login(
        deviceId: String?, appVersion: String?, latitude: Double?, longitude: Double?, phone: String?, platform: String?, fcmToken: String?, password: String?, checkCode: String?, callBack: ResultCallback<Any>
    ) {
        // Each value goes to the service field of its meaning (the push token is the registration id, the OS version
        // the device's); the service has no field for checkCode.
        val subscription = DriverApi.getService().login(appVersion, deviceId, latitude, longitude, phone, platform, Build.VERSION.RELEASE, password, fcmToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseSubscriber(callBack))
        addSub(subscription)
    }

    override fun logout(callBack: ResultCallback<Any>) {
        val subscription = DriverApi.getService().logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseSubscriber(callBack))
        addSub(subscription)
    }


    /**
     * The observable yields DriverInfo, so ResponseSubscriber hands the callback that type instead
     * of Any.
     */
    override fun loadDriverInfo(callBack: ResultCallback<DriverInfo>) {
        val subscription = DriverApi.getService().getProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseSubscriber(callBack))
        addSub(subscription)
    }


}
