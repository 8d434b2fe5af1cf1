/*
 * Loads one page of cash records for the record list and routes the answer to the view. The loader
 * is shown before the request and hidden when any answer arrives. The view then gets the empty
 * state, the records or the error.
 */
package com.obbelor.driver.ui.wallet.withdraw

import com.obbelor.driver.bean.CashBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class WithdrawRecordPresenter(var view: CashRecordContract.View2?) : CashRecordContract.Presenter {

    var dataSource: DriverDataSource? = null

    init {
        view?.setPresenter(this)
        dataSource = DriverRepository()
    }

    override fun loadRecords(status: Int?, pageSize: Int?, page: Int?) {
        view?.showLoad()
        dataSource?.getCashList(status, pageSize, page, object : ResultCallback<List<CashBean>> {
            override fun onSuccess(result: List<CashBean>?) {
                view?.run {
                    showLoadFinish()
                    // Only an empty first page counts as empty, and a null result counts as size
                    // 0. For example, page 3 returning zero beans goes to showRecords, which the
                    // list view reads as the end of the data.
                    if (page == 1 && (result?.size ?: 0) == 0) {
                        showEmpty()
                    } else {
                        showRecords(result)
                    }
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.run {
                    showLoadFinish()
                    showError(code, msg)
                }
            }
        })
    }

    override fun start() {

    }

    override fun destroy() {
        dataSource?.destroy()
    }
}
