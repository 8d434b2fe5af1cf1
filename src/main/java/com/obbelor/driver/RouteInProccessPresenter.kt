/*
 * Presenter for the in-progress route screen. It has two queries: the in-progress order list and a
 * filtered search. Each shows loading, calls the repository, and hides loading before passing the
 * outcome to the view. The view is checked for null in each callback, so setting it to null stops
 * UI updates.
 */
package com.obbelor.driver

import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class RouteInProccessPresenter(var view: RouteInprocessContract.View?) : RouteInprocessContract.Presenter {
    var dataSource: DriverDataSource? = null

    init {
        view?.setPresenter(this)
        dataSource = DriverRepository()
    }

    override fun loadInProcessOrders(pageIndex: Int?, pageSize: Int?) {
        view?.showLoad()
        dataSource?.getInProgressOrders(pageIndex, pageSize, object : ResultCallback<List<OrderBean?>?> {
            override fun onSuccess(orders: List<OrderBean?>?) {
                view?.let {
                    it.showLoadFinish()
                    // A null list or a zero-size list goes to showEmpty, so showOrders only ever
                    // gets a non-empty list.
                    if (orders == null || orders.size == 0) {
                        it.showEmpty()
                    } else {
                        it.showOrders(orders)
                    }
                }
            }

            override fun onFailure(code: String?, message: String?) {
                view?.let {
                    it.showLoadFinish()
                    it.showError(code, message)
                }
            }
        })
    }

    override fun loadFilteredOrders(
        pageIndex: Int?,
        pageSize: Int?,
        mainStatus: String?,
        match: Int?,
        orderBy: String?,
        status: String?,
        type: String?,
        createdOnStart: String?,
        createdOnEnd: String?,
        mainStatusList: List<Int>?,
        subType: Int?
    ) {
        view?.showLoad()
        // Every filter argument goes through unchanged and may be null; this presenter does no
        // checking or defaults.
        dataSource?.searchOrders(
            pageIndex,
            pageSize,
            mainStatus,
            match,
            orderBy,
            status,
            type,
            createdOnStart,
            createdOnEnd,
            mainStatusList,
            subType,
            object : ResultCallback<List<OrderBean?>?> {
                override fun onSuccess(orders: List<OrderBean?>?) {
                    view?.apply {
                        showLoadFinish()
                        // Unlike loadInProcessOrders, there is no empty check here: null or empty
                        // results go to showFilteredOrders as they are.
                        showFilteredOrders(orders)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    view?.apply {
                        showLoadFinish()
                        showError(code, message)
                    }
                }
            }
        )
    }

    override fun start() {
    }

    override fun destroy() {
        // Only the repository is released; the view field keeps its reference.
        dataSource?.destroy()
    }
}
