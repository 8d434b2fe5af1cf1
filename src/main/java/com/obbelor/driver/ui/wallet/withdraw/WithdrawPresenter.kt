/*
 * Connects the withdraw screen's view to the driver repository for two requests: submitting a
 * withdrawal body and loading the bank list. Each request shows the loader, calls the data source
 * and, on success or failure, hides the loader before passing the result, or the error code and
 * message, to the view. A null view makes every callback a no-op.
 */
package com.obbelor.driver.ui.wallet.withdraw

import com.obbelor.driver.bean.BankBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import okhttp3.RequestBody

class WithdrawPresenter(var view: WithdrawContract.View2?) : WithdrawContract.Presenter {

    var dataSource: DriverDataSource? = null

    /**
     * The view receives this presenter before the repository exists, so a request made from inside
     * setPresenter would find dataSource null and be skipped.
     */
    init {
        view?.setPresenter(this)
        dataSource = DriverRepository()
    }

    override fun submitWithdraw(body: RequestBody) {
        // The loader is hidden before the result or error reaches the view, so it never stays up
        // after an answer.
        view?.showLoad()
        dataSource?.cashOut(body, object : ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                view?.run {
                    showLoadFinish()
                    onWithdrawSuccess(result)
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

    override fun loadBankList() {
        view?.showLoad()
        dataSource?.getBankList(object : ResultCallback<MutableList<BankBean>> {
            override fun onSuccess(result: MutableList<BankBean>?) {
                view?.run {
                    showLoadFinish()
                    showBankList(result)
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
