/*
 * Declares the withdrawal screen's presenter and view: the presenter loads bank cards and submits
 * a prepared request body, while the view receives the list and the success result.
 */
package com.obbelor.driver.ui.wallet.withdraw

import com.obbelor.driver.bean.BankBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

import okhttp3.RequestBody

/**
 * 提现
 */
class WithdrawContract {

    interface Presenter : BasePresenter {
        fun loadBankList()
        fun submitWithdraw(requestBody: RequestBody)
    }

    interface View2 : BaseUiView<WithdrawContract.Presenter> {
        fun showBankList(bankList: MutableList<BankBean>?)
        fun onWithdrawSuccess(result: Any?)
    }
}
