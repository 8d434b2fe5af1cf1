package com.obbelor.driver.ui.route.navig

import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class NavigContract {
    /**
     * Results of loadCharteredOrder arrive untyped through showOrderResult.
     */
    interface NavigView : BaseUiView<Presenter> {
        fun showOrderResult(result: Any?)
    }

    interface Presenter : BasePresenter {
        fun loadCharteredOrder(shareId: Int?, type: Int?, status: Int?)
    }
}
