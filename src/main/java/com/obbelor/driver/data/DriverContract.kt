/*
 * Declares the driver screen's presenter and view pair: the presenter asks for login status,
 * driver info, operator login and logout, and the view gets each result or an error.
 */
package com.obbelor.driver.data

import com.obbelor.driver.bean.DriverInfo
import com.obbelor.driver.bean.DriverLoginStatusBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class DriverContract {
    interface DriverPresenter : BasePresenter {
        fun loadLoginStatus()
        fun logoutOperator(userId: Int?)
        fun loadDriverInfo()
        fun operatorLogin()
    }

    interface DriverView : BaseUiView<DriverPresenter> {
        fun showStatusResult(result: Any?)
        fun showLoginStatus(status: DriverLoginStatusBean?)
        fun showDriverInfo(info: DriverInfo?)
        fun showSubmitResult(result: Any?)
    }
}
