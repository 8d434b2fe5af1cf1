package com.obbelor.driver.ui.route

import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class RouteContract {

    /**
     * Receives whatever loadRouteData returns, with no type attached.
     */
    interface View2 : BaseUiView<Presenter> {

        fun showRouteData(data: Any?)

    }

    interface Presenter : BasePresenter {

        fun loadRouteData(shareId: Int?, remark: String?)

    }

}
