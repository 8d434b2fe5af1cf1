/*
 * Screen that lists the driver's messages in a pull-to-refresh RecyclerView. A
 * MessagePresenterImpl fetches the messages and calls back into this activity through MessageView.
 * The page field records whether a list has been shown yet: it starts at 1 and becomes 2 after the
 * first successful load, which switches off the full-screen loading indicator and the empty
 * placeholder for later refreshes. Tapping a message of type 2 opens its income detail.
 */
package com.obbelor.driver.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obbelor.driver.R
import com.obbelor.driver.adapter.MessageAdapter
import com.obbelor.driver.bean.MessageBean
import com.gxtc.commlibrary.widget.EmptyViewLayout
import com.obbelor.driver.ui.wallet.IncomeDetailActivity
import com.obbelor.driver.util.ApiErrorHandler
import com.gxtc.commlibrary.Constant
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.base.BaseTitleActivity
import java.util.ArrayList

class MessageActivity : BaseTitleActivity(), MessageContract.MessageView {
    var adapter: MessageAdapter? = null
    var page = 1
    var mPresenter: MessageContract.MessagePresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.commom_layout)
    }

    override fun initData() {
        super.initData()
        // The constructor registers itself through setPresenter, which fills mPresenter before
        // loadMessages runs on the next line; the instance is kept only there.
        MessagePresenterImpl(this)
        mPresenter?.loadMessages()
    }

    override fun initListener() {
        super.initListener()
        // A pull-to-refresh reloads the whole list, since loadMessages takes no page argument.
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.setOnRefreshListener { mPresenter?.loadMessages() }
        // The listener is attached only if adapter is already non-null here; adapter is created in
        // initView.
        adapter?.setOnItemClickLisntener(object : BaseRecyclerAdapter.OnItemClickLisntener {
            override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                adapter?.list?.let {
                    val item = it[position]
                    // Only messages whose mesgtype is 2 react to taps, opening the income detail
                    // for their paymentid; null items and other types are ignored.
                    if (item != null && item.mesgtype == 2) {
                        IncomeDetailActivity.launch(this@MessageActivity, adapter?.list?.get(position)?.paymentid)
                    }
                }
            }
        })
    }

    override fun showMessages(messages: MutableList<MessageBean>?) {
        // Nothing here sets page back to 1. After the first list arrives, showLoad and
        // showLoadFinish stop toggling baseLoadingView, and showEmpty no longer shows the
        // placeholder.
        page = 2
        findViewById<EmptyViewLayout>(R.id.empty_layout)?.visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.isRefreshing = false
        findViewById<com.gxtc.commlibrary.recyclerview.RecyclerView>(R.id.recyclerView)?.notifyChangeData(messages, adapter)
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("消息")
                .showBackButton { finish() }
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.setColorSchemeResources(*Constant.REFRESH_COLOR)
        findViewById<com.gxtc.commlibrary.recyclerview.RecyclerView>(R.id.recyclerView)?.setLoadMoreView(R.layout.model_footview_loadmore)
        val messages = ArrayList<MessageBean>()
        adapter = MessageAdapter(this, messages, R.layout.message_item)
        val manager = LinearLayoutManager(this)
        findViewById<com.gxtc.commlibrary.recyclerview.RecyclerView>(R.id.recyclerView)?.adapter = adapter
        findViewById<com.gxtc.commlibrary.recyclerview.RecyclerView>(R.id.recyclerView)?.layoutManager = manager
    }

    override fun showEmpty() {
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.isRefreshing = false
        // Example: an empty result on first open (page 1) shows the placeholder. An empty result
        // on a later refresh (page 2) only stops the spinner and leaves the previous list on
        // screen.
        if (page == 1) {
            findViewById<EmptyViewLayout>(R.id.empty_layout)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.empty_text)?.text = "暂无消息"
        }
    }

    override fun setPresenter(presenter: MessageContract.MessagePresenter?) {
        mPresenter = presenter
    }

    override fun showError(code: String?, msg: String?) {
        findViewById<SwipeRefreshLayout>(R.id.refreshlayout)?.isRefreshing = false
        // Hides both indicators whatever the page, so an error clears the loading state before the
        // message is shown.
        baseLoadingView.hideLoading()
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showReLoad() {
    }

    override fun showNetError() {
    }

    override fun showLoad() {
        if (page == 1) baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        if (page == 1) baseLoadingView.hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }

    companion object {
        @JvmStatic
        fun launch(contetx: Context) {
            contetx.startActivity(
                Intent(contetx, MessageActivity::class.java)
            )
        }
    }
}
