package com.obbelor.driver.ui.route

import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class RouteContract {

    /**
     * Receives whatever cancelOrder returns, with no type attached.
     */
    interface View2 : BaseUiView<Presenter> {

        fun showOrderCancelled(data: Any?)

    }

    interface Presenter : BasePresenter {

        fun cancelOrder(orderId: Int?, reason: String?)

    }

}
