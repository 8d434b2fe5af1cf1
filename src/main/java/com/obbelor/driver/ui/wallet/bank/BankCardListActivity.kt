/*
 * Shows the user's bound bank cards in a refreshable list and opens screens for adding or viewing
 * a card. On setup the activity builds a BankCardListPresenter, which registers itself through
 * setPresenter, and then asks it to loadBanks. The presenter answers with showBankCards, showEmpty
 * or showError, and each of these stops the refresh spinner and resets the card count in the
 * header. A reload comes from a swipe refresh, from an EventBus event that BankDetailctivity posts
 * after a deletion, or from RESULT_OK for request 10001. The isLoading flag, set only by swipe
 * refresh, keeps the full-screen loading view hidden while the spinner shows.
 */
package com.obbelor.driver.ui.wallet.bank

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obbelor.driver.R
import com.obbelor.driver.adapter.BankCardAdapter
import com.obbelor.driver.bean.BankBean
import com.obbelor.driver.bean.EvenBean
import com.obbelor.driver.util.ApiErrorHandler
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_add_bank_card.*

class BankCardListActivity : BaseTitleActivity(), BankCardListContract.View2 {

    companion object Launcher {
        @JvmStatic
        fun start(contetx: Context) {
            val intent = Intent(contetx, BankCardListActivity::class.java)
            contetx.startActivity(intent)
        }
    }

    // Add button inside the list footer, looked up in initView. It is null until then, so its
    // click listener depends on initView having already run.
    var add_btn: View? = null

    var adapter: BankCardAdapter? = null

    override fun showBankCards(list: List<BankBean>?) {
        refreshlayout.isRefreshing = false
        top_add_btn?.visibility = View.GONE
        // The count comes from the list size, so three cards show 3. The presenter only calls this
        // with a non-empty list.
        header_title.text = "我的卡:${list?.size}张"
        isLoading = false
        recyclerView.notifyChangeData(list, adapter)
        recyclerView.loadFinishNotView()
    }

    var listPresenter: BankCardListContract.Presenter? = null

    // True only while a swipe refresh is in progress, so showLoad and showLoadFinish skip the
    // full-screen loading view. Every presenter result resets it to false.
    var isLoading: Boolean = false

    override fun initData() {
        super.initData()
        // The constructor calls setPresenter, so listPresenter is already set when the next line
        // runs.
        BankCardListPresenter(this)
        listPresenter?.loadBanks()
    }

    override fun initListener() {
        super.initListener()

        top_add_btn?.setOnClickListener {
            AddBankCardActivity.start(this)
        }

        add_btn?.setOnClickListener {
            AddBankCardActivity.start(this)
        }

        add_logo?.setOnClickListener {
            AddBankCardActivity.start(this)
        }

        refreshlayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isLoading = true
                listPresenter?.loadBanks()
            }
        })

        // adapter is created in initView, and this listener is attached only if that has already
        // happened. A click opens the detail screen with the card at the tapped position.
        adapter?.setOnItemClickLisntener(object :BaseRecyclerAdapter.OnItemClickLisntener{
            override fun onItemClick(parent: androidx.recyclerview.widget.RecyclerView, view: View, position: Int) {
                BankDetailctivity.start(this@BankCardListActivity,adapter?.list?.get(position))
            }
        })
    }

    override fun initView() {
        super.initView()
        EventBusUtil.register(this)
        baseHeadView.showTitle("银行卡").showBackButton({ finish() })

        refreshlayout.setColorSchemeResources(R.color.refresh_color1, R.color.refresh_color2, R.color.refresh_color3)

        recyclerView.setLoadMoreView(R.layout.model_footview_loadmore)
        recyclerView.layoutManager = LinearLayoutManager(this)

        val footview = LayoutInflater.from(this).inflate(R.layout.bottom_layout, null, false)
        add_btn = footview?.findViewById(R.id.add_btn)
        recyclerView?.addFootView(footview,0)

        adapter = BankCardAdapter(this, ArrayList(), R.layout.activity_bank_card_list_item_layout)
        recyclerView.adapter = adapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_card)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in initView, so events stop reaching this activity once it is
        // destroyed.
        EventBusUtil.unregister(this)
        listPresenter?.destroy()
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEven(bean: EvenBean?) {
        // Reloads only for the status that BankDetailctivity posts after deleting a card. Other
        // EvenBean posts are ignored.
        if (bean != null && bean.status == BankDetailctivity.getEventCode()) {
            listPresenter?.loadBanks()
        }
    }

    override fun showEmpty() {
        top_add_btn?.visibility = View.VISIBLE
        refreshlayout.isRefreshing = false
        isLoading = false
        header_title.text = "我的卡:0张"
        recyclerView.notifyChangeData(ArrayList<BankBean>(), adapter)
    }

    override fun showError(code: String?, msg: String?) {
        refreshlayout.isRefreshing = false
        isLoading = false

        header_title.text = "我的卡:0张"
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun setPresenter(presenter: BankCardListContract.Presenter?) {
        this.listPresenter = presenter
    }

    override fun showLoad() {
        if (!isLoading)
            baseLoadingView.showLoading()
    }

    override fun showReLoad() {
    }

    override fun showLoadFinish() {
        if (!isLoading)
            baseLoadingView.hideLoading()
    }

    override fun showNetError() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only request code 10001 with RESULT_OK triggers a reload; any other result is
                // ignored.
                10001 -> {
                    listPresenter?.loadBanks()
                }
            }
        }
    }
}
