/*
 * Pairs a presenter that loads one page of cash records by status with a view that shows the
 * returned list.
 */
package com.obbelor.driver.ui.wallet.withdraw

import com.obbelor.driver.bean.CashBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class CashRecordContract {

    interface Presenter : BasePresenter {
        fun loadRecords(status: Int?, pageSize: Int?, page: Int?)
    }

    interface View2 : BaseUiView<Presenter> {
        fun showRecords(beans: List<CashBean>?)
    }
}
