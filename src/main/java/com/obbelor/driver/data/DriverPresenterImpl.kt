/*
 * Serves login status, driver info, operator login and logout by handing each request to a model
 * and routing its callback to the view. Driver info comes from loginModel and the other three come
 * from dataSource. Each request shows a loader first and hides it again in both onSuccess and
 * onFailure, then passes on the payload or the error code and message. destroy releases both
 * models.
 */
package com.obbelor.driver.data

import com.obbelor.driver.bean.DriverInfo
import com.obbelor.driver.bean.DriverLoginStatusBean
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.ui.login.LoginModel
import com.obbelor.driver.ui.login.LoginRepositoryImpl

class DriverPresenterImpl(var view: DriverContract.DriverView?) : DriverContract.DriverPresenter {
    // The view is bound before the models are created
    init {
        view?.setPresenter(this)
    }

    /**
     * Kotlin runs initializers in declaration order, so these are still null while setPresenter
     * runs in init. Calls made back into the presenter at that moment skip the model through the
     * safe calls.
     */
    var loginModel: LoginModel? = LoginRepositoryImpl()
    var dataSource: DriverDataSource? = DriverRepository()

    override fun start() {}
    /**
     * The view is left set here. Because view is a var checked again when each callback fires,
     * setting it to null stops all later UI updates.
     */
    override fun destroy() {
        loginModel?.destroy()
        dataSource?.destroy()
    }

    override fun operatorLogin() {
        view?.showLoad()
        dataSource?.operatorLogin(object : ResultCallback<Any> {
            override fun onSuccess(data: Any?) {
                view?.let {
                    it.showLoadFinish()
                    // The operator-login payload goes to showSubmitResult, while the logout
                    // payload goes to showStatusResult.
                    it.showSubmitResult(data)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.let {
                    it.showLoadFinish()
                    it.showError(code, msg)
                }
            }

        })
    }

    override fun logoutOperator(userId: Int?) {
        view?.showLoad()
        dataSource?.logoutOperator(userId, object : ResultCallback<Any> {
            override fun onSuccess(data: Any?) {
                view?.let {
                    it.showLoadFinish()
                    it.showStatusResult(data)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.let {
                    it.showLoadFinish()
                    it.showError(code, msg)
                }
            }

        })
    }

    override fun loadLoginStatus() {
        view?.showLoad()
        dataSource?.getLoginStatus(object : ResultCallback<DriverLoginStatusBean> {
            override fun onSuccess(data: DriverLoginStatusBean?) {
                view?.let {
                    it.showLoadFinish()
                    it.showLoginStatus(data)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.let {
                    it.showLoadFinish()
                    it.showError(code, msg)
                }
            }

        })
    }

    override fun loadDriverInfo() {
        view?.showLoad()
        loginModel?.loadDriverInfo(object : ResultCallback<DriverInfo> {
            override fun onSuccess(data: DriverInfo?) {
                view?.let {
                    it.showLoadFinish()
                    it.showDriverInfo(data)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.let {
                    it.showLoadFinish()
                    it.showError(code, msg)
                }
            }

        })
    }
}
