/*
 * Runs the registration screen's requests. Each presenter method calls the matching
 * DriverDataSource operation on a DriverRepository and passes the callback outcome on to the view.
 * On success it hides the loading indicator and hands the bean or result to the matching show
 * method. On failure it passes code and message to showError. getLines, register and
 * updateRegistration show the loading indicator before sending their request.
 */
package com.obbelor.driver.ui.register

import com.obbelor.driver.bean.ConfigBean
import com.obbelor.driver.bean.LineBean
import com.obbelor.driver.bean.OssAccessBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.ui.login.LoginModel
import okhttp3.RequestBody

/**
 * view may be null; every call to it goes through view?., so results that arrive while it is null
 * are simply dropped.
 */
class RegisterPresenterImpl(var view: RegisterContract.RegisterView?) : RegisterContract.RegisterPresenter {
    var dataSource: LoginModel? = null

    init {
        // The presenter attaches itself to the view while it is being built, so creating it is
        // enough for the view to hold a reference to it.
        view?.setPresenter(this)
    }

    /**
     * All requests go through repository?., so while it is null every presenter method does
     * nothing and no callback ever fires.
     */
    var repository: DriverDataSource? = DriverRepository()

    override fun loadOssAccess() {
        repository?.getOssAccess(object : ResultCallback<OssAccessBean> {
            override fun onSuccess(bean: OssAccessBean?) {
                view?.apply {
                    showLoadFinish()
                    showOssAccess(bean)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.showError(code, msg)
            }
        })
    }

    override fun loadConfig(busType: Int?, fileName: String?) {
        repository?.getUploadConfig(busType, fileName, object : ResultCallback<ConfigBean> {
            override fun onSuccess(bean: ConfigBean?) {
                view?.apply {
                    showLoadFinish()
                    showConfig(bean)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.showError(code, msg)
            }
        })
    }

    override fun getLines() {
        view?.showLoad()
        repository?.getLineList(object : ResultCallback<MutableList<LineBean>> {
            // The repository's MutableList is forwarded as the read-only List that showLines
            // takes; a null list is passed on as null.
            override fun onSuccess(lines: MutableList<LineBean>?) {
                view?.apply {
                    showLoadFinish()
                    showLines(lines)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.showError(code, msg)
            }
        })
    }

    override fun register(requestBody: RequestBody?) {
        view?.showLoad()
        repository?.register(requestBody, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                view?.apply {
                    showLoadFinish()
                    showRegisterResult(result)
                }
            }

            // Failure first hides the loading indicator that was shown before the request, then
            // reports the code and message.
            override fun onFailure(code: String?, msg: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, msg)
                }
            }
        })
    }

    /**
     * The form goes out through the repository's updateRegistration call, and its result is passed
     * to showUpdateResult.
     */
    override fun updateRegistration(requestBody: RequestBody?) {
        view?.showLoad()
        repository?.updateRegistration(requestBody, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                view?.apply {
                    showLoadFinish()
                    showUpdateResult(result)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, msg)
                }
            }
        })
    }

    /**
     * No work happens on start; requests run only when the view calls the load, register or update
     * methods.
     */
    override fun start() {
    }

    /**
     * Only dataSource is released here; repository and view keep their references.
     */
    override fun destroy() {
        dataSource?.destroy()
    }

}
