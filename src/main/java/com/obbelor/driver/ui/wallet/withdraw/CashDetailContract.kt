/*
 * Declares the presenter and view pair for one withdrawal's detail: the presenter loads it by id
 * and the view renders the result.
 */
package com.obbelor.driver.ui.wallet.withdraw

import com.obbelor.driver.bean.CashDetailBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

/**
 * 档期师傅对某个提现详情
 */
class CashDetailContract {
    interface CashDetailPresenter : BasePresenter {
        fun loadCashDetail(id:Int?)
    }

    interface CashDetailView : BaseUiView<CashDetailPresenter> {
        fun showCashDetail(bean:CashDetailBean?)
    }
}
