/*
 * Drives the add-bank-card screen. On construction it registers itself with the view and creates a
 * DriverRepository. validateCardNo asks the repository for the card's bank type, and
 * submitBankCard sends the card details. Each request first shows the loading state, and every
 * callback hides it before passing on the result or error. destroy forwards to the repository.
 */
package com.obbelor.driver.ui.wallet.bank

import com.obbelor.driver.bean.BankTypeBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class BankPresenter(view: AddBankCardContract.View2?) : AddBankCardContract.Presenter {


    var view = view
    var model: DriverDataSource? = null

    override fun start() {

    }

    override fun destroy() {
        model?.destroy()
    }

    /**
     * Runs after the property initializers, so model starts null and is replaced here. The view
     * gets this presenter during construction, before it can issue any request.
     */
    init {
        view?.setPresenter(this)
        model = DriverRepository()
    }

    override fun validateCardNo(cardNo: String?) {
        view?.showLoad()
        // Both callbacks hide the loading state before anything else, so the spinner is cleared on
        // success and on failure. A null view skips all UI updates but still lets the request run.
        model?.getBankType(cardNo, object :ResultCallback<BankTypeBean>{
            override fun onSuccess(bean: BankTypeBean?) {
                view?.run {
                    showLoadFinish()
                    showBankType(bean)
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

    override fun submitBankCard(bankName: String?, cardNum: String?, type: String?, cardOwner: String?, bankType: String?) {
        view?.showLoad()
        // The result is untyped (Any), so the view's onBankAdded receives whatever the repository
        // returns, or null.
        model?.addBankCard(bankName, cardNum, type, cardOwner, bankType, object :ResultCallback<Any>{
            override fun onSuccess(bean: Any?) {
                view?.run {
                    showLoadFinish()
                    onBankAdded(bean)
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
}
