/*
 * Drives an order-list view from a data source. On construction the presenter binds itself to the
 * view. It sends statistics and order-search requests to a DriverRepository and turns each
 * callback into view calls for data, empty, load-finished or error states. The view field is read
 * again inside every callback, so results that arrive after it has become null are dropped.
 */
package com.obbelor.driver.data

import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.StaticBean
import com.obbelor.driver.data.callback.ResultCallback

class OrderListPresenter(view: OrderListContract.View2?) : OrderListContract.Presenter {
    var dataSource: DriverDataSource?
    var view: OrderListContract.View2?
    
    init {
        this.view = view
        view?.setPresenter(this)
        // Each presenter creates its own repository, and destroy() passes on to that instance.
        this.dataSource = DriverRepository()
    }
    
    /**
     * 释放资源
     */
    override fun destroy() {
        dataSource?.destroy()
    }
    
    /**
     * 加载统计数据
     */
    override fun loadStaticInfo() {
        dataSource?.getStaticData(object : ResultCallback<StaticBean> {
            override fun onSuccess(bean: StaticBean?) {
                val currentView = view
                if (currentView != null) {
                    // A null statistics object is shown as the empty state.
                    if (bean == null) {
                        currentView.showEmpty()
                    } else {
                        // 显示统计数据
                        currentView.showStaticInfo(bean)
                    }
                }
            }
            
            override fun onFailure(code: String?, error: String?) {
                val currentView = view
                if (currentView != null) {
                    currentView.showLoadFinish()
                    currentView.showError(code, error)
                }
            }
        })
    }
    
    /**
     * 搜索订单
     */
    override fun loadOrders(page: Int?, pageSize: Int?, mainStatus: String?, match: Int?, orderBy: String?,
        status: String?, type: String?, createdOnStart: String?, createdOnEnd: String?, mainStatusList: List<Int>?, subType: Int?
    ) {
        // Loading is shown before the request goes out, and both outcomes below call
        // showLoadFinish before anything else.
        view?.showLoad()
        // All eleven filters are passed through unchanged and in the same order, so null values
        // reach the data source as they are.
        dataSource?.searchOrders(
            page, pageSize, mainStatus, match, orderBy, status, type, createdOnStart, createdOnEnd, mainStatusList, subType,
            object : ResultCallback<List<OrderBean>> {
            override fun onSuccess(list: List<OrderBean>?) {
                val currentView = view
                if (currentView != null) {
                    currentView.showLoadFinish()
                    // Null and zero-size lists both lead to showEmpty, so showOrderList is only
                    // called with at least one order.
                    if (list == null || list.size == 0) {
                        currentView.showEmpty()
                    } else {
                        currentView.showOrderList(list)
                    }
                }
            }
            
            override fun onFailure(code: String?, error: String?) {
                val currentView = view
                if (currentView != null) {
                    currentView.showLoadFinish()
                    currentView.showError(code, error)
                }
            }
        })
    }

    /**
     * Nothing happens on start, so loading begins only when a caller invokes one of the load
     * methods.
     */
    override fun start() {
    }
}
