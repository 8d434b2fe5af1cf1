package com.obbelor.driver.ui.login

import com.obbelor.driver.bean.DriverInfo
import com.obbelor.driver.data.ResponseSubscriber
import com.obbelor.driver.data.ResultCallback
import com.obbelor.driver.data.DriverApi
import com.gxtc.commlibrary.data.BaseRepository

/**
 * Each request wraps the caller's callback in ResponseSubscriber and hands the subscription to
 * addSub. LoginPresenter.destroy calls destroy on this repository.
 */
class LoginRepositoryImpl : BaseRepository(), LoginModel {
    override fun sendCode(phone: String?, callBack: ResultCallback<Any>) {
        val subscription = DriverApi.getService().sendCode(phone)
            .d(i.s.c_2.f())
            .a(i.l.e.a_2.b())
            .b(ResponseSubscriber(callBack))
        addSub(subscription)
    }


    override fun login(
        deviceId: String?, appVersion: String?, latitude: Double?, longitude: Double?, phone: String?, platform: String?, fcmToken: String?, password: String?, checkCode: String?, callBack: ResultCallback<Any>
    ) {
        // Arguments reach the service in the same order as this method's parameters.
        val subscription = DriverApi.getService().login(deviceId, appVersion, latitude, longitude, phone, platform, fcmToken, password, checkCode)
            .d(i.s.c_2.f())
            .a(i.l.e.a_2.b())
            .b(ResponseSubscriber(callBack))
        addSub(subscription)
    }

    override fun fetchRegisterForm(callBack: ResultCallback<Any>) {
        val subscription = DriverApi.getService().fetchRegisterForm()
            .d(i.s.c_2.f())
            .a(i.l.e.a_2.b())
            .b(ResponseSubscriber(callBack))
        addSub(subscription)
    }


    override fun loadDriverInfo(callBack: ResultCallback<DriverInfo>) {
        val subscription = DriverApi.getService().getDriverInfo()
            .d(i.s.c_2.f())
            .a(i.l.e.a_2.b())
            .b(ResponseSubscriber(callBack))
        addSub(subscription)
    }


}
