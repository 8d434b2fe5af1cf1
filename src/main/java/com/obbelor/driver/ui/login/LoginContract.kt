/*
 * Declares both sides of the login screen. The presenter takes user actions: send a code, log in
 * and fetch registration data. View2 receives their outcomes through onCodeSent, onLoginResult and
 * onRegisterRequired. Only the registration data is typed.
 */
package com.obbelor.driver.ui.login

import com.obbelor.driver.bean.RegisterBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class LoginContract {
    interface Presenter : BasePresenter {
        fun sendCode(phone: String?)
        fun login(
            deviceId: String?,
            appVersion: String?,
            latitude: Double?,
            longitude: Double?,
            phone: String?,
            platform: String?,
            fcmToken: String?,
            password: String?,
            checkCode: String?
        )
        fun loadRegisterInfo()
    }

    interface View2 : BaseUiView<Presenter> {
        fun onCodeSent(data: Any?)
        fun onLoginResult(data: Any?)
        fun onRegisterRequired(data: RegisterBean?)
    }
}
