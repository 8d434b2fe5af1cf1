/*
 * Sends status changes for long-distance orders from the navigation view to DriverRepository. The
 * constructor passes this presenter to the view through setPresenter and then creates the
 * repository. updateStatus is a single round trip that ends in either onOrderStatusSaved or
 * showError. destroy releases the repository.
 */
package com.obbelor.driver.ui.route.navig

import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class NavigPresenter(var view: NavigContract.NavigView?) : NavigContract.Presenter {

    var dataSource: DriverDataSource? = null

    init {
        // setPresenter runs before dataSource is assigned, so calls made from inside setPresenter
        // reach no repository.
        this.view?.setPresenter(this)
        this.dataSource = DriverRepository()
    }

    override fun start() {
    }

    override fun destroy() {
        dataSource?.destroy()
    }

    /**
     * orderId, status and subtype go to updateLongDistanceOrderStatus in that order. Both
     * callbacks hide the loading indicator first.
     */
    override fun updateStatus(orderId: Int?, status: Int?, subtype: Int?) {
        view?.showLoad()
        dataSource?.updateLongDistanceOrderStatus(orderId, status, subtype, object : ResultCallback<Any?> {
            override fun onSuccess(datas: Any?) {
                view?.apply {
                    showLoadFinish()
                    onOrderStatusSaved(datas)
                }
            }

            // The failure code and message reach the view unchanged, after loading is hidden.
            override fun onFailure(code: String?, msg: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, msg)
                }
            }
        })

    }

}
