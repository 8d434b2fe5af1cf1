/*
 * Declares the contract for adding a bank card: the view receives the added-card result and a bank
 * type, and the presenter submits card fields and validates a card number.
 */
package com.obbelor.driver.ui.wallet.bank

import com.obbelor.driver.bean.BankTypeBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class AddBankCardContract {

    interface View2 : BaseUiView<Presenter> {
        fun onBankAdded(data: Any?)
        fun showBankType(bankType: BankTypeBean?)
    }

    interface Presenter : BasePresenter {
        fun submitBankCard(bankName: String?, cardNum: String?, type: String?, cardOwner: String?, bankType: String?)
        fun validateCardNo(cardNo: String?)
    }
}
