/*
 * Pairs a view interface that receives results for lines, line groups, logout, line updates and
 * the SMS reminder setting with a presenter interface whose calls produce those results. Every
 * result arrives as nullable data, and the presenter reaches its view through the BaseUiView
 * contract.
 */
package com.obbelor.driver.ui.login

import com.obbelor.driver.bean.LineBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView
import okhttp3.RequestBody

/**
 * Contract for line screens. The presenter submits a new line as a RequestBody.
 */
class LineContract {
    interface LineView : BaseUiView<LinePresenter> {
        fun showLines(data: List<LineBean>?)
        fun showLogoutResult(data: Any?)
        /**
         * Line groups arrive as a plain list of LineBean, the same type used for single lines.
         */
        fun showLineGroups(firstLayerDatas: List<LineBean>?)
        fun showLineUpdateResult(data: Any?)
        fun showRemindSmsResult(data: Any?)

    }

    interface LinePresenter : BasePresenter {
        fun getDriverLines()
        fun getLines()
        fun submitLineRequest(requestCreateLine: RequestBody)
        fun logout()
        fun setRemindSms(remindSmsFlg: Boolean?)
    }

}
