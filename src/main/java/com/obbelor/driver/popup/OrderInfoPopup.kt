/*
 * Popup that shows one order and lets the user confirm or cancel it. showOrder stores the order
 * and fills the label, time, addresses, billing and price. It also builds one highlighted sentence
 * from two straight-line distances: current position to pickup, and pickup to destination. A
 * confirm click puts the stored order on the clicked view as its tag, calls the listener from
 * setBtnListenner, then closes; cancel stops speech and closes. The getters and setters swap
 * stored view references without rewiring any listener.
 */
package com.obbelor.driver.popup

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.obbelor.driver.R
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.speech.SpeechUtil
import com.obbelor.driver.util2.CoordinateConverter2
import com.obbelor.driver.util2.LocationHelper
import com.obbelor.driver.util2.SpanTextHelper
import com.obbelor.driver.util2.TimeUtil
import com.obbelor.driver.util2.TipPopupHelper
import com.gxtc.commlibrary.base.BasePopupWindow
import java.text.DecimalFormat

class OrderInfoPopup(activity: Activity?, res: Int) : BasePopupWindow(activity, res) {

    private var departTimeView: TextView? = null
    private var confirmView: TextView? = null
    private var cancelView: TextView? = null
    private var labelView: TextView? = null
    private var tipView: TextView? = null
    private var startAddrView: TextView? = null
    private var endAddrView: TextView? = null
    private var billingView: TextView? = null
    private var distanceView: TextView? = null
    private var priceView: TextView? = null
    private var navigateView: ImageView? = null
    /**
     * Holds the order last passed to showOrder or setOrder; confirm sends this value, so setOrder
     * changes what the listener receives without redrawing the views.
     */
    private var order: OrderBean? = null


    private var clickListener: View.OnClickListener? = null

    override fun init(layoutView: View?) {
        confirmView = layoutView?.findViewById(R.id.confirm)
        cancelView = layoutView?.findViewById(R.id.cansel)
        labelView = layoutView?.findViewById(R.id.label)
        tipView = layoutView?.findViewById(R.id.tip)
        departTimeView = layoutView?.findViewById(R.id.departTime)
        startAddrView = layoutView?.findViewById(R.id.startAddr)
        endAddrView = layoutView?.findViewById(R.id.endAddr)
        billingView = layoutView?.findViewById(R.id.billing)
        distanceView = layoutView?.findViewById(R.id.distante)
        navigateView = layoutView?.findViewById(R.id.navigate)
        priceView = layoutView?.findViewById(R.id.price)
    }

    override fun initListener() {

        cancelView?.setOnClickListener {
            SpeechUtil.stopSpeaking(activity)
            closePop()

        }
        confirmView?.setOnClickListener {
            // The tag is set before the listener runs so the listener can read the order from
            // v.tag. The listener is called before closePop, while the popup is still open.
            it.tag = order
            SpeechUtil.stopSpeaking(activity)
            if (clickListener != null) {
                clickListener!!.onClick(it)
            }
            closePop()
        }

    }

    fun setCancelView(cancelView: TextView?) {
        this.cancelView = cancelView
    }

    fun getPriceView(): TextView? {
        return priceView
    }

    fun setNavigateView(navigateView: ImageView?) {
        this.navigateView = navigateView
    }

    fun getNavigateView(): ImageView? {
        return navigateView
    }

    fun setPriceView(priceView: TextView?) {
        this.priceView = priceView
    }

    fun getCancelView(): TextView? {
        return cancelView
    }

    fun setEndAddrView(endAddrView: TextView?) {
        this.endAddrView = endAddrView
    }

    fun setTipView(tipView: TextView?) {
        this.tipView = tipView
    }

    fun getEndAddrView(): TextView? {
        return endAddrView
    }

    fun setDepartTimeView(departTimeView: TextView?) {
        this.departTimeView = departTimeView
    }

    fun getDepartTimeView(): TextView? {
        return departTimeView
    }

    fun getTipView(): TextView? {
        return tipView
    }

    fun getConfirmView(): TextView? {
        return confirmView
    }

    fun getLabel(): TextView? {
        return labelView
    }

    fun getStartAddrView(): TextView? {
        return startAddrView
    }

    fun getDistanceView(): TextView? {
        return distanceView
    }

    fun setLabelView(labelView: TextView?) {
        this.labelView = labelView
    }

    fun setDistanceView(distanceView: TextView?) {
        this.distanceView = distanceView
    }

    fun getOrder(): OrderBean? {
        return order
    }


    fun setConfirmView(confirmView: TextView?) {
        this.confirmView = confirmView
    }

    /**
     * Stored only; the confirm handler reads clickListener at click time, so it may be set before
     * or after initListener.
     */
    fun setBtnListenner(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    fun setBillingView(billingView: TextView?) {
        this.billingView = billingView
    }

    fun setOrder(order: OrderBean?) {
        this.order = order
    }

    fun setStartAddrView(startAddrView: TextView?) {
        this.startAddrView = startAddrView
    }

    fun getBtnListener(): View.OnClickListener? {
        return clickListener
    }

    fun getBillingView(): TextView? {
        return billingView
    }

    /**
     * Any type other than "0" or "1", including a null order, skips both branches below, so label,
     * tip and departure time keep what the previous call left.
     */
    fun showOrder(order: OrderBean?) {
        this.order = order
        //服务类别：0 实时单
        if ("0" == order?.type) {
            labelView?.text = "实时单"
            labelView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            tipView?.visibility = View.GONE
            departTimeView?.visibility = View.GONE
        }

        if ("1" == order?.type) {

            // Subtypes 1 and 2 get the fly_logo drawable at the end of the label; every other
            // subtype clears it, so a reused popup drops an earlier icon.
            when (order?.subtype) {
                1, 2 -> {
                    val drawable: Drawable =
                            activity.resources.getDrawable(R.mipmap.fly_logo)
                    labelView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                }
                else -> labelView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }

            labelView?.text = order?.subtypeName
            // The !! holds because the "1" comparison above only matches a non-null order.
            departTimeView?.text = TimeUtil.formatRelativeDateTime(order!!.departTime)
            tipView?.visibility = View.VISIBLE
            departTimeView?.visibility = View.VISIBLE
        }


        startAddrView?.text = order?.startAddr
        endAddrView?.text = order?.endAddr
        billingView?.text = order?.billingMethodString
        // Writes the price with the yuan suffix, then setSmallYuanUnit restyles priceView using
        // the price as float text.
        priceView?.text = "${order?.price}元"
        SpanTextHelper.setSmallYuanUnit(priceView, order?.price?.toFloat().toString())

        // The pickup point is built only when origin has both lat and lng; otherwise it is null.
        val latLng = order?.origin?.lat?.let { latitude ->
            order?.origin?.lng?.let { longitude ->
                CoordinateConverter2.convertCoordinate(LatLng(latitude, longitude), activity)
            }
        }
        // The device position is read from LocationHelper only when a pickup point exists. Both
        // points go through convertCoordinate before they are measured.
        val currentLocation = latLng?.let {
            val currentLat = LocationHelper.getInstance().latitude
            val currentLng = LocationHelper.getInstance().longitude
            CoordinateConverter2.convertCoordinate(LatLng(currentLat, currentLng), activity)
        }
        // If either point is missing the distance is 0f, which is shown as "0米".
        val distance: Float = if (currentLocation != null && latLng != null)
            AMapUtils.calculateLineDistance(latLng, currentLocation)
        else
            0f

        // Trip length from origin to dest; if any of the four coordinates is null it is 0f. Both
        // ends are converted the same way as the pickup point.
        val distance2: Float = if (order?.origin?.lat != null && order?.origin?.lng != null && order?.dest?.lat != null && order?.dest?.lng != null) {
            val latLng = CoordinateConverter2.convertCoordinate(LatLng(order?.origin!!.lat!!,
                    order?.origin!!.lng!!), this.activity)
            AMapUtils.calculateLineDistance(latLng, CoordinateConverter2.convertCoordinate(LatLng(order?.dest!!.lat!!,
                    (order?.dest?.lng)!!), this.activity))
        } else 0f

        // "0" rounds to whole metres and "0.0" to one decimal of a kilometre; DecimalFormat rounds
        // half-even by default.
        val df = DecimalFormat("0")
        val df1 = DecimalFormat("0.0")


        val targetString: String
        var targetString1: String

        val startDistanceStr: String
        val tripDistanceStr: String
        val unitOffset: Int


        // Only distances strictly above 1000 m switch to kilometres: 1534.6 m gives "1.5" 公里,
        // while exactly 1000 m stays "1000" 米. unitOffset is 8 in the kilometre branch and 7 in
        // the metre branch.
        targetString = if (distance > 1000) {
            startDistanceStr = df1.format(distance / 1000)
            unitOffset = 8
            "您距离上车点${startDistanceStr}公里"
        } else {
            startDistanceStr = df.format(distance)
            unitOffset = 7
            "您距离上车点${startDistanceStr}米"
        }
        // The trip part uses the same threshold, e.g. 820.4 m gives "820" 米. It is appended after
        // a comma to the pickup sentence.
        targetString1 = if (distance2 > 1000) {
            tripDistanceStr = df1.format(distance2 / 1000)
            "$targetString,行程${tripDistanceStr}公里"
        } else {
            tripDistanceStr = df.format(distance2)
            "$targetString,行程${tripDistanceStr}米"
        }

        // Hands the combined sentence, both number strings and unitOffset to highlightTwoRanges.
        SpanTextHelper.highlightTwoRanges(distanceView, targetString1, startDistanceStr, tripDistanceStr, unitOffset)
        // Set inside showOrder, so each call replaces the previous handler; until showOrder runs,
        // navigateView has no click handler.
        navigateView?.setOnClickListener { v ->
            TipPopupHelper.showTip(activity, v)
        }


    }


}
