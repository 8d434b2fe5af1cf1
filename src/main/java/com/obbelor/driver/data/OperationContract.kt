/*
 * Declares the operation screen's presenter and view: the presenter loads operation info and the
 * current order, and the view gets an OpreraInfoBean or an OrderBean, either possibly null.
 */
package com.obbelor.driver.data

import com.obbelor.driver.bean.OpreraInfoBean
import com.obbelor.driver.bean.OrderBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class OperationContract {
    interface OperationPresenter : BasePresenter {
        fun loadOperation()
        fun loadCurrentOrder()
    }
    interface OperationView : BaseUiView<OperationPresenter> {
        fun showOperationInfo(info: OpreraInfoBean?)
        fun showOrder(order: OrderBean?)
    }
}
