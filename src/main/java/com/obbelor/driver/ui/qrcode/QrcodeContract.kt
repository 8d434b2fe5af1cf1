/*
 * Defines the contract for the QR code screen. Each presenter load method requests one kind of
 * data: the scan-order QR URL, routes, the order QR URL, orders or scan logs. The view has one
 * show method per result, and also uses the loading, empty and error hooks it inherits through
 * BaseUiView.
 */
package com.obbelor.driver.ui.qrcode

import com.obbelor.driver.bean.LinesBean
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.ScanLogBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class QrcodeContract {

    interface  Presenter: BasePresenter{
        fun loadScanOrderQrUrl(lineId: Int?, shareRouteId: Int?)
        /*
            分页查询路线 pageNum<页数，从1开始>，pageSize<显示数目>，出发地，目的
         */
        fun loadLines(originName: String?, destName: String?, pageNum: Int?, pageSize: Int?)

        fun loadOrderQrCodeUrl()

        /**
         * statusList and lineId are filters alongside the paging and text fields; every value is
         * nullable and may be left null.
         */
        fun loadOrders(pageIndex: Int?, pageLimit: Int?, orderNo: String?, status: Int?, originName: String?
                       , destName: String?, startDate: String?, endDate: String?, keyword: String?
                       , statusList: MutableList<Int>?, lineId: Int?)

        /**
         * lineId and shareRouteId are passed to the data source unchanged.
         */
        fun loadScanLogs(pageIndex: Int?, pageLimit: Int?, lineId: Int?, shareRouteId: Int?)

    }

    interface  View2: BaseUiView<Presenter>{
        fun showScanOrderQrUrl(url: String?)
        fun showLines(lines: List<LinesBean>?)
        fun showOrderQrCodeUrl(url: String?)
        fun showOrders(orders: List<OrderBean>?)
        fun showScanLogs(scanLogs: List<ScanLogBean>?)
    }
}
