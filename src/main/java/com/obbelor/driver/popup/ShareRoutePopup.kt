/*
 * Shows a list of shared routes in a popup and lets the user mark one of them. init builds the
 * RecyclerView with an empty ShareRouteAdapter, and updateRoutes later replaces its data. A row
 * click reaches the external itemClickListener and also moves the adapter's selectedPosition. The
 * cancel and confirm buttons are only looked up here, and initListener attaches nothing to them.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.bean.ShareRouteBean
import com.obbelor.driver.util2.TimeUtil
import com.gxtc.commlibrary.base.BasePopupWindow
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

class ShareRoutePopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null
    var routeAdapter: ShareRouteAdapter?=null
    var routeList: RecyclerView? = null
    var itemClickListener: BaseRecyclerAdapter.OnReItemOnClickListener? = null
    override fun init(layoutView: View?) {
        cancelButton = layoutView?.findViewById(R.id.cansel)
        confirmButton = layoutView?.findViewById(R.id.confirm)
        routeList =  layoutView?.findViewById(R.id.line_list_rv)
        routeAdapter = ShareRouteAdapter(activity,mutableListOf(),R.layout.pop_share_route_item_layout)
        routeList?.adapter = routeAdapter
        routeList?.layoutManager = LinearLayoutManager(activity)
        // Selecting a route forwards the click and marks the row as checked
        routeAdapter?.setOnReItemOnClickListener(object : BaseRecyclerAdapter.OnReItemOnClickListener {
            override fun onItemClick(v: View, pos: Int) {
                // The outside listener is called first, while selectedPosition still holds the
                // previously checked row.
                itemClickListener?.onItemClick(v,pos)
                routeAdapter?.selectedPosition=pos
                // A full refresh rebinds every row, which clears the old check icon and draws the
                // new one.
                routeAdapter?.notifyDataSetChanged()
            }
        })

    }

    override fun initListener() {
    }
    fun updateRoutes(data: List<ShareRouteBean>?){
        // selectedPosition is not reset here, so an index chosen earlier stays checked against the
        // new list.
        routeAdapter?.notifyChangeData(data)
    }
    class ShareRouteAdapter(context :Context,datas :List<ShareRouteBean>,id:Int):BaseRecyclerAdapter<ShareRouteBean>(context,datas,id) {
        /**
         * -1 matches no position, so no row is checked until one is clicked.
         */
        var selectedPosition : Int= -1
        override fun bindData(holder: ViewHolder?, position: Int, bean: ShareRouteBean?) {
            if(position==selectedPosition){
            holder?.getViewV2<TextView>(R.id.route_name)?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.checked,0,0,0)
            }else{
                holder?.getViewV2<TextView>(R.id.route_name)?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.check_image,0,0,0)
            }
            bean?.apply {
                // A null flag counts the same as false, so only an explicit true shows the fixed
                // label instead of the formatted departure time.
                if(bean.isalllongscanorder != true){
                    holder?.setText(R.id.route_name,bean.lineoriginname+"-"+bean.linedestname+"  "+TimeUtil.formatRelativeDateTime(bean.bookdeparttime))
                }else{
                    holder?.setText(R.id.route_name,bean.lineoriginname+"-"+bean.linedestname+"  扫码订单")

                }
            }

        }
    }


}
