package com.obbelor.driver.ui.wallet

import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.ShareRouteBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

/**
 * Every parameter in this contract is nullable, so implementations must handle a missing page,
 * size, status or text value.
 */
class WalletContract {
    interface View2 : BaseUiView<Presenter> {
        fun showResult(result: Any?)
        fun showShareRoutes(data: List<ShareRouteBean>?)
        fun showOrders(orders: List<OrderBean>?)
        fun showCancelResult(data: Any?)
        fun showRemarkResult(data: Any?)
    }

    interface Presenter : BasePresenter {
        fun queryShareRoutes(page: Int?, size: Int?)
        fun queryRouteDetail(id: Int?, size: Int?)
        fun queryOrders(page: Int?, status: Int?, size: Int?)
        fun cancelOrder(orderNo: String?)
        fun submitRemark(remark: String?, note: String?)
    }
}
