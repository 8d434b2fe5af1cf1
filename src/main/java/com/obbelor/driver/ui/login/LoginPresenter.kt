/*
 * Connects the login view to two data sources: LoginModel for codes and login, and
 * DriverDataSource for registration data. Each action shows loading and makes one asynchronous
 * request. Both the success and the failure path hide loading first, then forward the data or the
 * error to the view. The constructor links the presenter to the view, and destroy tears down both
 * sources, which LoginActivity calls from onDestroy.
 */
package com.obbelor.driver.ui.login

import com.obbelor.driver.bean.RegisterBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class LoginPresenter(view: LoginContract.View2?) : LoginContract.Presenter {
    /**
     * Nullable, so every callback uses ?. and is skipped when no view was given.
     */
    var view: LoginContract.View2? = null
    var repository: LoginModel?=null
    var source:DriverDataSource?=null

    init {
        this.view = view
        // Hands this presenter to the view during construction, before either source is created.
        this.view?.setPresenter(this)
        repository = LoginRepositoryImpl()
        source = DriverRepository()
    }

    override fun sendCode(phone: String?) {
        view?.showLoad()
        repository?.sendCode(phone, object : ResultCallback<Any> {
            override fun onSuccess(data: Any?) {
                // Loading is hidden before the result is forwarded, on both paths, so the view can
                // act on the data without a spinner still showing.
                view?.showLoadFinish()
                view?.onCodeSent(data)
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                view?.showLoadFinish()
                view?.showError(errorCode, errorMessage)
            }
        })
    }

    override fun login(
        deviceId: String?,
        appVersion: String?,
        latitude: Double?,
        longitude: Double?,
        phone: String?,
        platform: String?,
        fcmToken: String?,
        password: String?,
        checkCode: String?
    ) {
        view?.showLoad()
        repository?.login(deviceId, appVersion, latitude, longitude, phone, platform, fcmToken, password, checkCode, object : ResultCallback<Any> {
            override fun onSuccess(data: Any?) {
                view?.showLoadFinish()
                view?.onLoginResult(data)
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                view?.showLoadFinish()
                view?.showError(errorCode, errorMessage)
            }
        })
    }

    /**
     * Nothing to do here; every request starts from an explicit view action.
     */
    override fun start() {
    }

    /**
     * 加载注册信息
     */
    override fun loadRegisterInfo() {
        view?.showLoad()
        // Register data comes from DriverDataSource.getDriverApproval.
        source?.getDriverApproval(object : ResultCallback<RegisterBean> {
            override fun onSuccess(data: RegisterBean?) {
                view?.showLoadFinish()
                // The view treats this data as a reason to open registration, not as a login
                // result.
                view?.onRegisterRequired(data)
            }

            override fun onFailure(errorCode: String?, errorMessage: String?) {
                view?.showLoadFinish()
                view?.showError(errorCode, errorMessage)
            }
        })
    }


    /**
     * Delegates teardown to both sources; the view reference is left as it is.
     */
    override fun destroy() {
        repository?.destroy()
        source?.destroy()
    }
}
