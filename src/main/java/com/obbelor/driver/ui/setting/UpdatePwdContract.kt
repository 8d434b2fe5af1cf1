/*
 * Pairs the password-change view, which receives code-sent and password-updated results, with its
 * presenter, which takes the phone, code and new password.
 */
package com.obbelor.driver.ui.setting

import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class UpdatePwdContract {
    interface UpdatePwdView : BaseUiView<UpdatePwdPresenter> {
        fun onCodeSent(result: Any?)
        fun onPasswordUpdated(result: Any?)
    }

    interface UpdatePwdPresenter : BasePresenter {
        fun requestVerifyCode(phone: String?)
        fun updatePassword(identifyCode: String, phone: String?, newPassword: String?)
    }
}
