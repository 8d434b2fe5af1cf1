package com.obbelor.driver.ui.route.presenter

import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.ui.login.LoginModel

/**
 * Registers itself with the view on construction and always uses its own DriverRepository. A null
 * view is allowed, and then every callback is simply dropped.
 */
class RoutePresenter(initialView: RouteContract.RouteView?) : RouteContract.Presenter {
    var loginSource: LoginModel? = null
    var view: RouteContract.RouteView? = null
    var dataSource: DriverDataSource? = null

    init {
        this.view = initialView
        this.view?.setPresenter(this)
        this.dataSource = DriverRepository()
    }

    override fun confirmOrder(orderId: Int?, reason: String?) {
        // Each request pairs showLoad with showLoadFinish on both success and failure, so the
        // loading indicator closes either way.
        this.view?.showLoad()
        this.dataSource?.cancelShareRouteByDriver(orderId, reason, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                // The view is read when the reply arrives, not when the request starts. Clearing
                // it before then silences the callback.
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showConfirmed(result)
                }
            }

            override fun onFailure(code: String?, message: String?) {
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showError(code,message)
                }
            }
        })
    }

    override fun submitOrder(key: String?, value: String?) {
        this.view?.showLoad()
        this.dataSource?.acceptLongDistanceOrder(key, value, object : ResultCallback<Any?> {
            override fun onSuccess(obj: Any?) {
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showResult(obj)
                }
            }

            override fun onFailure(str: String?, str2: String?) {
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showError(str, str2)
                }
            }
        })
    }

    override fun loadOrder(orderId: Int?) {
        this.view?.showLoad()
        this.dataSource?.getLongDistanceOrder(orderId, object : ResultCallback<LongDistanOrder?> {
            override fun onSuccess(order: LongDistanOrder?) {
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showOrder(order)
                }
            }

            override fun onFailure(str: String?, str2: String?) {
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showError(str, str2)
                }
            }
        })
    }

    override fun start() {
    }

    override fun destroy() {
        // Pending requests are cancelled with the data source, so none calls back into view.
        this.loginSource.let { loginModel -> loginModel?.destroy() }
        this.dataSource?.destroy()
    }
}
