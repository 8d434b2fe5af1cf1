/*
 * Shows the driver registration form with eight document photos, car colour, brand, model and
 * operating lines, and sends it as a new registration or as an update. initView reads an optional
 * RegisterBean from the intent and sets the title and back behaviour. It then asks OssManager for
 * a token, builds the uploader and loads the stored photos; fillFromRegisterBean copies the bean
 * into the fields and views. A photo goes through several steps: a click sets imageType, the
 * picker returns a file, onActivityResult copies it and asks the presenter for a config,
 * showConfig uploads it, and handleMessage stores the resulting OSS path. Because every step reads
 * the same imageType field, only one pick or upload can be in progress at a time.
 * validateAndSubmit, returnResult and saveDraft each build JSON from the same fields for the
 * server, the calling activity and local storage.
 */
package com.obbelor.driver.ui.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelor.driver.MyApplication
import com.obbelor.driver.R
import com.obbelor.driver.adapter.ErrorAdapter
import com.obbelor.driver.adapter.LineAdapter2
import com.obbelor.driver.bean.ColorBean
import com.obbelor.driver.bean.ConfigBean
import com.obbelor.driver.bean.ErrorBean
import com.obbelor.driver.bean.ImageBean
import com.obbelor.driver.bean.LineBean
import com.obbelor.driver.bean.OssAccessBean
import com.obbelor.driver.bean.RegisterBean
import com.obbelor.driver.data.remote.oss.OssConfig
import com.obbelor.driver.popup.CancelPopup
import com.obbelor.driver.popup.ColorPickerPopup
import com.obbelor.driver.popup.LinePickerPopup
import com.obbelor.driver.util.ApiErrorHandler
import com.obbelor.driver.util2.AlbumImageEngine
import com.obbelor.driver.util2.CommonUtils
import com.obbelor.driver.util2.CommonUtils.addNonEmptyProperty
import com.obbelor.driver.util2.ImageLoader
import com.obbelor.driver.util2.MediaFileHelper
import app.oss.upload.OssManager
import com.google.gson.JsonArray
import com.gxtc.commlibrary.base.BaseRecyclerAdapter
import com.gxtc.commlibrary.base.BaseTitleActivity
import com.gxtc.commlibrary.utils.EventBusUtil
import com.gxtc.commlibrary.utils.GsonUtil
import com.gxtc.commlibrary.utils.LogUtil
import com.gxtc.commlibrary.utils.SpUtil
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo

/**
 * 注册信息确认页
 */
class ConfirmInfoActivity : BaseTitleActivity(), RegisterContract.RegisterView {
    /**
     * Assigned only in setPresenter. While it is null, every registerPresenter?.call here does
     * nothing.
     */
    var registerPresenter: RegisterContract.RegisterPresenter? = null
    /**
     * Comes from the "datas" intent extra. A null bean, a bean with isRecordData true, or a bean
     * whose validated is -1 is handled as a new registration. Any other bean is an edit of data
     * already submitted.
     */
    var registerBean: RegisterBean? = null
    /**
     * Slot code of the photo being viewed or replaced: 1 ID card, 3 certificate, 4 transport, 5
     * licence, 6 driving-licence front, 7 driving-licence vehicle side, 8 car front, 9 car rear.
     * Each click listener sets it before opening the picker, and handleMessage reads it again when
     * the upload ends, so changing it in between sends the result to another slot.
     */
    var imageType: Int? = null
    /**
     * Path of the temporary copy made in onActivityResult. showConfig uploads this file, and after
     * MSG_UPLOAD_DONE it is shown directly in the slot's ImageView.
     */
    var currentFilePath: String? = null

    // 必传图片
    var idCardFrontPath: String? = null
    /**
     * Each of these path fields holds the OSS path of one slot. It is filled from registerBean in
     * fillFromRegisterBean or from configBean.ossPath after an upload, and validateAndSubmit needs
     * all eight to be non-empty.
     */
    var certificateFrontPath: String? = null
    var transportPath: String? = null
    var licenseFrontPath: String? = null
    var drivingLicenseFrontPath: String? = null
    var drivingLicenseVehiclePath: String? = null
    var vehicleFrontPath: String? = null
    var vehicleAfterbodyPath: String? = null

    /**
     * Lists the reviewer's approvalList entries when validated is 3; created empty in initView.
     */
    var errorAdapter: ErrorAdapter? = null
    /**
     * Shows the chosen line couples. Until lines are chosen, its first row is the unsetOrigin
     * placeholder, and returnResult and saveDraft check that row.
     */
    var lineAdapter: LineAdapter2? = null

    /**
     * Set by showConfig and read by handleMessage and putOssPath once the upload finishes; its
     * ossPath is both the upload target and the value stored in the slot.
     */
    var configBean: ConfigBean? = null
    /**
     * Maps slot code to OSS path. It is seeded from registerBean when the token arrives and
     * updated by putOssPath after each upload. onImageClick uses it to choose between a preview
     * and a new pick.
     */
    val ossPaths: HashMap<Int?, String> = HashMap()
    /**
     * Flat list of line ids taken from every chosen couple. It is rebuilt in fillFromRegisterBean
     * and in the line picker, and it must not be empty to submit.
     */
    val lineIds: MutableList<Int> by lazy {
        ArrayList<Int>()
    }

    /**
     * Decodes the bundled QR image and writes it to the gallery through MediaFileHelper. Any
     * exception is only printed, so a failed save gives the user no message from here.
     */
    fun saveQrCode() {
        try {
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.qrcode_image)
            MediaFileHelper.saveImageToGallery(this, bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts the submitted data back into the form and shows the review state. It uses errorAdapter
     * and lineAdapter from initView; if either is null, the ?. calls skip that list update.
     */
    fun fillFromRegisterBean() {
        // A new registration has no bean, so the form and the re-upload buttons stay as the layout
        // defines them.
        registerBean ?: return

        // Every photo slot already has an image from the bean, so its re-upload button is shown.
        findViewById<TextView>(R.id.re_upload_id_card)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.re_upload_id_card_netive)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.re_upload_drive_card_position)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.re_upload_net_car_position)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.re_upload_id_car_position)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.re_upload_id_car_last)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.re_book_image)?.visibility = View.VISIBLE

        // validated is parsed as an Int. A null value falls to the else branch, and non-numeric
        // text would throw NumberFormatException. For example, "2" shows the under-review note,
        // "3" shows the error list, and anything else hides the note.
        when (registerBean!!.validated?.toInt()) {
            2 -> { // 审核中
                findViewById<TextView>(R.id.noted)?.visibility = View.VISIBLE // 提示
                findViewById<View>(R.id.mode_line)?.visibility = View.VISIBLE // mode线
                findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE // 错误提示
                findViewById<TextView>(R.id.noted)?.setBackgroundColor(resources.getColor(R.color.white)) // 审核时的提示
                findViewById<TextView>(R.id.noted)?.setTextColor(resources.getColor(R.color.col_FE7045)) // 审核时的提示颜色
                findViewById<TextView>(R.id.noted)?.text = "资料审核中，将在1~3个工作日内完成"
                findViewById<TextView>(R.id.noted)?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
                ) // 提示左侧小图标
            }
            3 -> { // 认证错误
                findViewById<TextView>(R.id.noted)?.visibility = View.VISIBLE // 提示
                findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE // 错误提示
                findViewById<View>(R.id.mode_line)?.visibility = View.GONE // mode线
                // For example, two approvalList entries give "错误提示（2处信息有误，请修改）".
                findViewById<TextView>(R.id.noted)?.text =
                    "错误提示（" + registerBean!!.approvalList?.size + "处信息有误，请修改）" // 提示
                errorAdapter?.notifyChangeData(registerBean!!.approvalList)
                val drawable = resources?.getDrawable(R.mipmap.card_notice)
                findViewById<TextView>(R.id.noted)?.setCompoundDrawablesWithIntrinsicBounds(
                    drawable, null, null, null
                ) // 提示左侧小图标
            }
            else -> {
                findViewById<TextView>(R.id.noted)?.visibility = View.GONE // 提示
            }
        }

        // 回显已提交的资料
        idCardFrontPath = registerBean!!.idCardFrontPath
        // Copying the bean paths means validateAndSubmit and returnResult accept the old photos
        // without a new upload.
        licenseFrontPath = registerBean!!.licenseFrontPath
        certificateFrontPath = registerBean!!.certificateFrontPath
        drivingLicenseFrontPath = registerBean!!.drivingLicenseFrontPath
        drivingLicenseVehiclePath = registerBean!!.drivingLicenseVehiclePath
        vehicleFrontPath = registerBean!!.vehicleFrontPath
        vehicleAfterbodyPath = registerBean!!.vehicleAfterbodyPath
        transportPath = registerBean!!.transportPath
        // 车辆颜色
        findViewById<TextView>(R.id.color_btn).text = registerBean!!.carcolor
        // 车辆品牌
        findViewById<EditText>(R.id.ed_brand).setText(registerBean!!.carbrand)
        // 车辆型号
        findViewById<EditText>(R.id.ed_drive_mode).setText(registerBean!!.carmodels)
        // 办理线路 (with none yet, the placeholder row stays to offer the choice)
        if (!registerBean!!.lineCouples.isNullOrEmpty()) lineAdapter?.notifyChangeData(registerBean!!.lineCouples)
        // 选择的线路ID
        lineIds.clear()
        // Each couple's ids are appended in order, so couples holding [1, 2] and [3] give [1, 2,
        // 3]. Clearing the list first keeps repeated calls from adding duplicates.
        registerBean!!.lineCouples?.forEachIndexed { _, lineBean ->
            lineIds.addAll(lineBean.lineIds)
        }
        // 没有资格证时隐藏重新上传
        if (certificateFrontPath.isNullOrEmpty()) {
            // Only the certificate slot hides its re-upload button when it has no path; every
            // other slot's button was made visible above.
            findViewById<TextView>(R.id.re_meeting_position)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.re_meeting_position)?.visibility = View.VISIBLE
        }

    }

    /**
     * Builds one ColorBean per colour name with the colour value at the same index, so colorValues
     * must be at least as long as colorNames. A tap only moves the highlighted row; the confirm
     * button writes the chosen name to color_btn.
     */
    fun showColorPicker() {
        // 颜色弹出框
        val colors: List<ColorBean> = ArrayList()
        val colorNames = ColorPickerPopup.colorNames
        for (i in colorNames.indices) {
            val bean = ColorBean()
            bean.colorString = colorNames[i]
            bean.colorValue = ColorPickerPopup.colorValues[i]
            (colors as ArrayList<ColorBean>).add(bean)
        }
        val colorPopup = ColorPickerPopup(this, R.layout.pop_list_layout)
        // Passes the colour currently on color_btn so the popup can preselect it.
        colorPopup.selectColor(colors, findViewById<TextView>(R.id.color_btn).text.toString())
        colorPopup.noted.visibility = View.GONE
        colorPopup.setTitle("选择车辆颜色")
        colorPopup.showPopBottom(this)
        // A tap only updates selectedPosition and redraws the rows; nothing leaves the popup until
        // confirm is pressed.
        colorPopup.itemOnClickListener = object : BaseRecyclerAdapter.OnItemClickLisntener {
            override fun onItemClick(view: RecyclerView?, childView: View?, position: Int) {
                val baseRecyclerAdapter = colorPopup.popAdapter
                baseRecyclerAdapter.selectedPosition = position
                baseRecyclerAdapter.notifyDataSetChanged()
            }

        }
        colorPopup.comfrm.setOnClickListener {
            // -1 means no row is selected, so the popup stays open after the toast.
            if (colorPopup.popAdapter.selectedPosition == -1) {
                CommonUtils.showToast("请先选择颜色")
            } else {
                // color_btn text is what validateAndSubmit, returnResult and saveDraft read as
                // carColor.
                findViewById<TextView>(R.id.color_btn).text =
                    ColorPickerPopup.colorNames[colorPopup.popAdapter.selectedPosition]
                colorPopup.closePop()
            }
        }
    }

    /**
     * 弹出图片弹窗，长按保存二维码
     */
    fun showPicPopup() {
        // Both QR buttons open this popup. A long press on its image calls saveQrCode, and
        // returning false reports the long press as not consumed.
        val picPopup = CancelPopup(this, R.layout.pop_pic_layout)
        picPopup.showPopBottom(this)
        picPopup.imageTextView.setOnLongClickListener {
            saveQrCode()
            false
        }
    }

    /**
     * Sends the current form data back to the caller and finishes. Fields that are empty are left
     * out. The result is always RESULT_OK, with a "jsonString" extra only when at least one
     * property was added. Inside the builder, `this` is the JsonObject, so toString gives its JSON
     * text, and finish needs the qualified this.
     */
    fun returnResult() {
        CommonUtils.buildJsonObject {
            addNonEmptyProperty("idCardFrontPath", idCardFrontPath)
            addNonEmptyProperty("licenseFrontPath", licenseFrontPath)
            addNonEmptyProperty("drivingLicenseFrontPath", drivingLicenseFrontPath)
            addNonEmptyProperty("drivingLicenseVehiclePath", drivingLicenseVehiclePath)
            addNonEmptyProperty("certificateFrontPath", certificateFrontPath)
            addNonEmptyProperty("transportPath", transportPath)
            addNonEmptyProperty("vehicleFrontPath", vehicleFrontPath)
            addNonEmptyProperty("vehicleAfterbodyPath", vehicleAfterbodyPath)
            addNonEmptyProperty("carColor", findViewById<TextView>(R.id.color_btn).text.toString())
            addNonEmptyProperty("brand", findViewById<EditText>(R.id.ed_brand).text.toString())
            addNonEmptyProperty("model", findViewById<EditText>(R.id.ed_drive_mode).text.toString())
            // The ids go through Gson and back to get a JsonArray that can be added to the object.
            if (lineIds.isNotEmpty()) {
                val idsString = GsonUtil.objectToJson(lineIds)
                add("lineIds", GsonUtil.jsonToBean(idsString, JsonArray::class.java) as JsonArray)
            }
            // Only the first row is checked. While it is the unsetOrigin placeholder no line was
            // chosen, so lineCouples is left out.
            val existsOriginName = lineAdapter?.datas?.get(0)?.originName
            if (existsOriginName != LineAdapter2.unsetOrigin) {
                val couplesString = GsonUtil.objectToJson(lineAdapter?.datas)
                add("lineCouples", GsonUtil.jsonToBean(couplesString, JsonArray::class.java) as JsonArray)
            }
            // An empty object means nothing was filled in, so the result carries no data extra.
            if (size() > 0) {
                val intent = Intent()
                intent.putExtra("jsonString", this.toString())
                setResult(Activity.RESULT_OK, intent)
            } else {
                setResult(Activity.RESULT_OK)
            }
            this@ConfirmInfoActivity.finish()
        }
    }

    /**
     * Runs after a successful new registration. The result value is ignored; the bean is marked as
     * no longer record data, the finished screen opens and this page closes.
     */
    override fun showRegisterResult(result: Any?) {
        registerBean?.isRecordData = false
        RegFinishedActivity.open(this@ConfirmInfoActivity)
        finish()
    }

    /**
     * Opens the album for a single photo. Every slot uses the same request code, so
     * onActivityResult identifies the slot only through imageType. The provider authority must
     * match the FileProvider declared in the manifest.
     */
    fun startPhotoPicker(requestCode: Int) {
        EasyPhotos.createAlbum(this, true, AlbumImageEngine.getInstance())
            .setFileProviderAuthority("com.obbelor.driver.fileProvider").setPuzzleMenu(false)
            .setCleanMenu(false).setOriginalMenu(true, true, null).setCount(1)
            .start(requestCode)
    }

    /**
     * Handles messages from the uploader's handler. Upload messages (MSG_UPLOAD_DONE,
     * MSG_LOAD_FAILED) use imageType, the slot being replaced. Image-load messages
     * (MSG_LOAD_SUCCESS, MSG_LOAD_ERROR) use ImageBean.busyType, the slot code given to loadImage,
     * because the eight loads in initView run together.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        // The loading view is hidden for every message. For an upload, showConfig was the one that
        // showed it.
        getBaseLoadingView().hideLoading()
        val what = msg?.what
        if (what == MSG_UPLOAD_DONE) {
            // putOssPath must run first; it needs configBean from showConfig and throws if
            // configBean or its ossPath is null.
            putOssPath()
            if (imageType == 1) { // 身份证人面照
                idCardFrontPath = configBean?.ossPath
                // The local copy is shown, so the new photo appears without fetching it back from
                // OSS.
                ImageLoader.loadImageWithPlaceholder(MyApplication.instance, currentFilePath, findViewById<ImageView>(R.id.id_card_position))
            }
            if (imageType == 3) { // 网络预约出租车资格证
                certificateFrontPath = configBean?.ossPath
                ImageLoader.loadImageWithPlaceholder(MyApplication.instance, currentFilePath, findViewById<ImageView>(R.id.meeting_position))
            }
            if (imageType == 4) { // 网络预约出租车运输证
                transportPath = configBean?.ossPath
                ImageLoader.loadImageWithPlaceholder(MyApplication.instance, currentFilePath, findViewById<ImageView>(R.id.book_image))
            }
            if (imageType == 5) { // 驾驶证正面
                licenseFrontPath = configBean?.ossPath
                ImageLoader.loadImageWithPlaceholder(MyApplication.instance, currentFilePath, findViewById<ImageView>(R.id.drive_card_position))
            }
            if (imageType == 6) { // 行驶证正面
                drivingLicenseFrontPath = configBean?.ossPath
                ImageLoader.loadImageWithPlaceholder(MyApplication.instance, currentFilePath, findViewById<ImageView>(R.id.id_card_netive))
            }
            if (imageType == 7) { // 行驶证车辆面
                drivingLicenseVehiclePath = configBean?.ossPath
                ImageLoader.loadImageWithPlaceholder(MyApplication.instance, currentFilePath, findViewById<ImageView>(R.id.net_card_position))
            }
            if (imageType == 8) { // 车辆正面
                vehicleFrontPath = configBean?.ossPath
                ImageLoader.loadImageWithPlaceholder(MyApplication.instance, currentFilePath, findViewById<ImageView>(R.id.id_car_position))
            }
            if (imageType == 9) { // 车辆尾部
                vehicleAfterbodyPath = configBean?.ossPath
                ImageLoader.loadImageWithPlaceholder(MyApplication.instance, currentFilePath, findViewById<ImageView>(R.id.id_car_last))
            }

        } else if (what == MSG_LOAD_FAILED) {
            // A failed upload puts the error image in the slot given by imageType and leaves that
            // slot's path field unchanged.
            if (imageType == 1) findViewById<ImageView>(R.id.id_card_position)?.setImageResource(R.mipmap.loading_error)
            if (imageType == 3) findViewById<ImageView>(R.id.meeting_position)?.setImageResource(R.mipmap.loading_error)
            if (imageType == 4) findViewById<ImageView>(R.id.book_image)?.setImageResource(R.mipmap.loading_error)
            if (imageType == 5) findViewById<ImageView>(R.id.drive_card_position)?.setImageResource(R.mipmap.loading_error)
            if (imageType == 6) findViewById<ImageView>(R.id.id_card_netive)?.setImageResource(R.mipmap.loading_error)
            if (imageType == 7) findViewById<ImageView>(R.id.net_card_position)?.setImageResource(R.mipmap.loading_error)
            if (imageType == 8) findViewById<ImageView>(R.id.id_car_position)?.setImageResource(R.mipmap.loading_error)
            if (imageType == 9) findViewById<ImageView>(R.id.id_car_last)?.setImageResource(R.mipmap.loading_error)
        } else if (what == MSG_LOAD_SUCCESS) {
            // The object must be an ImageBean; any other value would throw ClassCastException
            // here.
            val imageBean = msg?.obj as ImageBean
            val type = imageBean.busyType
            val bitmap = imageBean.bitmap

            if (type == 1) ImageLoader.loadBitmap(
                MyApplication.instance, bitmap, findViewById<ImageView>(R.id.id_card_position)
            )
            if (type == 3) ImageLoader.loadBitmap(
                MyApplication.instance, bitmap, findViewById<ImageView>(R.id.meeting_position)
            )
            if (type == 4) ImageLoader.loadBitmap(
                MyApplication.instance, bitmap, findViewById<ImageView>(R.id.book_image)
            )
            if (type == 5) ImageLoader.loadBitmap(
                MyApplication.instance, bitmap, findViewById<ImageView>(R.id.drive_card_position)
            )
            if (type == 6) ImageLoader.loadBitmap(
                MyApplication.instance, bitmap, findViewById<ImageView>(R.id.id_card_netive)
            )
            if (type == 7) ImageLoader.loadBitmap(
                MyApplication.instance, bitmap, findViewById<ImageView>(R.id.net_card_position)
            )
            if (type == 8) ImageLoader.loadBitmap(
                MyApplication.instance, bitmap, findViewById<ImageView>(R.id.id_car_position)
            )
            if (type == 9) ImageLoader.loadBitmap(
                MyApplication.instance, bitmap, findViewById<ImageView>(R.id.id_car_last)
            )

        } else if (what == MSG_LOAD_ERROR) {

            val imageBean = msg?.obj as ImageBean
            val type = imageBean.busyType

            if (type == 1) findViewById<ImageView>(R.id.id_card_position)?.setImageResource(R.mipmap.loading_error)
            if (type == 3) findViewById<ImageView>(R.id.meeting_position)?.setImageResource(R.mipmap.loading_error)
            if (type == 4) findViewById<ImageView>(R.id.book_image)?.setImageResource(R.mipmap.loading_error)
            if (type == 5) findViewById<ImageView>(R.id.drive_card_position)?.setImageResource(R.mipmap.loading_error)
            if (type == 6) findViewById<ImageView>(R.id.id_card_netive)?.setImageResource(R.mipmap.loading_error)
            if (type == 7) findViewById<ImageView>(R.id.net_card_position)?.setImageResource(R.mipmap.loading_error)
            if (type == 8) findViewById<ImageView>(R.id.id_car_position)?.setImageResource(R.mipmap.loading_error)
            if (type == 9) findViewById<ImageView>(R.id.id_car_last)?.setImageResource(R.mipmap.loading_error)

        }
    }

    /**
     * The presenter object is not stored here; registerPresenter gets it only through
     * setPresenter. Then the form is filled from the bean.
     */
    override fun initData() {
        super.initData()
        // The instance is not kept here; registerPresenter is filled only through setPresenter.
        RegisterPresenterImpl(this)
        fillFromRegisterBean()
    }

    /**
     * Each photo slot has two listeners: tapping the image calls onImageClick (preview or pick),
     * and its re-upload text goes straight to the picker. Both set imageType first.
     */
    override fun initListener() {
        super.initListener()
        // Tapping a line row asks the presenter for the available lines; they arrive in showLines.
        lineAdapter?.setOnReItemOnClickListener { view, position ->
            // 选择办理线路
            registerPresenter?.getLines()
        }
        findViewById<TextView>(R.id.color_btn).setOnClickListener { showColorPicker() } // 车辆颜色选择
        findViewById<TextView>(R.id.btn_todo).setOnClickListener { showPicPopup() }
        findViewById<TextView>(R.id.btn_do).setOnClickListener { showPicPopup() }
        // The commit button runs the full check before any request is sent.
        findViewById<TextView>(R.id.commit_1)?.setOnClickListener { validateAndSubmit() }
        /**------------------------------------------------------------------- 图片点击与重新上传 ------------------------------------------------------------------*/
        // 身份证人面照点击后查看大图
        findViewById<ImageView>(R.id.id_card_position)?.setOnClickListener {
            imageType = 1
            onImageClick()
        }
        // 重新上传
        findViewById<TextView>(R.id.re_upload_id_card)?.setOnClickListener {
            imageType = 1
            startPhotoPicker(REQUEST_PICK_PHOTO)
        }
        // 行驶证正面点击后查看大图
        findViewById<ImageView>(R.id.id_card_netive)?.setOnClickListener {
            imageType = 6
            onImageClick()
        }
        // 重新上传
        findViewById<TextView>(R.id.re_upload_id_card_netive)?.setOnClickListener {
            imageType = 6
            startPhotoPicker(REQUEST_PICK_PHOTO)
        }
        // 驾驶证图点击后查看大图
        findViewById<ImageView>(R.id.drive_card_position)?.setOnClickListener {
            imageType = 5
            onImageClick()
        }
        // 重新上传
        findViewById<TextView>(R.id.re_upload_drive_card_position)?.setOnClickListener {
            imageType = 5
            startPhotoPicker(REQUEST_PICK_PHOTO)
        }
        // 行驶证车辆面点击后查看大图
        findViewById<ImageView>(R.id.net_card_position)?.setOnClickListener {
            imageType = 7
            onImageClick()
        }
        // 重新上传
        findViewById<TextView>(R.id.re_upload_net_car_position).setOnClickListener {
            imageType = 7
            startPhotoPicker(REQUEST_PICK_PHOTO)
        }
        // 资格证
        findViewById<ImageView>(R.id.meeting_position)?.setOnClickListener {
            imageType = 3
            onImageClick()
        }
        // Re-upload for the certificate slot; fillFromRegisterBean hides this button when no
        // certificate path exists.
        findViewById<TextView>(R.id.re_meeting_position)?.setOnClickListener {
            imageType = 3
            startPhotoPicker(REQUEST_PICK_PHOTO)
        }
        // 重新上传
        findViewById<TextView>(R.id.re_upload_id_car_position)?.setOnClickListener {
            // Re-upload for the car front slot.
            imageType = 8
            startPhotoPicker(REQUEST_PICK_PHOTO)
        }
        // 车正面照点击后查看大图
        findViewById<ImageView>(R.id.id_car_position)?.setOnClickListener {
            imageType = 8
            onImageClick()
        }

        // 车辆尾部点击后查看大图
        findViewById<ImageView>(R.id.id_car_last)?.setOnClickListener {
            imageType = 9
            onImageClick()
        }
        // 重新上传
        findViewById<TextView>(R.id.re_upload_id_car_last).setOnClickListener {
            imageType = 9
            startPhotoPicker(REQUEST_PICK_PHOTO)
        }

        // 运输证
        findViewById<ImageView>(R.id.book_image)?.setOnClickListener {
            imageType = 4
            onImageClick()
        }
        findViewById<TextView>(R.id.re_book_image).setOnClickListener {
            imageType = 4
            startPhotoPicker(REQUEST_PICK_PHOTO)
        }
    }

    /**
     * Sets the title and back action for the three cases of registerBean, starts the OSS token
     * request, and creates both lists. The line list starts with a single placeholder row.
     */
    override fun initView() {
        super.initView()
        // as? gives null when the extra is missing or is not a RegisterBean, which is then handled
        // as a new registration.
        registerBean = intent.getSerializableExtra("datas") as? RegisterBean
        if (registerBean == null) { // 注册流程
            getBaseHeadView().showTitle("填写信息").showBackButton { v: View? ->
                returnResult()
            }
            findViewById<TextView>(R.id.commit_1)?.text = "确认并提交"
        } else {
            // isRecordData is force-unwrapped, so a bean with a null isRecordData throws here.
            if (registerBean?.isRecordData!!) {  // 注册流程
                getBaseHeadView().showTitle("填写信息").showBackButton { v: View? -> returnResult() }
                findViewById<TextView>(R.id.commit_1)?.text = "确认并提交"
            } else {
                // Validated -1 shows the registration title and the returnResult back action, like
                // a new registration.
                if (registerBean!!.validated != null && registerBean!!.validated!!.toInt() == -1) {
                    getBaseHeadView().showTitle("填写信息").showBackButton { v: View? -> returnResult() }
                    findViewById<TextView>(R.id.commit_1)?.text = "确认并提交"
                } else {
                    // In edit mode the title back action only finishes, so the caller gets no
                    // result data.
                    getBaseHeadView().showTitle("修改信息").showBackButton { v: View? -> finish() }
                    findViewById<TextView>(R.id.commit_1)?.text = "确认并重新提交"
                }
            }
        }

        // The token is fetched asynchronously. The uploader is created only on success, and calls
        // on OssManager.uploader elsewhere do nothing while it is null.
        OssManager.requestToken(object : OssManager.TokenCallback {
            override fun onError(code: String?, message: String?) {
                ApiErrorHandler.showErrorMessage(this@ConfirmInfoActivity, code, message)
            }

            override fun onSuccess(bean: OssAccessBean?) {
                OssManager.createUploaderWithHandler(OssConfig.endpoint, OssConfig.bucketName, bean, mMyHandler)
                if (registerBean != null) {
                    // Both branches store the bean's path. After this block, keys 1 and 3 to 9
                    // hold the submitted paths, which onImageClick uses for previews.
                    if (!ossPaths.containsKey(1)) {
                        ossPaths.put(1, registerBean!!.idCardFrontPath)
                    } else {
                        ossPaths[1] = registerBean!!.idCardFrontPath
                    }
                    if (!ossPaths.containsKey(3)) {
                        ossPaths.put(3, registerBean!!.certificateFrontPath)
                    } else {
                        ossPaths[3] = registerBean!!.certificateFrontPath
                    }
                    if (!ossPaths.containsKey(4)) {
                        ossPaths.put(4, registerBean!!.transportPath)
                    } else {
                        ossPaths[4] = registerBean!!.transportPath
                    }
                    if (!ossPaths.containsKey(5)) {
                        ossPaths.put(5, registerBean!!.licenseFrontPath)
                    } else {
                        ossPaths[5] = registerBean!!.licenseFrontPath
                    }
                    if (!ossPaths.containsKey(6)) {
                        ossPaths.put(6, registerBean!!.drivingLicenseFrontPath)
                    } else {
                        ossPaths[6] = registerBean!!.drivingLicenseFrontPath
                    }
                    if (!ossPaths.containsKey(7)) {
                        ossPaths.put(7, registerBean!!.drivingLicenseVehiclePath)
                    } else {
                        ossPaths[7] = registerBean!!.drivingLicenseVehiclePath
                    }
                    if (!ossPaths.containsKey(8)) {
                        ossPaths.put(8, registerBean!!.vehicleFrontPath)
                    } else {
                        ossPaths[8] = registerBean!!.vehicleFrontPath
                    }
                    if (!ossPaths.containsKey(9)) {
                        ossPaths.put(9, registerBean!!.vehicleAfterbodyPath)
                    } else {
                        ossPaths[9] = registerBean!!.vehicleAfterbodyPath
                    }

                    // Each stored photo is loaded with its slot code, which comes back as busyType
                    // in MSG_LOAD_SUCCESS or MSG_LOAD_ERROR.
                    OssManager.uploader?.loadImage(
                        registerBean!!.idCardFrontPath, findViewById(R.id.id_card_position), 1
                    )
                    OssManager.uploader?.loadImage(
                        registerBean!!.certificateFrontPath, findViewById(R.id.meeting_position), 3
                    ) // 网络预约出租车资格证
                    OssManager.uploader?.loadImage(
                        registerBean!!.licenseFrontPath, findViewById(R.id.drive_card_position), 5
                    )
                    OssManager.uploader?.loadImage(
                        registerBean!!.drivingLicenseFrontPath, findViewById(R.id.id_card_netive), 6
                    )
                    OssManager.uploader?.loadImage(
                        registerBean!!.drivingLicenseVehiclePath,
                        findViewById(R.id.net_card_position),
                        7
                    )
                    OssManager.uploader?.loadImage(
                        registerBean!!.vehicleFrontPath, findViewById(R.id.id_car_position), 8
                    )
                    OssManager.uploader?.loadImage(
                        registerBean!!.vehicleAfterbodyPath, findViewById(R.id.id_car_last), 9
                    )
                    OssManager.uploader?.loadImage(
                        registerBean!!.transportPath, findViewById(R.id.book_image), 4
                    )
                }
            }
        })

        // Empty at first; fillFromRegisterBean fills it with approvalList when validated is 3.
        errorAdapter = ErrorAdapter(this, ArrayList<ErrorBean>(), R.layout.error_item_second_layout)
        val errorManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = errorManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = errorAdapter

        // Two layouts are given: line_item_layout and line_choose_layout.
        lineAdapter = LineAdapter2(
            this, ArrayList<LineBean>(), intArrayOf(
                R.layout.line_item_layout, R.layout.line_choose_layout
            )
        )
        val lineManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_lins).layoutManager = lineManager
        findViewById<RecyclerView>(R.id.recyclerView_lins).adapter = lineAdapter

        // A placeholder row marked with unsetOrigin keeps the line list non-empty until real lines
        // are chosen.
        val bean = LineBean()
        // Marks the placeholder row that returnResult and saveDraft check when deciding whether to
        // send lineCouples.
        bean.originName = LineAdapter2.unsetOrigin
        lineAdapter?.notifyChangeData(mutableListOf(bean))
    }

    /**
     * Handles the picked photo. Any result other than RESULT_OK is ignored, and imageType keeps
     * its value.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == REQUEST_PICK_PHOTO) {
            // EasyPhotos returns the chosen photos as a Parcelable list under this key.
            val resultPhotos = data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
            // 只取第一张图片，复制为临时文件
            val photoUri = resultPhotos?.get(0)?.uri
            // The file name is the current time in milliseconds, so each pick gets its own
            // temporary file.
            currentFilePath = MediaFileHelper.copyUriToTempFile(
                this, photoUri, System.currentTimeMillis().toString()
            )

            // Sends the slot code and the file name, which is the text after the last "/":
            // "/cache/abc.jpg" gives "abc.jpg". The presenter answers through showConfig.
            registerPresenter?.loadConfig(
                imageType, currentFilePath?.let { it.substring(it.lastIndexOf("/") + 1) }
            )
        }
    }

    /**
     * With no bean, the system back key finishes without a result, while the title back button
     * runs returnResult. A bean with isRecordData true returns data in both cases; isRecordData is
     * force-unwrapped here.
     */
    override fun onBackPressed() {
        if (registerBean == null) {
            this@ConfirmInfoActivity.finish()
        } else {
            if (registerBean?.isRecordData!!) {
                returnResult()
            } else {
                this@ConfirmInfoActivity.finish()
            }
        }
    }

    /**
     * Sets the page layout; the views found by id elsewhere must exist in activity_confirm_info.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_info)
    }

    /**
     * Releases the presenter, OssManager's data source and the uploader created when the token
     * arrived.
     */
    override fun onDestroy() {
        super.onDestroy()
        registerPresenter?.destroy()
        OssManager.releaseDataSource()
        OssManager.uploader?.release()
    }

    /**
     * Saves the form each time the page is paused, including just before it finishes.
     */
    override fun onPause() {
        super.onPause()
        saveDraft()
    }

    /**
     * Both branches store configBean.ossPath under the current imageType; the !! throws if
     * configBean or its path is null.
     */
    fun putOssPath() {
        if (!ossPaths.containsKey(imageType)) {
            ossPaths[imageType] = configBean?.ossPath!!
        } else {
            ossPaths[imageType] = configBean?.ossPath!!
        }
    }

    /**
     * Hides the loading view before showing the error, so a failed request does not leave it on
     * screen.
     */
    override fun showError(code: String?, message: String?) {
        getBaseLoadingView().hideLoading()
        ApiErrorHandler.showErrorMessage(this, code, message)
    }

    /**
     * Shows the shared loading view while a presenter request is running.
     */
    override fun showLoad() {
        getBaseLoadingView().showLoading()
    }

    override fun showLoadFinish() {
        getBaseLoadingView().hideLoading()
    }

    /**
     * These view callbacks do nothing on this page.
     */
    override fun showEmpty() {
    }

    override fun showNetError() {
    }

    override fun showReLoad() {
    }

    override fun showOssAccess(bean: OssAccessBean?) {
    }

    /**
     * In a new registration, tapping any image always opens the picker. With a bean, a slot that
     * has a path in ossPaths opens ImageViewActivity with that path and slot code; otherwise the
     * picker opens.
     */
    fun onImageClick() {
        if (registerBean == null) {
            startPhotoPicker(REQUEST_PICK_PHOTO)
        } else {
            if (ossPaths[imageType] == null) {
                startPhotoPicker(REQUEST_PICK_PHOTO)
            } else {
                ImageViewActivity.open(this, ossPaths[imageType], imageType)
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem with a toast: eight
     * photos, then brand, model, colour and lines. If all pass, it sends the JSON body. lineIds is
     * always added because it is known to be non-empty, and lineCouples is never sent.
     */
    fun validateAndSubmit() {
        if (TextUtils.isEmpty(idCardFrontPath)) {
            showToast("请先上传身份证人面照")
            return
        }
        if (TextUtils.isEmpty(licenseFrontPath)) {
            showToast("请先上传驾驶证正面")
            return
        }
        if (TextUtils.isEmpty(drivingLicenseFrontPath)) {
            showToast("请先上传行驶证正面")
            return
        }
        if (TextUtils.isEmpty(drivingLicenseVehiclePath)) {
            showToast("请先上传行驶证车辆面")
            return
        }
        if (TextUtils.isEmpty(certificateFrontPath)) {
            showToast("请先上传网络预约出租汽车驾驶员证")
            return
        }
        if (TextUtils.isEmpty(transportPath)) {
            showToast("请先上传网络预约出租汽车运输证")
            return
        }
        if (TextUtils.isEmpty(vehicleFrontPath)) {
            showToast("请先上传车辆正面")
            return
        }
        if (TextUtils.isEmpty(vehicleAfterbodyPath)) {
            showToast("请先上传车辆尾部")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_brand).text.toString())) {
            showToast("请先编辑车辆品牌")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_drive_mode).text.toString())) {
            showToast("请先编辑车辆型号")
            return
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.color_btn).text.toString())) {
            showToast("请先选择车辆颜色")
            return
        }
        if (lineIds.isEmpty()) {
            showToast("请先选择营运路线")
            return
        }
        CommonUtils.buildJsonObject {
            addNonEmptyProperty("idCardFrontPath", idCardFrontPath)
            addNonEmptyProperty("licenseFrontPath", licenseFrontPath)
            addNonEmptyProperty("drivingLicenseFrontPath", drivingLicenseFrontPath)
            addNonEmptyProperty("drivingLicenseVehiclePath", drivingLicenseVehiclePath)
            addNonEmptyProperty("certificateFrontPath", certificateFrontPath)
            addNonEmptyProperty("vehicleFrontPath", vehicleFrontPath)
            addNonEmptyProperty("vehicleAfterbodyPath", vehicleAfterbodyPath)
            addNonEmptyProperty("transportPath", transportPath)
            addNonEmptyProperty("carColor", findViewById<TextView>(R.id.color_btn).text.toString())
            addNonEmptyProperty("brand", findViewById<EditText>(R.id.ed_brand).text.toString())
            addNonEmptyProperty("model", findViewById<EditText>(R.id.ed_drive_mode).text.toString())
            val idsString = GsonUtil.objectToJson(lineIds)
            add("lineIds", GsonUtil.jsonToBean(idsString, JsonArray::class.java) as JsonArray)
            val requestBody = CommonUtils.createJsonRequestBody(this.toString())
            if (registerBean != null) {
                // 已提交过且不是未认证状态时走修改
                if (registerBean?.validated != null && registerBean?.validated != "-1") {
                    LogUtil.d("yy55gg", "---修改参数---=" + this.toString())
                    registerPresenter?.updateRegistration(requestBody)
                    return@buildJsonObject
                }
            }
            LogUtil.d("yy55gg", "---注册参数---=" + this.toString())
            registerPresenter?.register(requestBody)
        }
    }

    /**
     * Builds the same payload as returnResult, including lineCouples when a real line was chosen,
     * and saves it through SpUtil. An empty object is not written, so an earlier saved draft
     * stays.
     */
    fun saveDraft() {
        CommonUtils.buildJsonObject {
            addNonEmptyProperty("idCardFrontPath", idCardFrontPath)
            addNonEmptyProperty("licenseFrontPath", licenseFrontPath)
            addNonEmptyProperty("drivingLicenseFrontPath", drivingLicenseFrontPath)
            addNonEmptyProperty("drivingLicenseVehiclePath", drivingLicenseVehiclePath)
            addNonEmptyProperty("certificateFrontPath", certificateFrontPath)
            addNonEmptyProperty("vehicleFrontPath", vehicleFrontPath)
            addNonEmptyProperty("vehicleAfterbodyPath", vehicleAfterbodyPath)
            addNonEmptyProperty("transportPath", transportPath)
            addNonEmptyProperty("carColor", findViewById<TextView>(R.id.color_btn).text.toString())
            addNonEmptyProperty("brand", findViewById<EditText>(R.id.ed_brand).text.toString())
            addNonEmptyProperty("model", findViewById<EditText>(R.id.ed_drive_mode).text.toString())
            if (lineIds.isNotEmpty()) {
                val idsString = GsonUtil.objectToJson(lineIds)
                add("lineIds", GsonUtil.jsonToBean(idsString, JsonArray::class.java) as JsonArray)
            }
            val existsOriginName = lineAdapter?.datas?.get(0)?.originName
            if (existsOriginName != LineAdapter2.unsetOrigin) {
                val couplesString = GsonUtil.objectToJson(lineAdapter?.datas)
                add("lineCouples", GsonUtil.jsonToBean(couplesString, JsonArray::class.java) as JsonArray)
            }
            if (size() > 0) {
                SpUtil.setRegisterString(MyApplication.instance, this.toString())
            }
        }
    }

    /**
     * After a successful update the local bean is set to validated "2" (under review) and posted
     * on the event bus before the page closes.
     */
    override fun showUpdateResult(result: Any?) {
        registerBean?.validated = 2.toString()
        registerBean?.isRecordData = false
        EventBusUtil.post(registerBean)
        finish()
    }

    /**
     * A null or empty list only shows a toast and opens no picker.
     */
    override fun showLines(lines: List<LineBean>?) {
        if (lines == null || lines.isEmpty()) {
            CommonUtils.showToast("暂未开通路线")
        } else {
            showLinePicker(lines)
        }
    }

    /**
     * Shows the loading view and keeps config for putOssPath. Then it sets the callback URL, host
     * and handler before uploading currentFilePath to config.ossPath. Completion comes back as a
     * handler message.
     */
    override fun showConfig(config: ConfigBean?) {
        getBaseLoadingView().showLoading()
        configBean = config

        OssManager.uploader?.setCallbackUrl(config?.callBackUrl)
        OssManager.uploader?.setHandler(mMyHandler)
        OssManager.uploader?.setCallbackHost(config?.callBackHost)
        OssManager.uploader?.upload(config?.ossPath, currentFilePath)
    }

    override fun setPresenter(presenter: RegisterContract.RegisterPresenter?) {
        this.registerPresenter = presenter
    }

    fun showLinePicker(lines: List<LineBean>?) {
        // 营运路线弹出框
        val linePopup = LinePickerPopup(this, R.layout.pop_list_layout)
        // The current adapter rows are passed in along with the available lines, so the popup gets
        // the lines already chosen.
        linePopup.checkLines(lines, lineAdapter?.datas)
        linePopup.setTitle("选择营运线路")
        linePopup.showPopBottom(this)
        val footerView = linePopup.footerText
        // The footer acts as confirm; with no selected item, it shows a toast and the popup stays
        // open.
        footerView?.setOnClickListener {
            val selected = linePopup.adapter?.selectedItems
            if (selected.isNullOrEmpty()) {
                CommonUtils.showToast("请先选择路线")
                return@setOnClickListener
            }
            // The selection replaces lineIds completely; ids shared by several selected items are
            // kept once per item. Replacing the adapter list also removes the unsetOrigin
            // placeholder, so lineCouples is included from then on.
            lineIds.clear()
            // For example, selections holding [1, 2] and [2, 5] give [1, 2, 2, 5].
            linePopup.adapter?.selectedItems?.entries?.forEachIndexed { _, entry ->
                lineIds.addAll(entry.value.lineIds)
            }
            // The selected values become the adapter rows in the map's iteration order.
            lineAdapter?.notifyChangeData(linePopup.adapter?.selectedItems?.values?.toList())

            linePopup.closePop()
        }
    }

    /**
     * handleMessage compares msg.what with these codes. REQUEST_PICK_PHOTO is shared by every
     * photo slot.
     */
    companion object {
        @JvmField
        val MSG_LOAD_ERROR = 0

        @JvmField
        var MSG_LOAD_SUCCESS = 1

        @JvmField
        var MSG_LOAD_FAILED = 2

        @JvmField
        var MSG_UPLOAD_DONE = 3

        /**
         * 1024 * 1024 = 1,048,576 bytes.
         */
        const val MAX_FILE_SIZE = 1024 * 1024

        /**
         * The same request code serves all eight slots; imageType tells them apart.
         */
        @JvmField
        var REQUEST_PICK_PHOTO = 666

        /**
         * Opens the page for a result with request code 800. The context is cast to Activity, so
         * any other Context throws ClassCastException. Pass a null bean for a new registration.
         */
        @JvmStatic
        fun start(contetx: Context, bean: RegisterBean?) {
            val intent = Intent(contetx, ConfirmInfoActivity::class.java)
            intent.putExtra("datas", bean)
            (contetx as Activity).startActivityForResult(intent, 800)
        }
    }
}
