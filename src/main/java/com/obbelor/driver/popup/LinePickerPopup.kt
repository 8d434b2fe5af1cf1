/*
 * Picker that lists LineBean items in a RecyclerView backed by a LineAdapter built in init.
 * checkLines marks items matching earlier chosen lines and hands the list to the adapter. Item
 * clicks go to itemClickListener, the cancel view calls closePop, and footer clicks go to the
 * listener passed to setBtnListenner.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.adapter.LineAdapter
import com.obbelor.driver.bean.LineBean
import com.obbelor.driver.util2.RecyclerViewUtil
import com.gxtc.commlibrary.base.BasePopupWindow
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

/**
 * 线路选择器
 */
class LinePickerPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    var recyclerView: RecyclerView? = null
    var cancelView: View? = null
    var titleView: TextView? = null
    var secondaryText: TextView? = null
    var lineView: View? = null
    var footerText: TextView? = null
    var adapter: LineAdapter?= null
    /**
     * Read on every item click rather than captured, so it can be set or replaced after
     * initListener has run.
     */
    var itemClickListener: BaseRecyclerAdapter.OnItemClickLisntener? = null
    var btnListener: View.OnClickListener? = null
        private set


    override fun init(layoutView: View?) {

        recyclerView = layoutView?.findViewById(R.id.mRecyclerView)
        titleView = layoutView?.findViewById(R.id.title)
        cancelView= layoutView?.findViewById(R.id.cancel)
        secondaryText = layoutView?.findViewById(R.id.tv_secondary)
        lineView = layoutView?.findViewById(R.id.line)
        footerText = layoutView?.findViewById(R.id.text_footer)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // Starts empty; rows arrive later, for example from checkLines through notifyChangeData.
        adapter = LineAdapter(activity, ArrayList<LineBean>(), R.layout.pop_item_layout)
        recyclerView?.adapter = adapter
        RecyclerViewUtil.setup(activity,recyclerView)

    }

    override fun initListener() {
        adapter?.setOnItemClickLisntener(object : BaseRecyclerAdapter.OnItemClickLisntener{
            override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                itemClickListener?.onItemClick(parent,view,position)
            }
        })
        cancelView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                closePop()
            }
        })
    }

    fun setBtnListenner(listener: View.OnClickListener?) {
        btnListener = listener
        // Attached directly to footerText with no closePop call. If init has not yet found
        // footerText, the listener is stored but never attached.
        footerText?.setOnClickListener(listener)
    }

    fun setTitle(string: String?) {
        titleView?.text = string
    }

    /**
     * 勾选线路
     * @param tranList 实际拥有的路线(当前在变化用的)
     * @param rawLines 原来已勾选的路线
     */
    fun checkLines(tranList: List<LineBean>?, rawLines: MutableList<LineBean>?){

        if (rawLines != null) {
            for (check in rawLines) {
                if (tranList != null) {
                    for (tran in tranList) {
                        // A line matches only when originName and destName both match. For
                        // example, a raw line A→B checks every tran item from A to B, duplicates
                        // included. The tranList objects are changed in place, and nothing resets
                        // isChecked to false.
                        if (check.originName == tran.originName && check.destName == tran.destName) {
                            tran.isChecked = true
                        }
                    }
                }
            }
        }
        adapter?.notifyChangeData(tranList)

    }
}
