/*
 * Drives the order detail screen through its view and a DriverRepository. Each of the three
 * operations puts the view into its loading state, calls the repository, and in both callbacks
 * ends the loading state before passing on the order, the untyped result or the error code and
 * message. The view is read through ?. only when a callback runs, so once it is set to null,
 * results no longer reach any screen. destroy releases both data sources but leaves the view as it
 * is.
 */
package com.obbelor.driver.ui.route

import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.ui.login.LoginModel

/**
 * Registers itself with the view while being constructed and creates its own repository, so the
 * view holds this presenter from the start.
 */
class OrderDetailPresenterImpl(var view: OrderDetailContract.OrderDetailView?) : OrderDetailContract.OrderDetailPresenter {

    var loginSource: LoginModel? = null
    var dataSource: DriverDataSource? = null

    /**
     * setPresenter runs before dataSource is assigned. If the view calls back into the presenter
     * from inside setPresenter, dataSource is still null and those ?. calls do nothing.
     */
    init {
        this.view?.setPresenter(this)
        this.dataSource = DriverRepository()
    }

    override fun start() {
    }

    /**
     * Both calls are null-safe. This does not clear view, so only setting view to null stops a
     * late callback from reaching the screen.
     */
    override fun destroy() {
        loginSource?.destroy()
        dataSource?.destroy()
    }

    /**
     * Both callbacks hide the loading indicator before passing on the order or the error. Nothing
     * reaches the view once it is null.
     */
    override fun getOrderDetail(driverId: Int?, isGetOriginDistance: Boolean?, orderId: Int?) {
        // showLoad comes first so that the showLoadFinish in either callback always has a loading
        // state to close.
        view?.showLoad()
        // getOrderDetail takes orderId first, then isGetOriginDistance, then driverId, which is
        // the reverse of this method's parameters.
        dataSource?.getOrderDetail(orderId,isGetOriginDistance,driverId,object : ResultCallback<OrderBean?>{
            override fun onSuccess(datas: OrderBean?) {
                // apply makes the view the receiver, so showLoadFinish and showOrderUpdate are
                // both skipped together when the view is null.
                view?.apply {
                    showLoadFinish()
                    showOrderUpdate(datas)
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
     * This uses the same loading bracket as getOrderDetail, but the order returned by the status
     * change goes to showOrder rather than showOrderUpdate.
     */
    override fun updateOrderStatus(orderId: Int?, status: Int?) {
        view?.showLoad()
        // orderId is sent as text. A null Int? becomes the string "null" through toString.
        dataSource?.updateOrderStatus(orderId.toString(),status, object : ResultCallback<OrderBean?> {
            override fun onSuccess(datas: OrderBean?) {
                view?.apply {
                    showLoadFinish()
                    showOrder(datas)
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

    override fun cancelOrder(orderId: Int?, remark: String?) {
        view?.showLoad()
        // The remark goes to the order's driver cancel (rejectOrder). The untyped result goes to
        // showResult.
        dataSource?.rejectOrder(orderId, remark,object : ResultCallback<Any?>{
            override fun onSuccess(datas: Any?) {
                view?.apply {
                    showLoadFinish()
                    showResult(datas)
                }
            }

            // All three failure paths end the same way, so the view gets one error shape whatever
            // the operation was.
            override fun onFailure(code: String?, msg: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, msg)
                }
            }
        })
    }


}
