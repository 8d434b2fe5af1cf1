/*
 * Pairs the launch view with a presenter whose loadRegisterInfo result comes back through
 * handleRegisterResult.
 */
package com.obbelor.driver

import com.obbelor.driver.bean.RegisterBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class LaunchContract {

    interface Presenter: BasePresenter {
        fun loadRegisterInfo()
    }

    interface View: BaseUiView<Presenter> {
        fun handleRegisterResult(registerBean: RegisterBean?)
    }
}
