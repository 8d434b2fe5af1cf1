/*
 * Declares the navigation screen's contract. The presenter takes an order id, status and subtype,
 * and the view hears back through onOrderStatusSaved.
 */
package com.obbelor.driver.ui.route.navig

import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class NavigContract {
    /**
     * Results of updateStatus arrive untyped through onOrderStatusSaved.
     */
    interface NavigView : BaseUiView<Presenter> {
        fun onOrderStatusSaved(result: Any?)
    }

    interface Presenter : BasePresenter {
        fun updateStatus(orderId: Int?, status: Int?, subtype: Int?)
    }
}
