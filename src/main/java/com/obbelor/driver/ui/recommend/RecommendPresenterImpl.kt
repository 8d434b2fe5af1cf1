/*
 * Fetches the recommend screen's data from DriverRepository and reports each result to the bound
 * view. All three load methods follow one pattern: show loading, call the repository with a
 * callback, then on reply hide loading and show either the result or the error. Construction
 * registers this presenter with the view, and destroy releases the repository.
 */
package com.obbelor.driver.ui.recommend

import com.obbelor.driver.bean.RecommendLogBean
import com.obbelor.driver.bean.TotalBean
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

/**
 * 推荐赚钱
 */
class RecommendPresenterImpl(var view: RecommendContract.RecommendView?) : RecommendContract.RecommendPresenter {
    /**
     * 构造方法
     */
    init {
        // This runs before the repository delegate below is initialised, because Kotlin runs
        // initialisers in declaration order. setPresenter must therefore only store the reference
        // and must not start a load.
        view?.setPresenter(this)
    }
    val repository: DriverRepository by lazy {
        DriverRepository()
    }

    override fun start() {
    }

    override fun destroy() {
        repository.destroy()
    }

    override fun loadRecommendLogs(page: Int?, pageSize: Int?) {
        view?.showLoad()
        repository.getRecommendLogs(page, pageSize, object : ResultCallback<MutableList<RecommendLogBean>> {
            override fun onSuccess(list: MutableList<RecommendLogBean>?) {
                // view is a mutable property, so it is read into a local once to allow the smart
                // cast and to use one consistent reference.
                val presenterView = view
                if (presenterView != null) {
                    presenterView.showLoadFinish()
                    // A null or empty list maps to showEmpty, so showRecommendLogs only receives a
                    // non-empty list.
                    if (list == null || list.isEmpty()) {
                        presenterView.showEmpty()
                    } else {
                        presenterView.showRecommendLogs(list)
                    }
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                val presenterView = view
                if (presenterView != null) {
                    presenterView.showLoadFinish()
                    presenterView.showError(code, msg)
                }
            }
        })
    }

    override fun loadTotal() {
        view?.showLoad()
        repository.getTotalIncome(object : ResultCallback<TotalBean> {
            // Unlike the list load, a null bean goes straight to showTotal, with no empty state.
            override fun onSuccess(bean: TotalBean?) {
                val presenterView = view
                if (presenterView != null) {
                    presenterView.showLoadFinish()
                    presenterView.showTotal(bean)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                val presenterView = view
                if (presenterView != null) {
                    presenterView.showLoadFinish()
                    presenterView.showError(code, msg)
                }
            }
        })
    }

    override fun loadShareUrl() {
        view?.showLoad()
        // The share link is the result of getRecommendPassenger, passed to the view as it is, null
        // included.
        repository.getRecommendPassenger(object : ResultCallback<String?> {
            override fun onSuccess(s: String?) {
                val presenterView = view
                if (presenterView != null) {
                    presenterView.showLoadFinish()
                    presenterView.showShareUrl(s)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                val presenterView = view
                if (presenterView != null) {
                    presenterView.showLoadFinish()
                    presenterView.showError(code, msg)
                }
            }
        })
    }
}
