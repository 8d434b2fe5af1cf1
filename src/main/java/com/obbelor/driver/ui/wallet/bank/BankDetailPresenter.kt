/*
 * Deletes one bank card through DriverRepository and reports the outcome to the detail view, with
 * showLoad and showLoadFinish around the request.
 */
package com.obbelor.driver.ui.wallet.bank

import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class BankDetailPresenter(var view: BankDetailContract.View2?) : BankDetailContract.Presenter {
    var dataSource: DriverDataSource? = null
    init {
        // Hands itself to the view, so constructing this presenter is enough to connect the two.
        view?.setPresenter(this)
        dataSource = DriverRepository()
    }

    override fun deleteBank(id: Int?) {
        view?.showLoad()
        dataSource?.deleteBankCard(id, object : ResultCallback<Any> {
            override fun onSuccess(data: Any?) {
                // If view is null, the result is dropped.
                view?.let {
                    it?.showLoadFinish()
                    it?.onBankDeleted(data)
                }
            }

            override fun onFailure(errCode: String?, msg: String?) {
                view?.let {
                    it?.showLoadFinish()
                    it?.showError(errCode, msg)
                }
            }
        })
    }

    override fun start() {
    }


    /**
     * Releases the repository; the activity calls this from onDestroy.
     */
    override fun destroy() {
        dataSource?.destroy()
    }


}
