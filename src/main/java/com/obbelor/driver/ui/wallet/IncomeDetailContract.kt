/*
 * Pairs a presenter that loads one income record by payment id with the view that shows it.
 */
package com.obbelor.driver.ui.wallet

import com.obbelor.driver.bean.IncomeDetailBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

/**
 * 收入详情
 */
class IncomeDetailContract {
    interface IncomeDetailPresenter : BasePresenter {
        fun loadIncomeDetail(paymentId: Int?)
    }


    interface IncomeDetailView : BaseUiView<IncomeDetailPresenter> {
        fun showIncomeDetail(info: IncomeDetailBean?)
    }

}
