/*
 * Pairs the order-detail screen with its presenter. The presenter loads an order's detail, changes
 * its status or cancels it with a remark, and the view receives the loaded order, an updated order
 * or a generic result.
 */
package com.obbelor.driver.ui.route

import com.obbelor.driver.bean.OrderBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

/**
 * 订单详情 契约类
 */
class OrderDetailContract {

    interface OrderDetailView : BaseUiView<OrderDetailPresenter> {

        fun showOrder(bean: OrderBean?)

        fun showOrderUpdate(bean: OrderBean?)

        fun showResult(result: Any?)
    }

    interface OrderDetailPresenter : BasePresenter {

        /**
         * The flag chooses whether the detail request also asks for the distance to the origin.
         */
        fun getOrderDetail(driverId: Int?, isGetOriginDistance: Boolean?, orderId: Int?)

        //确认接单
        fun updateOrderStatus(orderId: Int?, status: Int?)

        fun cancelOrder(orderId: Int?, remark: String?)

    }

}
