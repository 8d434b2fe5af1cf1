/*
 * Contract between the bank card list screen and its presenter: the presenter loads the cards and
 * the view displays the returned list.
 */
package com.obbelor.driver.ui.wallet.bank

import com.obbelor.driver.bean.BankBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class BankCardListContract {

    interface View2 : BaseUiView<Presenter> {
        fun showBankCards(list: List<BankBean>?)
    }

    interface Presenter : BasePresenter {
        fun loadBanks()
    }
}
