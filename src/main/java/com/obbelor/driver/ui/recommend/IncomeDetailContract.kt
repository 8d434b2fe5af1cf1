/*
 * Declares the view and presenter pair for income details: the presenter loads order logs by date
 * range and page, and the view shows them.
 */
package com.obbelor.driver.ui.recommend

import com.obbelor.driver.bean.OrderLogBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class IncomeDetailContract {
    interface IncomeDetailView:BaseUiView<IncomeDetailPresenter>{
        fun showOrderLogs(list: MutableList<OrderLogBean>?)
    }
    interface IncomeDetailPresenter:BasePresenter{
        /**获取收益明细*/
        fun loadOrderLogs(startDate: String?, endDate: String?, page: Int?, pageSize: Int?)

    }
}
