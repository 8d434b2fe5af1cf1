/*
 * Lets the user pick a route and then opens the QR code screen for it. Tapping the selector layout
 * asks LinesPresenter for routes. A successful load opens a bottom popup, and clicking an item
 * copies that route's origin, destination and id into the form and lineId. The confirm button
 * passes those values to QrcodeActivity and closes this screen, or shows a toast when a field is
 * still empty. The presenter reaches linesPresenter only through setPresenter, which the
 * presenter's constructor calls in initData.
 */
package com.obbelor.driver.ui.qrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obbelor.driver.R
import com.obbelor.driver.bean.LinesBean
import com.obbelor.driver.popup.LineListPopup
import com.obbelor.driver.util.ApiErrorHandler
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.base.BaseTitleActivity

class SelectLinesActivity : BaseTitleActivity(), LinesContract.View2 {
    /**
     * Assigned through setPresenter when LinesPresenter is constructed; stays null until initData
     * runs.
     */
    var linesPresenter: LinesContract.Presenter? = null
    /**
     * Id of the route last clicked in the popup. It is null until a pick and is handed to
     * QrcodeActivity as is.
     */
    var lineId: Int? = null
    var pageNum: Int = 1
    /**
     * With pageNum 1, this large page size lets one request return up to 999999 routes for the
     * popup.
     */
    var pageSize: Int = 999999

    override fun initData() {
        super.initData()
        // The presenter is not stored here; the reference comes back through setPresenter.
        LinesPresenter(this)
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.confrm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Both text views must contain text. They are filled by a popup item click, so in
                // effect this check requires a route to have been chosen.
                if (!TextUtils.isEmpty(findViewById<TextView>(R.id.originName)?.text?.toString())
                    && !TextUtils.isEmpty(findViewById<TextView>(R.id.destName)?.text?.toString())) {
                    QrcodeActivity.launcher.start(
                        this@SelectLinesActivity,
                        findViewById<TextView>(R.id.originName)?.text?.toString(),
                        findViewById<TextView>(R.id.destName)?.text?.toString(),
                        lineId
                    )
                    // The screen closes after starting the QR screen, so it does not stay on the
                    // back stack.
                    finish()
                } else {
                    showToast("请先选择路线")
                }
            }
        })

        findViewById<RelativeLayout>(R.id.select_lines_layout).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(view: View) {
                // No origin or destination filter is passed; only the page values are sent.
                linesPresenter?.loadLines(null, null, pageNum, pageSize)
            }

        })
    }

    override fun initView() {
        super.initView()
        getBaseHeadView().showTitle("选择线路").showBackButton(object : View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })

        // The right header button opens RuleActivity with the screen's instructions.
        getBaseHeadView().showHeadRightButton("操作说明",View.OnClickListener {
            RuleActivity.start(this@SelectLinesActivity)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_lines)
    }

    override fun onDestroy() {
        super.onDestroy()
        linesPresenter?.destroy()
    }

    /**
     * An empty or null route list produces only a toast; no popup is shown.
     */
    override fun showEmpty() {
        showToast("暂未开通路线")
    }

    override fun showNetError() {
    }

    override fun showReLoad() {
    }

    /**
     * Clears the loading view, then hands code and msg to ApiErrorHandler for display.
     */
    override fun showError(code: String?, msg: String?) {
        getBaseLoadingView().hideLoading()
        ApiErrorHandler.showErrorMessage(this,code,msg)
    }

    override fun showLoad() {
        getBaseLoadingView().showLoading()
    }

    override fun showLoadFinish() {
        getBaseLoadingView().hideLoading()
    }

    override fun setPresenter(presenter: LinesContract.Presenter?) {
        this.linesPresenter = presenter
    }

    override fun showLines(lines: List<LinesBean>?) {
        showLinesPopup(lines)
    }

    /**
     * A new popup is built for each successful load, and its items are set after it has been
     * shown.
     */
    fun showLinesPopup(lines: List<LinesBean>?) {
        var popup  = LineListPopup(this,R.layout.route_pop_layout)
        popup.showPopBottom(this)
        popup.updateLines(lines)
        // position indexes the same lines list passed to this method, so for position 2 the third
        // route's originname, destname and lineid fill the form. The click also reveals
        // line_layout and hides text_noticed.
        popup.setItemClickListener(BaseRecyclerAdapter.OnReItemOnClickListener { view, position ->
            findViewById<LinearLayout>(R.id.line_layout)?.setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.text_noticed)?.setVisibility(View.GONE)
            findViewById<TextView>(R.id.originName)?.setText(lines?.get(position)?.originname)
            findViewById<TextView>(R.id.destName)?.setText(lines?.get(position)?.destname)
            lineId = lines?.get(position)?.lineid
            popup.closePop()
        })
    }

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun launch(context: Context?) {
            val intent = Intent(context, SelectLinesActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
