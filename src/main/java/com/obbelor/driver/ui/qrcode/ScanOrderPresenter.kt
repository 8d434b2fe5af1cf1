/*
 * Loads scan-order statistics and paged scan orders from a DriverRepository into the view. Each
 * request shows the loading state first and clears it in both callbacks before any data or error
 * is shown. The constructor registers the presenter with the view through setPresenter.
 */
package com.obbelor.driver.ui.qrcode

import com.obbelor.driver.bean.ScanOrderBean
import com.obbelor.driver.bean.StaticBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import com.obbelor.driver.ui.login.LoginModel

class ScanOrderPresenter(var view: ScanOrderContract.View2?): ScanOrderContract.Presenter {
    var source: DriverDataSource? = DriverRepository()
    var loginModel: LoginModel? = null

    init {
        view?.setPresenter(this)
    }

    override fun destroy() {
        loginModel?.destroy()
    }

    /**
     * The paging values and the start and end times are passed to getScanOrders unchanged; no
     * defaults are applied here.
     */
    override fun loadScanOrders(pageNum: Int?, pageSize: Int?, startTime: String?, endTime: String?) {
        view?.showLoad()
        source?.getScanOrders(pageNum, pageSize, startTime, endTime,object : ResultCallback<List<ScanOrderBean>?>{

            override fun onSuccess(t: List<ScanOrderBean>?) {
                view?.showLoadFinish()
                // A null or empty page ends in showEmpty, so showScanOrders only receives orders
                // to display.
                if (t.isNullOrEmpty()){
                    view?.showEmpty()
                }else{
                    view?.showScanOrders(t)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(code,msg)
            }

        })
    }

    override fun loadStaticInfo() {
        view?.showLoad()
        source?.getScanOrderCount(object : ResultCallback<StaticBean>{
            override fun onSuccess(bean: StaticBean?) {
                view?.showLoadFinish()
                // A null bean stops here after the loading state has been cleared, so
                // showStaticInfo only ever receives a non-null StaticBean.
                bean ?: return
                view?.showStaticInfo(bean)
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
