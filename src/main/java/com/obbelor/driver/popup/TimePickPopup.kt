/*
 * A popup around a PickTimeView that turns the picked moment into text and hands it to a confirm
 * listener. Each change in the picker is formatted with dateFormat into selectedTime. Confirm
 * refuses to close while selectedTime is empty. Otherwise it puts the text on the clicked view's
 * tag, calls confirmListener and closes.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.obbelor.driver.R
import com.gxtc.commlibrary.base.BasePopupWindow
import com.gxtc.commlibrary.utils.ToastUtil
import com.gxtc.commlibrary.widget.PickTimeView
import java.text.SimpleDateFormat

class TimePickPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {
    var timePicker: PickTimeView?=null
    var confirmButton: TextView?=null
    var cancelButton: TextView?=null
    var titleView:TextView? = null
    var dateFormat :SimpleDateFormat?= null
    var confirmListener :View.OnClickListener?= null
    var selectedTime: String? = null

    override fun init(layoutView: View?) {
        timePicker= layoutView?.findViewById(R.id.pickTime)
        confirmButton = layoutView?.findViewById(R.id.sure)
        cancelButton = layoutView?.findViewById(R.id.cansel)
        titleView = layoutView?.findViewById(R.id.time_title)
        dateFormat = SimpleDateFormat("yyyy-MM")//默认月
        timePicker?.setViewType(1)
    }

    override fun initListener() {
        cancelButton?.setOnClickListener { closePop() }
        confirmButton?.setOnClickListener {
           // selectedTime is set only by the picker's change callback in this class, so confirming
           // before any selection shows the toast.
           if(TextUtils.isEmpty(selectedTime)){
               ToastUtil.showShort(activity,"请先选择时间")
               return@setOnClickListener
           }
            // The selected time is handed to the listener through the view's tag
            it.tag = selectedTime
            confirmListener?.onClick(it)
            closePop()

        }
        timePicker?.setOnSelectedChangeListener(object :PickTimeView.onSelectedChangeListener{
            override fun onSelected(view: PickTimeView?, timeMillis: Long) {
                // The stored text uses the format in force at this moment, and a later change of
                // dateFormat does not reformat it.
                selectedTime = dateFormat?.format(timeMillis)


            }

        })


    }
    fun setBtnListenner(listener: View.OnClickListener?){
        confirmListener = listener
    }
    fun setPickerTime(time : Long?) {
        // A null time throws NullPointerException through the !! operator.
        timePicker?.setTimeMillis(time!!)
    }
    //设置pickerTime日期格式
    fun setDateFormatPattern(format: String) {
        // Only selections made after this call use the new pattern.
        dateFormat = SimpleDateFormat(format)
        timePicker?.setRightisVisible(true)
        titleView?.visibility = View.GONE

    }
}
