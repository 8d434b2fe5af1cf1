package com.obbelor.driver.ui.route.presenter

import com.obbelor.driver.bean.LongDistanOrder
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class RouteContract {

    /**
     * showOrder, showResult and showConfirmed answer loadOrder, submitOrder and confirmOrder in
     * turn; any failure goes to showError instead.
     */
    interface RouteView : BaseUiView<Presenter> {
        fun showOrder(order: LongDistanOrder?)
        fun showResult(result: Any?)
        fun showConfirmed(result: Any?)
    }

    interface Presenter : BasePresenter {
        fun loadOrder(orderId: Int?)
        fun submitOrder(key: String?, value: String?)
        fun confirmOrder(orderId: Int?, reason: String?)
    }
}
