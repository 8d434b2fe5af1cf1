/*
 * Lists recommendation logs as a paged list with pull-to-refresh and load-more. initData builds
 * the adapter and presenter and asks for page 1. The presenter answers through showRecommendLogs,
 * showEmpty, showError and the loading callbacks. page is shared between the listeners and those
 * callbacks: load-more raises it, and refresh resets it to 1. The callbacks read page to pick
 * their first-page or later-page handling. showTotal, showShareUrl and showMessage leave the
 * screen unchanged.
 */
package com.obbelor.driver.ui.recommend.fragment

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelor.driver.R
import com.obbelor.driver.adapter.RecommendLogAdapter
import com.obbelor.driver.bean.RecommendLogBean
import com.obbelor.driver.bean.TotalBean
import com.obbelor.driver.ui.recommend.RecommendContract
import com.obbelor.driver.ui.recommend.RecommendPresenterImpl
import com.obbelor.driver.util.ApiErrorHandler
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseTitleFragment
import kotlinx.android.synthetic.main.recomemend_list_layout.*

class RecommendListFragment : BaseTitleFragment(), RecommendContract.RecommendView {


    // lateinit and only assigned through setPresenter, so any read before that throws.
    lateinit var mPresenter: RecommendContract.RecommendPresenter
    lateinit var adater: RecommendLogAdapter

    var page: Int = 1
    val pageSize = 25

    override fun showRecommendLogs(logs: MutableList<RecommendLogBean>?) {
        refreshlayout.isRefreshing = false
        empty_layout.visibility = View.GONE
        if (page == 1){
            recyclerView.notifyChangeData(logs, adater)
        }else{
            recyclerView.changeData(logs, adater)
        }
    }

    override fun showTotal(totalBean: TotalBean?) {

    }

    override fun showShareUrl(url: String?) {
    }

    override fun setPresenter(presenter: RecommendContract.RecommendPresenter) {
        this.mPresenter  = presenter
    }

    override fun initData() {
        super.initData()
        refreshlayout?.setColorSchemeResources(*Constant.REFRESH_COLOR)
        recyclerView?.setLoadMoreView(R.layout.model_footview_loadmore)
        adater = RecommendLogAdapter(activity as Activity, arrayListOf(),R.layout.my_income_detail_item)
        recyclerView.layoutManager = LinearLayoutManager(activity as Activity)
        recyclerView.adapter = adater
        recyclerView?.loadMoreWrapper?.pageSize = pageSize
        // mPresenter is read on the next line, so constructing the presenter with this view must
        // lead to setPresenter first.
        RecommendPresenterImpl(this)
        mPresenter?.loadRecommendLogs(page, pageSize)
        recyclerView.setOnLoadMoreListener {
            // page is raised before the request goes out; showError steps it back if that page
            // fails.
            page++
            mPresenter?.loadRecommendLogs(page,pageSize)
        }
        refreshlayout.setOnRefreshListener {
            // Reset so the answer takes the first-page path in showRecommendLogs or showEmpty.
            page = 1
            mPresenter?.loadRecommendLogs(page,pageSize)
        }
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.recomemend_list_layout, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the base class teardown.
        mPresenter?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showNetError() {
    }

    override fun showReLoad() {
    }

    override fun showMessage(message: String?) {
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showError(code: String?, msg: String?) {
        refreshlayout.isRefreshing = false
        // A failed load-more goes back to the page before it; the footer asks for the page again
        // when it next shows.
        if (page > 1 && recyclerView.loadMoreWrapper.loadMoreFailed()) page--
        ApiErrorHandler.showErrorMessage(activity, code, msg)
    }

    override fun showEmpty() {
        refreshlayout.isRefreshing = false
        // On page 1 only the empty layout is shown and the list's rows are left as they were; on
        // later pages loadFinish ends loading more.
        if (page == 1){
            empty_layout.visibility = View.VISIBLE
        }else{
            recyclerView.loadFinish()
        }
    }
}
