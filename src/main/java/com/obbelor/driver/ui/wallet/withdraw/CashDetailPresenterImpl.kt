/*
 * Loads one withdrawal's detail for a view. Building the presenter registers it with the view and
 * creates its own repository. loadCashDetail then shows a loading state and queries the
 * repository. Each callback hides loading before it shows the detail, an empty state or the error.
 * destroy passes cleanup on to the repository.
 */
package com.obbelor.driver.ui.wallet.withdraw

import com.obbelor.driver.bean.CashDetailBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class CashDetailPresenterImpl(var view : CashDetailContract.CashDetailView?) : CashDetailContract.CashDetailPresenter {
    var model: DriverDataSource? = null

    init {
        view?.setPresenter(this)
        model = DriverRepository()
    }

    override fun start() {

    }

    override fun destroy() {
        model?.destroy()
    }

    override fun loadCashDetail(id:Int?) {
        view?.showLoad()
        model?.getCashDetail(id, object : ResultCallback<CashDetailBean> {
            override fun onSuccess(data: CashDetailBean?) {
                view?.showLoadFinish()
                // A successful call with a null payload shows the empty state instead of a detail.
                data?.let {
                    view?.showCashDetail(data)
                } ?: view?.showEmpty()
            }
            override fun onFailure(code: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(code, msg)
            }
        })
    }
}
