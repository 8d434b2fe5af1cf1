package com.obbelor.driver.ui.wallet.withdraw

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obbelor.driver.R
import com.obbelor.driver.adapter.CashAdapter
import com.obbelor.driver.bean.CashBean
import com.obbelor.driver.util.ApiErrorHandler
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseRecyclerTypeAdapter
import com.gxtc.commlibrary.base.BaseTitleFragment
import com.gxtc.commlibrary.recyclerview.RecyclerView

class WithdrawRecordFragment : BaseTitleFragment(), CashRecordContract.View2 {

    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var emptyView: View? = null
    var status: Int? = null

    var adapter: CashAdapter? = null
    /**
     * This is true while a swipe refresh runs, so the full-screen loader stays hidden under the
     * swipe spinner. It is cleared when page 1's answer arrives (records, none or an error).
     */
    var isLoading = false
    var mPresenter: CashRecordContract.Presenter? = null
    var pageSize = 15
    /**
     * Pages count from 1. Page 1 decides the empty view, the full-screen loader and the refresh
     * reset.
     */
    var page = 1

    override fun setPresenter(presenter: CashRecordContract.Presenter?) {
        this.mPresenter = presenter
    }


    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val view = inflater?.inflate(R.layout.withdraw_record_fragment_layout, container, false)
        refreshLayout = view?.findViewById(R.id.refresh_layout)
        recyclerView = view?.findViewById(R.id.recycler_view)
        emptyView = view?.findViewById(R.id.empty_view)
        return view
    }

    override fun initData() {
        super.initData()
        refreshLayout?.setColorSchemeResources(*Constant.REFRESH_COLOR)
        recyclerView?.setLoadMoreView(R.layout.model_footview_loadmore)
        // The presenter registers itself through setPresenter
        WithdrawRecordPresenter(this)
        adapter = CashAdapter(activity as Context, ArrayList(), intArrayOf(R.layout.activity_cash_detail_item))
        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setLayoutManager(layoutManager)
        mPresenter?.loadRecords(status, pageSize, page)

        refreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Restarting at page 1 makes the result go through the first-page branch of
                // showRecords.
                page = 1
                isLoading = true
                mPresenter?.loadRecords(status, pageSize, page)
            }

        })

        recyclerView?.setOnLoadMoreListener {
            // The page number is advanced before the request is made.
            page++
            mPresenter?.loadRecords(status, pageSize, page)

        }

        mPresenter?.loadRecords(status, pageSize, page)

        adapter?.setOnReItemOnClickListener(object : BaseRecyclerTypeAdapter.OnReItemOnClickListener {
            override fun onItemClick(v: View?, pos: Int) {
                WithDrawRecordDetailActivity.start(activity as Context, adapter?.datas?.get(pos)?.id)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }

    override fun onGetBundle(bundle: Bundle?) {
        super.onGetBundle(bundle)
        // Bundle.getInt returns 0 for a missing key, so status is null only when there is no
        // bundle.
        status = bundle?.getInt("status")
    }

    override fun showNetError() {

    }

    override fun showReLoad() {

    }

    override fun showEmpty() {
        // On page 1 this ends a swipe refresh and shows the empty view. On later pages it only
        // tells the load-more footer that data has ended.
        if (page == 1) {
            refreshLayout?.isRefreshing = false
            isLoading = false
            emptyView?.visibility = View.VISIBLE
            recyclerView?.notifyChangeData(ArrayList<CashBean>(), adapter)
        } else {
            recyclerView?.run {
                loadFinish()
            }
        }
    }


    override fun showError(code: String?, msg: String?) {
        // A failed load ends a swipe refresh as an answer does.
        refreshLayout?.isRefreshing = false
        isLoading = false
        // A failed load-more goes back to the page before it; the footer asks for the page again
        // when it next shows.
        if (page > 1 && recyclerView?.loadMoreWrapper?.loadMoreFailed() == true) page--
        ApiErrorHandler.showErrorMessage(activity, code, msg)
    }

    override fun showLoad() {
        // The full-screen loader is used only for a first-page load that is not a swipe refresh.
        if (page == 1 && !isLoading) {
            baseLoadingView.showLoading()
        }
    }

    override fun showLoadFinish() {
        if (page == 1 && !isLoading) {
            baseLoadingView.hideLoading()
        }
    }

    override fun showRecords(beans: List<CashBean>?) {
        // The swipe spinner is stopped on every successful load.
        refreshLayout?.isRefreshing = false
        emptyView?.visibility = View.GONE
        if (page == 1) {
            // Clearing the flag lets later first-page loads use the full-screen loader again.
            isLoading = false
            recyclerView?.notifyChangeData(beans, adapter)
        } else if (beans != null && beans.size == 0) {
            recyclerView?.run {
                loadFinish()
            }
        } else {
            recyclerView?.changeData(beans, adapter)
        }
    }
}
