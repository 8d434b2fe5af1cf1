/*
 * Contract for the in-progress route screen: a presenter with a plain paged query and a filtered
 * search, and a view with one display method for each.
 */
package com.obbelor.driver

import com.obbelor.driver.bean.OrderBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class RouteInprocessContract {

    interface Presenter: BasePresenter{
        fun loadInProcessOrders(pageIndex: Int?, pageSize: Int?)

        fun loadFilteredOrders(
            pageIndex: Int?,
            pageSize: Int?,
            mainStatus: String?,
            match: Int?,
            orderBy: String?,
            status: String?,
            type: String?,
            createdOnStart: String?,
            createdOnEnd: String?,
            mainStatusList: List<Int>?,
            subType: Int?
        )
    }

    interface View : BaseUiView<Presenter>{

        fun showOrders(orders: List<OrderBean?>?)

        /**
         * May receive null or an empty list, because the presenter passes search results through
         * unchecked.
         */
        fun showFilteredOrders(orders: List<OrderBean?>?)
    }
}
