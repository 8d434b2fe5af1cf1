/*
 * Declares the route-selection contract: the presenter takes optional origin, destination and
 * paging values, and the view receives the resulting route list.
 */
package com.obbelor.driver.ui.qrcode

import com.obbelor.driver.bean.LinesBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class LinesContract {
    interface Presenter: BasePresenter {
        /*
            分页查询路线 pageNum<页数，从1开始>，pageSize<显示数目>，出发地，目的
         */
        fun loadLines(originName: String?, destName: String?, pageNum: Int?, pageSize: Int?)
    }

    interface View2: BaseUiView<Presenter> {
        fun showLines(lines: List<LinesBean>?)
    }
}
