/*
 * Pairs a trip-progress screen with its presenter: the view shows an order, and the presenter
 * changes an order's status by id.
 */
package com.obbelor.driver.ui.route

import com.obbelor.driver.bean.OrderBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

/**
 * 行程进行契约类
 */
class OrderContract {

    interface OrderView : BaseUiView<OrderPresenter> {
        fun showOrder(bean: OrderBean?)
    }

    interface OrderPresenter : BasePresenter {
        /**
         * 更新行程状态，返回更新后的行程
         */
        fun updateOrderStatus(orderId: Int?, status: Int?)
    }

}
