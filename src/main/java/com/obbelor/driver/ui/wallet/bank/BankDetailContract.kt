/*
 * Contract for the card detail screen: the presenter deletes a card by id and the view handles the
 * result.
 */
package com.obbelor.driver.ui.wallet.bank

import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class BankDetailContract {

    interface View2 : BaseUiView<Presenter> {
        fun onBankDeleted(data: Any?)
    }

    interface Presenter : BasePresenter {
        fun deleteBank(id: Int?)
    }
}
