/*
 * Presenter that sends the two password-change requests to a DriverRepository it creates itself.
 * It passes each callback back to the view. Constructing it registers it with the view through
 * setPresenter, so the caller needs no reference to it. Each request shows loading first. Both
 * success and failure hide loading before passing on the result or the error.
 */
package com.obbelor.driver.ui.setting

import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class UpdatePwdPresenterImpl(view: UpdatePwdContract.UpdatePwdView?) : UpdatePwdContract.UpdatePwdPresenter {

    var view: UpdatePwdContract.UpdatePwdView? = view

    var repository: DriverDataSource? = null

    init {
        view?.setPresenter(this)
        repository = DriverRepository()
    }

    override fun start() {
    }

    override fun requestVerifyCode(phone: String?) {
        view?.showLoad()
        repository?.sendVerificationSms(phone, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                // If view is null when the callback fires, nothing happens, not even hiding the
                // loading indicator.
                val v = view ?: return
                v.showLoadFinish()
                v.onCodeSent(result)
            }

            override fun onFailure(code: String?, msg: String?) {
                val v = view ?: return
                v.showLoadFinish()
                v.showError(code, msg)
            }
        })
    }

    /**
     * Only identifyCode is non-null; phone and newPassword may be null, as the contract declares.
     */
    override fun updatePassword(identifyCode: String, phone: String?, newPassword: String?) {
        view?.showLoad()
        // The password change goes through resetPassword, with code, phone and new password in
        // that order.
        repository?.resetPassword(identifyCode, phone, newPassword, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                val v = view ?: return
                v.showLoadFinish()
                v.onPasswordUpdated(result)
            }

            override fun onFailure(code: String?, msg: String?) {
                val v = view ?: return
                v.showLoadFinish()
                v.showError(code, msg)
            }
        })
    }

    /**
     * Only the repository is released here.
     */
    override fun destroy() {
        repository?.destroy()
    }
}
