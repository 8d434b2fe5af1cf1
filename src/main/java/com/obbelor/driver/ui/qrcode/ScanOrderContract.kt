/*
 * Declares the contract for the scan-order screen: one call loads summary statistics and another
 * loads a page of scan orders within a time range, each with its own show method on the view.
 */
package com.obbelor.driver.ui.qrcode

import com.obbelor.driver.bean.ScanOrderBean
import com.obbelor.driver.bean.StaticBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class ScanOrderContract {
    interface Presenter: BasePresenter {
        fun loadStaticInfo()
        /*
            分页查询扫码订单
         */
        fun loadScanOrders(pageNum: Int?, pageSize: Int?, startTime: String?, endTime: String?)
    }

    interface View2: BaseUiView<Presenter> {
        fun showStaticInfo(staticBean: StaticBean?)
        fun showScanOrders(orders: List<ScanOrderBean>?)
    }
}
