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
        fun onOrderAccepted(o: Any?)
        fun showShareRoutes(data: List<ShareRouteBean>?)
        fun showOrders(orders: List<OrderBean>?)
        fun onOrderGrabbed(o: Any?)
        fun onJoinSuccess(o: Any?)
    }

    interface Presenter : BasePresenter {
        fun loadShareRoutes(lineId: Int?, page: Int?, pageSize: Int?)
        fun grabOrder(orderId: String?)
        fun loadOrders(page: Int?, pageSize: Int?)
        fun acceptOrder(orderId: String?, subtype: String?)
        fun confirmScanOrder(orderId: Int?, shareRouteId: Int?)
    }
}
