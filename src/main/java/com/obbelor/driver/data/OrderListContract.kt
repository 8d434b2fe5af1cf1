/*
 * Declares the view and presenter pair for an order list: the presenter loads statistics or a
 * filtered order search and hands the results back through the view's two display methods.
 */
package com.obbelor.driver.data

import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.StaticBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class OrderListContract {
    /**
     * Beyond these two methods, View2 inherits from BaseUiView the setPresenter, loading, empty
     * and error calls that OrderListPresenter relies on.
     */
    interface View2 : BaseUiView<Presenter> {
        /**
         * 显示统计信息
         * @param info 统计数据
         */
        fun showStaticInfo(info: StaticBean?)

        /**
         * 显示订单列表
         * @param orders 订单列表
         */
        fun showOrderList(orders: List<OrderBean>?)
    }
    
    /**
     * Both load methods return nothing, so callers see their results only through calls on View2.
     */
    interface Presenter : BasePresenter {
        /**
         * 加载统计数据
         */
        fun loadStaticInfo()
        
        /**
         * 搜索订单
         */
        fun loadOrders(page: Int?, pageSize: Int?, mainStatus: String?, match: Int?, orderBy: String?,
                      status: String?, type: String?, createdOnStart: String?, createdOnEnd: String?,
                      mainStatusList: List<Int>?, subType: Int?):Unit
    }
}
