/*
 * Fetches QR URLs, routes, orders and scan logs from a DriverRepository and passes each result to
 * the matching show method on the view. Each load method issues one request with an anonymous
 * ResultCallback. The callback clears the loading state and then either shows the data, shows the
 * empty state or reports the error. The view and the source are nullable vars reached through ?.,
 * so a null view or source turns each call into a no-op.
 */
package com.obbelor.driver.ui.qrcode

import com.obbelor.driver.bean.LinesBean
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.ScanLogBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class QrcodePresenter(var view: QrcodeContract.View2?): QrcodeContract.Presenter {
    /**
     * A new repository is created for each presenter and released in destroy.
     */
    var source: DriverDataSource? = DriverRepository()

    init {
        view?.setPresenter(this)
    }

    /**
     * Only the data source is released; the view reference stays set.
     */
    override fun destroy() {
       source?.destroy()
    }

    override fun loadScanOrderQrUrl(lineId: Int?, shareRouteId: Int?) {
        view?.showLoad()
        // The getScanOrderQrUrl result is handed to showScanOrderQrUrl.
        source?.getScanOrderQrUrl(lineId,shareRouteId,object : ResultCallback<String>{
            override fun onFailure(code: String?, msg: String?) {
                view?.showError(code,msg)
            }

            // On success the loading state is cleared before the URL, which may be null, is passed
            // on.
            override fun onSuccess(t: String?) {
                view?.showLoadFinish()
                view?.showScanOrderQrUrl(t)
            }
        })
    }

    /**
     * No showLoad is issued before this request; the getOrderQrCodeUrl result goes to showOrderQrCodeUrl.
     */
    override fun loadOrderQrCodeUrl() {
        source?.getOrderQrCodeUrl(object : ResultCallback<String>{
            override fun onSuccess(t: String?) {
               view?.showLoadFinish()
                view?.showOrderQrCodeUrl(t)
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.showError(code,msg)
            }
        })
    }

    override fun loadLines(originName: String?, destName: String?, pageNum: Int?, pageSize: Int?) {
        view?.showLoad()
        source?.getScanLines(originName,destName,pageNum,pageSize,object : ResultCallback<List<LinesBean>>{
            override fun onSuccess(t: List<LinesBean>?) {
                view?.showLoadFinish()
                // A null or empty route list ends in showEmpty instead of showLines.
                if (t.isNullOrEmpty()){
                    view?.showEmpty()
                }else{
                    view?.showLines(t)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(code,msg)
            }
        })
    }

    /**
     * All eleven filters go to searchOrders in the same order and are neither checked nor
     * defaulted here, so null values reach the data source unchanged.
     */
    override fun loadOrders(pageIndex: Int?, pageLimit: Int?, orderNo: String?, status: Int?, originName: String?, destName: String?, startDate: String?, endDate: String?, keyword: String?, statusList: MutableList<Int>?, lineId: Int?) {
        view?.showLoad()
        source?.searchOrders(pageIndex, pageLimit, orderNo, status, originName
                                            , destName, startDate, endDate, keyword
                                            , statusList, lineId,object : ResultCallback<List<OrderBean>>{
            override fun onSuccess(t: List<OrderBean>?) {
               view?.showLoadFinish()
               // As with routes, a null or empty order list shows the empty state, so showOrders
               // only receives non-empty lists.
               if (t.isNullOrEmpty()){
                   view?.showEmpty()
               }else{
                   view?.showOrders(t)
               }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(code,msg)
            }

        })
    }

    override fun loadScanLogs(pageIndex: Int?, pageLimit: Int?, lineId: Int?, shareRouteId: Int?) {
        view?.showLoad()
        source?.getScanLogs(pageIndex, pageLimit, lineId, shareRouteId, object : ResultCallback<List<ScanLogBean>>{
            override fun onSuccess(t: List<ScanLogBean>?) {
                view?.showLoadFinish()
                // Unlike the route and order loaders, this one has no empty check: a null or empty
                // list goes straight to showScanLogs, so the view must handle both.
                view?.showScanLogs(t)
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(code,msg)
            }
        })
    }

    override fun start() {
    }
}
