/*
 * Declares the view and presenter contract for paged order requests, with the view receiving an
 * untyped result.
 */
package com.obbelor.driver.data

import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class OrderContract {
    interface View2 : BaseUiView<Presenter> {

        fun showResult(result: Any?)
    }

    interface Presenter : BasePresenter {

        fun requestPage(page: Int?, pageSize: Int?)
    }
}
