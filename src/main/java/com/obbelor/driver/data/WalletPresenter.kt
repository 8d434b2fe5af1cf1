package com.obbelor.driver.data

import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.ShareRouteBean
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.ui.wallet.WalletContract

class WalletPresenter(var view: WalletContract.View2?) : WalletContract.Presenter {

    init {
        // Runs before model is assigned below, so any load triggered from inside setPresenter
        // finds model null and does nothing.
        view?.setPresenter(this)
    }

    // Created after the presenter has been handed to the view
    var model: DriverDataSource? = DriverRepository()

    override fun start() {
    }

    override fun loadOrders(page: Int?, pageSize: Int?) {
        // Both completion paths below call showLoadFinish, closing this loading state whether the
        // request succeeds or fails.
        view?.showLoad()
        model?.getHistoryOrders(page, pageSize, object : ResultCallback<List<OrderBean>> {
            override fun onSuccess(result: List<OrderBean>?) {
                // Stop here if the view was set to null while the request was in flight.
                if (view == null) return

                view?.showLoadFinish()
                // A null list and an empty list both count as no orders, so showOrders only ever
                // receives a non-empty list.
                if (result == null || result.size == 0) {
                    view?.showEmpty()
                } else {
                    view?.showOrders(result)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                if (view == null) return

                view?.showLoadFinish()
                view?.showError(code, msg)
            }

        })
    }

    override fun destroy() {
        model?.destroy()
    }

    override fun confirmScanOrder(orderId: Int?, shareRouteId: Int?) {
        model?.modifyOrder(orderId, shareRouteId, object : ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                view?.onJoinSuccess(result)
            }

            override fun onFailure(code: String?, msg: String?) {
                if (view == null) return

                view?.showLoadFinish()
                view?.showError(code, msg)
            }

        })
    }

    override fun grabOrder(orderId: String?) {
        model?.bindAccount(orderId, object : ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                view?.onOrderGrabbed(result)
            }

            override fun onFailure(code: String?, msg: String?) {
                if (view == null) return

                view?.showLoadFinish()
                view?.showError(code, msg)
            }

        })
    }

    override fun acceptOrder(orderId: String?, subtype: String?) {
        model?.saveSetting(orderId, subtype, object : ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                view?.onOrderAccepted(result)
            }

            override fun onFailure(code: String?, msg: String?) {
                if (view == null) return

                view?.showLoadFinish()
                view?.showError(code, msg)
            }

        })
    }

    override fun loadShareRoutes(lineId: Int?, page: Int?, pageSize: Int?) {
        view?.showLoad()
        model?.getShareRoutes(lineId, page, pageSize, object : ResultCallback<List<ShareRouteBean>> {
            override fun onSuccess(result: List<ShareRouteBean>?) {
                if (view == null) return
                view?.showLoadFinish()
                // Unlike loadOrders, a null or empty result goes straight to showShareRoutes, so
                // the view must handle both.
                view?.showShareRoutes(result)
            }

            override fun onFailure(code: String?, msg: String?) {
                if (view == null) return
                view?.showLoadFinish()
                view?.showError(code, msg)
            }

        })
    }
}
