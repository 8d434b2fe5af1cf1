/*
 * Popup that lists lines in a RecyclerView and hands row clicks to a listener set from outside.
 * init sizes the list, attaches an empty RouteAdapter and forwards the adapter's item clicks.
 * updateLines later replaces the rows, and the close view dismisses the popup.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.adapter.RouteAdapter
import com.obbelor.driver.bean.LinesBean
import com.gxtc.commlibrary.base.BasePopupWindow
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.utils.WindowUtil

class LineListPopup(activity: Activity?, res: Int):BasePopupWindow(activity, res){

    private var closeView: ImageView? = null
    private var lineListView: RecyclerView? = null
    private var adapter: RouteAdapter? = null

    override fun init(layoutView: View?) {
        closeView = layoutView?.findViewById(R.id.route_cansel)
        lineListView = layoutView?.findViewById(R.id.line_list_rv)

        // Caps the list at one third of the screen height, e.g. 600 px on an 1800 px screen.
        lineListView?.layoutParams?.height = WindowUtil.getScreenH(activity)/3
        adapter = RouteAdapter(activity, ArrayList(), R.layout.pop_sub_change_line_layout)
        lineListView?.adapter = adapter
        lineListView?.layoutManager = LinearLayoutManager(activity)
        adapter?.setOnReItemOnClickListener(object : BaseRecyclerAdapter.OnReItemOnClickListener{
            override fun onItemClick(v: View?, pos: Int) {
                // Reads itemClickListener at click time, so a listener set after init still
                // receives the clicked view and position.
                itemClickListener?.onItemClick(v, pos)
            }
        })
    }

    override fun initListener() {
        closeView?.setOnClickListener {
            closePop()
        }
    }

    fun getItemClickListener(): BaseRecyclerAdapter.OnReItemOnClickListener?{
        return itemClickListener
    }

    fun setItemClickListener(listener: BaseRecyclerAdapter.OnReItemOnClickListener?){
        itemClickListener = listener
    }
    private var itemClickListener: BaseRecyclerAdapter.OnReItemOnClickListener? = null

    fun updateLines(lines: List<LinesBean>?){
        // Before init has run, adapter is null and the call does nothing; a null list is passed
        // straight to notifyChangeData.
        adapter?.notifyChangeData(lines)
    }

    fun getLineListView(): RecyclerView?{
        return lineListView
    }
    fun getAdapter(): RouteAdapter?{
        return adapter
    }
    /**
     * Replaces only the stored reference; the adapter, layout manager and height set in init stay
     * on the earlier view.
     */
    fun setLineListView(view: RecyclerView?){
        lineListView = view
    }
    fun setAdapter(recyclerAdapter: RouteAdapter?){
        adapter = recyclerAdapter
    }
    fun setCloseView(view: ImageView?){
        closeView = view
    }
    fun getCloseView(): ImageView?{
        return closeView
    }
}
