package com.obbelor.driver.ui.route.presenter

import com.obbelor.driver.bean.LongDistanOrder
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class RouteContract {

    /**
     * showOrder, showResult and showTripCancelled answer loadOrder, submitOrder and cancelTrip in
     * turn; any failure goes to showError instead.
     */
    interface RouteView : BaseUiView<Presenter> {
        fun showOrder(order: LongDistanOrder?)
        fun showResult(result: Any?)
        fun showTripCancelled(result: Any?)
    }

    interface Presenter : BasePresenter {
        fun loadOrder(shareId: Int?)
        fun submitOrder(orderId: String?, subtype: String?)
        fun cancelTrip(shareId: Int?, reason: String?)
    }
}
