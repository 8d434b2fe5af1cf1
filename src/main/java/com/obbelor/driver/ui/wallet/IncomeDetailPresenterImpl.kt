/*
 * Fetches one income record from the driver repository and reports it to the view. The view gets
 * showLoad first, then showLoadFinish, then an error, an empty state or the record. Creating the
 * presenter also registers it with the view.
 */
package com.obbelor.driver.ui.wallet

import com.obbelor.driver.bean.IncomeDetailBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class IncomeDetailPresenterImpl(var view: IncomeDetailContract.IncomeDetailView?) : IncomeDetailContract.IncomeDetailPresenter {

    override fun start() {

    }

    var repository: DriverDataSource? = null


    init {
        view?.setPresenter(this)
        repository = DriverRepository()
    }

    override fun loadIncomeDetail(paymentId: Int?) {
        view?.showLoad()
        repository?.getIncomeDetail(paymentId, object : ResultCallback<IncomeDetailBean> {
            override fun onFailure(code: String?, msg: String?) {
                view?.apply {
                    showLoadFinish()
                    showError(code, msg)
                }
            }

            override fun onSuccess(info: IncomeDetailBean?) {
                view?.apply {
                    showLoadFinish()
                    // A successful reply with no body is shown as empty, not as an error.
                    if (info == null) {
                        showEmpty()
                        return@onSuccess
                    }
                    showIncomeDetail(info)
                }
            }
        })
    }

    override fun destroy() {
        repository?.destroy()
    }
}
