/*
 * Presenter for an order view. It registers itself with the view when created, turns
 * updateOrderStatus into a repository call whose result goes back to the view, and releases its
 * data sources on destroy.
 */
package com.obbelor.driver.ui.route

import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.ui.login.LoginModel

/**
 * 司机端 逻辑实现层
 */
class DriveRoutePresenter(view: OrderContract.OrderView?) : OrderContract.OrderPresenter {

    var loginSource: LoginModel? = null

    /**
     * Nullable, so every use goes through ?. and is skipped once the view is null.
     */
    var view: OrderContract.OrderView? = view


    init {
        // This runs before orderSource is initialised. If the view calls loadOrder from
        // setPresenter, orderSource is still null and the lookup is skipped.
        this.view?.setPresenter(this)
    }

    var orderSource: DriverDataSource? = DriverRepository()

    override fun start() {

    }

    /**
     * Both sources are released, and either one being null is skipped.
     */
    override fun destroy() {
        loginSource?.destroy()
        orderSource?.destroy()
    }

    override fun updateOrderStatus(orderId: Int?, status: Int?) {
        // The loading state starts before the request and is ended in either callback.
        this.view?.showLoad()
        // A null orderId is sent as the string "null".
        orderSource?.updateOrderStatus(orderId.toString(), status, object : ResultCallback<OrderBean> {
            // The view is read when the answer arrives, so if it was set to null by then, the
            // answer is dropped.
            override fun onSuccess(bean: OrderBean?) {
                // showLoadFinish runs before the result on both paths, so the loading state always
                // ends.
                view?.apply {
                    showLoadFinish()
                    showOrder(bean)
                }
            }

            override fun onFailure(errorCode: String?, message: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(errorCode, message)
                }
            }

        })
    }

}
