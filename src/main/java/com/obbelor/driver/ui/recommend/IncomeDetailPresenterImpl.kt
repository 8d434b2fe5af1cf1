/*
 * Loads order logs for a date range and page from DriverRepository and pushes the outcome to the
 * bound view. Construction registers this presenter with the view. Each load shows the loading
 * state, and each reply hides it before showing the list, the empty state or the error.
 */
package com.obbelor.driver.ui.recommend

import com.obbelor.driver.bean.OrderLogBean
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

/**
 * 收益明细
 */
class IncomeDetailPresenterImpl(var view: IncomeDetailContract.IncomeDetailView?) : IncomeDetailContract.IncomeDetailPresenter{
    /**
     * 构造方法
     */
    init {
        view?.setPresenter(this)
    }
    val repository:DriverRepository by lazy {
        DriverRepository()
    }
    override fun start() {

    }

    override fun loadOrderLogs(startDate: String?, endDate: String?, page: Int?, pageSize: Int?) {
        view?.showLoad()
        repository.getRecommendOrderLogs(startDate,endDate,page,pageSize,object : ResultCallback<MutableList<OrderLogBean>>{
            override fun onSuccess(list: MutableList<OrderLogBean>?) {
                // view is a mutable property, so it is copied to a local before the null check to
                // allow the smart cast.
                val presenterView = view
                if(presenterView != null){
                    presenterView.showLoadFinish()
                    // A null or empty page goes to showEmpty, so showOrderLogs only ever receives
                    // a non-empty list.
                    if(list == null|| list.isEmpty()){
                     presenterView.showEmpty()
                    }else{
                     presenterView.showOrderLogs(list)
                    }
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                val presenterView = view
                if(presenterView != null){
                    presenterView.showLoadFinish()
                     presenterView.showError(code,msg)
                }
            }
        })
    }

    override fun destroy() {
        repository.destroy()
    }
}
