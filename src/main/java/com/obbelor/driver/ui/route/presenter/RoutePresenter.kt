/*
 * Connects the route screen to the driver data source. Each of the three actions shows a loading
 * state, calls one DriverDataSource method with an anonymous ResultCallback, and on either outcome
 * hides loading before handing the view either the result or the error code and message. The
 * constructor binds the view to this presenter and creates its own DriverRepository, which destroy
 * releases.
 */
package com.obbelor.driver.ui.route.presenter

import com.obbelor.driver.bean.LongDistanOrder
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.ui.login.LoginModel

class RoutePresenter(initialView: RouteContract.RouteView?) : RouteContract.Presenter {
    var loginSource: LoginModel? = null
    var view: RouteContract.RouteView? = null
    var dataSource: DriverDataSource? = null

    init {
        this.view = initialView
        // setPresenter runs inside the constructor, so the view holds this presenter before it can
        // call any action method.
        this.view?.setPresenter(this)
        this.dataSource = DriverRepository()
    }

    override fun cancelTrip(shareId: Int?, reason: String?) {
        this.view?.showLoad()
        this.dataSource?.cancelShareRouteByDriver(shareId, reason, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                // view is read when the callback fires, not captured when the request starts, so a
                // view set in between receives the answer. Loading is hidden on both outcomes
                // before the view acts on the result.
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showTripCancelled(result)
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

    override fun submitOrder(orderId: String?, subtype: String?) {
        this.view?.showLoad()
        this.dataSource?.acceptLongDistanceOrder(orderId, subtype, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showResult(result)
                }
            }

            override fun onFailure(code: String?, message: String?) {
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showError(code, message)
                }
            }
        })
    }

    override fun loadOrder(shareId: Int?) {
        this.view?.showLoad()
        // The callback is typed with LongDistanOrder?, so the order reaches showOrder as nullable,
        // unlike the Any? results of the other two actions.
        this.dataSource?.getLongDistanceOrder(shareId, object : ResultCallback<LongDistanOrder?> {
            override fun onSuccess(order: LongDistanOrder?) {
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showOrder(order)
                }
            }

            override fun onFailure(code: String?, message: String?) {
                this@RoutePresenter.view.let { view ->
                    view?.showLoadFinish()
                    view?.showError(code, message)
                }
            }
        })
    }

    /**
     * start has no work; data loads only when the view calls loadOrder.
     */
    override fun start() {
    }

    override fun destroy() {
        // Pending requests are cancelled with the data source, so none calls back into view.
        this.loginSource.let { loginModel -> loginModel?.destroy() }
        this.dataSource?.destroy()
    }
}
