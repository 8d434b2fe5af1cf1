/*
 * Shows a line's order QR code and its scan log. initView reads the line and share-route ids and
 * the two place names from the intent and sets up the list. initData then creates the presenter
 * and asks it for the QR address and the first page of logs. Results come back through
 * showScanOrderQrUrl and showScanLogs; the contract's other view methods are left empty here.
 */
package com.obbelor.driver.ui.qrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.adapter.ScanLogAdapter
import com.obbelor.driver.bean.LinesBean
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.bean.ScanLogBean
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util.QrCodeUtil
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.WindowUtil

/**
 * The QR code that passengers scan to order on a line (the address from scanOrderQRurl, drawn with
 * QrCodeUtil), with the line's scan log below it. Opened for a line picked in SelectLinesActivity,
 * or from the route map for the line of a running share route.
 */
class QrcodeActivity : BaseTitleActivity(), QrcodeContract.View2 {
    /**
     * Null until initData creates the presenter, so every call on it goes through ?. and is
     * skipped if registration did not happen.
     */
    var mPresenter: QrcodeContract.Presenter? = null
    var lineId: Int? = null
    var shareRouteId: Int? = null
    var adapter: ScanLogAdapter? = null
    /**
     * Logs are requested 15 per page, starting from page 1.
     */
    val pageSize = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
    }

    override fun initView() {
        super.initView()
        baseHeadView.showTitle("扫码下单").showBackButton { finish() }
        baseHeadView.showHeadRightButton("下单记录") { QrcodeOrderActivity.start(this) }
        // The extras are read with get and a safe cast, so a missing id becomes null rather than
        // 0; both ids go to the presenter as they are.
        lineId = intent.extras?.get("lineId") as? Int
        shareRouteId = intent.extras?.get("shareRouteId") as? Int
        findViewById<TextView>(R.id.line_name).text =
            "${intent.getStringExtra("originName")}-${intent.getStringExtra("destName")}"
        // The adapter starts with no rows; showScanLogs fills it.
        adapter = ScanLogAdapter(this, ArrayList(), R.layout.scan_log_item)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun initData() {
        super.initData()
        // The presenter hands itself to setPresenter.
        QrcodePresenter(this)
        mPresenter?.loadScanOrderQrUrl(lineId, shareRouteId)
        mPresenter?.loadScanLogs(1, pageSize, lineId, shareRouteId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter cleanup runs after the activity's own teardown.
        mPresenter?.destroy()
    }

    override fun setPresenter(presenter: QrcodeContract.Presenter?) {
        this.mPresenter = presenter
    }

    /** The address passengers scan, drawn as the QR code. */
    override fun showScanOrderQrUrl(url: String?) {
        // The QR bitmap's side is WindowUtil.dip2px of 200, computed for this screen.
        val size = WindowUtil.dip2px(this, 200f)
        findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(QrCodeUtil.createQrCode(url, size))
    }

    override fun showScanLogs(scanLogs: List<ScanLogBean>?) {
        // A null list is passed on as an empty one.
        adapter?.notifyChangeData(scanLogs ?: ArrayList())
    }

    /**
     * These View2 methods are not used by this screen and do nothing.
     */
    override fun showLines(lines: List<LinesBean>?) {
    }

    override fun showOrderQrCodeUrl(url: String?) {
    }

    override fun showOrders(orders: List<OrderBean>?) {
    }

    override fun showLoad() {
        baseLoadingView.showLoading()
    }

    override fun showLoadFinish() {
        baseLoadingView.hideLoading()
    }

    override fun showEmpty() {
    }

    override fun showReLoad() {
    }

    override fun showError(code: String?, msg: String?) {
        // The loader is hidden before the message is shown, so a failure does not leave it
        // running.
        baseLoadingView.hideLoading()
        ApiErrorHandler.showErrorMessage(this, code, msg)
    }

    override fun showNetError() {
    }

    /**
     * Started as `launcher.start` from SelectLinesActivity (a line) and as `start` from the route
     * map, which adds its flag (1) and the share route; the screen is the same for both.
     */
    companion object launcher {
        @JvmStatic
        fun start(context: Context?, originName: String?, destName: String?, lineId: Int?,
                  flag: Int? = null, shareRouteId: Int? = null) {
            val intent = Intent(context, QrcodeActivity::class.java)
            intent.putExtra("originName", originName)
            intent.putExtra("destName", destName)
            // A nullable Int goes in as a boxed Integer, so a null id is stored as null and
            // initView's get and cast read it back as null.
            intent.putExtra("lineId", lineId)
            intent.putExtra("shareRouteId", shareRouteId)
            // With a null context, nothing is started.
            context?.startActivity(intent)
        }
    }
}
