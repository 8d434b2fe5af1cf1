/*
 * Loads the user's bank cards from DriverRepository and reports them to the list view, with
 * showLoad and showLoadFinish around the request. Each result goes to one of three view calls: an
 * empty list, a list of cards, or a failure.
 */
package com.obbelor.driver.ui.wallet.bank

import com.obbelor.driver.bean.BankBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class BankCardListPresenter(var view: BankCardListContract.View2?) : BankCardListContract.Presenter {
    var dataSource: DriverDataSource? = null

    init {
        // Registering with the view here is what gives the activity its presenter reference.
        view?.setPresenter(this)
        dataSource = DriverRepository()
    }

    override fun loadBanks() {
        view?.showLoad()
        dataSource?.getBankList(object : ResultCallback<MutableList<BankBean>> {
            override fun onSuccess(data: MutableList<BankBean>?) {
                view?.let {
                    it?.showLoadFinish()
                    // Both a null list and a zero-size list count as empty, so showBankCards never
                    // receives an empty list.
                    if (null == data || data?.size == 0) {
                        it?.showEmpty()
                        return
                    }
                    it?.showBankCards(data)
                }
            }

            override fun onFailure(errCode: String?, msg: String?) {
                view?.let {
                    it?.showLoadFinish()
                    it?.showError(errCode, msg)
                }            }
        })
    }

    override fun start() {
    }


    override fun destroy() {
        dataSource?.destroy()
    }


}
