/*
 * Defines the driver-registration screen's view and presenter interfaces, where each presenter
 * request reports back through a matching show method on the view.
 */
package com.obbelor.driver.ui.register

import com.obbelor.driver.bean.ConfigBean
import com.obbelor.driver.bean.LineBean
import com.obbelor.driver.bean.OssAccessBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView
import okhttp3.RequestBody

class RegisterContract {

    interface RegisterView : BaseUiView<RegisterPresenter> {

        fun showConfig(config: ConfigBean?)

        fun showOssAccess(ossAccess: OssAccessBean?)

        fun showLines(lines: List<LineBean>?)

        /**
         * Both results arrive untyped as Any?, so the view must decide how to read them.
         */
        fun showRegisterResult(result: Any?)
        fun showUpdateResult(result: Any?)
    }

    interface RegisterPresenter : BasePresenter {
        fun loadConfig(busType: Int?, fileName: String?)
        fun loadOssAccess()
        fun getLines()
        fun register(requestBody: RequestBody?)
        fun updateRegistration(requestBody: RequestBody?)
    }
}
