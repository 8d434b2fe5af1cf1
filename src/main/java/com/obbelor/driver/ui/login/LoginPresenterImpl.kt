/*
 * Presenter for the line-management screen that turns each view request into one asynchronous data
 * call. Logout goes through the LoginModel, while line lists, the driver's own lines, line updates
 * and the SMS reminder setting go through the DriverDataSource. Every request first calls
 * showLoad, and both callback branches call showLoadFinish before passing the result to a matching
 * view method or to showError. The view is held as nullable, so callbacks that arrive after it is
 * set to null do nothing.
 */
package com.obbelor.driver.ui.login

import com.obbelor.driver.bean.LineBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import okhttp3.RequestBody

/**
 * 路线管理Presenter实现
 */
class LoginPresenterImpl(var view : LineContract.LineView?) : LineContract.LinePresenter {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * the two initializers below. While setPresenter executes, dataSource and remoteSource are
     * still null, and any presenter call made from inside it would skip its data request.
     */
    init {
        view?.setPresenter(this)
    }

    var dataSource : LoginModel? = LoginRepositoryImpl()
    var remoteSource : DriverDataSource? = DriverRepository()

    override fun start() {
    }

    override fun logout() {
        view?.showLoad()
        dataSource?.logout(object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                view?.apply {
                    showLoadFinish()
                    showLogoutResult(result)
                }
            }

            override fun onFailure(code: String?, message: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, message)
                }
            }
        })
    }

    override fun destroy() {
        dataSource?.destroy()
    }

    override fun submitLineRequest(body: RequestBody) {
        view?.showLoad()
        remoteSource?.updateDriverLine(body, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                view?.apply {
                    showLoadFinish()
                    showLineUpdateResult(result)
                }
            }

            override fun onFailure(code: String?, message: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, message)
                }
            }
        })
    }

    override fun getLines() {
        view?.showLoad()
        remoteSource?.getLineList(object : ResultCallback<List<LineBean>?> {
            // A null or empty list is passed to showLines unchanged, and the view decides how to
            // display it.
            override fun onSuccess(result: List<LineBean>?) {
                view?.apply {
                    showLoadFinish()
                    showLines(result)
                }
            }

            override fun onFailure(code: String?, message: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, message)
                }
            }
        })
    }

    override fun getDriverLines() {
        view?.showLoad()
        remoteSource?.getDriverLines(object : ResultCallback<List<LineBean>?> {
            override fun onSuccess(result: List<LineBean>?) {
                view?.apply {
                    showLoadFinish()
                    // Same list type as getLines, but the result goes to showLineGroups instead of
                    // showLines.
                    showLineGroups(result)
                }
            }

            override fun onFailure(code: String?, message: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, message)
                }
            }
        })
    }

    override fun setRemindSms(remindSmsFlg: Boolean?) {
        view?.showLoad()
        // remindSmsFlg may be null and is forwarded as is.
        remoteSource?.setRemindSms(remindSmsFlg, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                view?.apply {
                    showLoadFinish()
                    showRemindSmsResult(result)
                }
            }

            override fun onFailure(code: String?, message: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, message)
                }
            }
        })
    }
}
