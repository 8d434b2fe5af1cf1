/*
 * Shows a titled color list in a popup and reports taps to a listener the caller supplies. init
 * binds the views and installs an empty ColorAdapter, and initListener uses that adapter, so init
 * must run first. The caller assigns itemOnClickListener before any row is tapped. It then calls
 * selectColor with the data and the current color string, which marks the matching row and fills
 * the list.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.R
import com.obbelor.driver.adapter.ColorAdapter
import com.obbelor.driver.bean.ColorBean
import com.obbelor.driver.util2.RecyclerViewUtil
import com.gxtc.commlibrary.base.BasePopupWindow
import com.gxtc.commlibrary.base.BaseRecyclerAdapter

/**
 *  description:颜色选择框
 */
class ColorPickerPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    lateinit var mRecyclerView:RecyclerView
    lateinit var cancel:View
    lateinit var title:TextView
    lateinit var comfrm:TextView
    lateinit var noted: TextView

    /**
     * Two index-aligned arrays of 13 entries each, where colorNames[i] pairs with colorValues[i].
     */
    companion object {
        val colorNames = arrayOf("黑色","银色","灰色","白色","红色","金色（米/香槟）","蓝色","棕色（褐/咖啡）","紫色","绿色","橙色","粉色","黄色")
        val colorValues = arrayOf("#20252C","#DDDDDD","#999999","#FFFFFF","#FF4444","#EEBB64","#6082EF","#8F5F20","#BB41BB","#40C180","#FF8F20","#FF1D8E","#FFD91D")
    }

    /**
     * 列表item的点击事件
     */
    lateinit var itemOnClickListener: BaseRecyclerAdapter.OnItemClickLisntener
    lateinit var popAdapter: ColorAdapter
    lateinit var btnListenner: View.OnClickListener
    override fun init(layoutView: View) {
        mRecyclerView = layoutView.findViewById(R.id.mRecyclerView)
        title = layoutView.findViewById(R.id.title)
        cancel = layoutView.findViewById(R.id.cancel)
        comfrm = layoutView.findViewById(R.id.confrm)
        noted = layoutView.findViewById(R.id.noted)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)

        popAdapter = ColorAdapter(activity, ArrayList(), R.layout.pop_color_item_layout)
        mRecyclerView.adapter = popAdapter

        RecyclerViewUtil.initRecyclerView(activity,mRecyclerView)
    }

    override fun initListener() {
        // Forwards each adapter click unchanged. If itemOnClickListener was never assigned, the
        // tap throws UninitializedPropertyAccessException.
        popAdapter.setOnItemClickLisntener(object : BaseRecyclerAdapter.OnItemClickLisntener {
            override fun onItemClick(view: RecyclerView?, itemView: View?, position: Int) {
                itemOnClickListener.onItemClick(view, itemView, position)
            }
        })

        cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                closePop()
            }
        })
    }

    fun setTitle(title: String?) {
        this.title.text = title
    }

    /**
     * Selects the last index whose colorString equals color, then shows datas. If entries 1 and 4
     * both match, 4 is selected. If none match, selectedPosition keeps its previous value.
     */
    fun selectColor(datas: List<ColorBean>,color: String?) {
        datas.forEachIndexed { index, bean ->
            if(color == bean.colorString)popAdapter.selectedPosition = index
        }

        popAdapter.notifyChangeData(datas)
    }

}
