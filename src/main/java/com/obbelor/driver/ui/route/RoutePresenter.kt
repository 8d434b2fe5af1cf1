/*
 * Connects the route view to DriverRepository for cancelling an order. The constructor hands this
 * presenter to the view and creates the repository. cancelOrder shows loading, then either reports
 * the untyped reply to showOrderCancelled or passes the error code and message to showError,
 * hiding loading in both cases. destroy releases the data sources.
 */
package com.obbelor.driver.ui.route

import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.ui.login.LoginModel

class RoutePresenter(var view: RouteContract.View2?) : RouteContract.Presenter {

    var loginSource: LoginModel? = null
    var dataSource: DriverDataSource? = null

    init {
        this.view?.setPresenter(this)
        this.dataSource = DriverRepository()
    }

    override fun start() {
    }

    override fun destroy() {
        loginSource?.destroy()
        dataSource?.destroy()
    }

    override fun cancelOrder(orderId:Int?, reason: String?) {
        view?.showLoad()
        // The view is read again inside each callback, so a view set to null before the reply
        // arrives gets no updates.
        dataSource?.rejectOrder(orderId,reason,object : ResultCallback<Any?> {
            override fun onSuccess(datas: Any?) {
                view?.apply {
                    showLoadFinish()
                    showOrderCancelled(datas)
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

}
