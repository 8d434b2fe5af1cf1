/*
 * Loads the driver's approval record for the launch screen. The constructor registers itself with
 * the view and creates a repository. loadRegisterInfo shows loading, and then on either outcome
 * hides it before passing the result or error to the view.
 */
package com.obbelor.driver

import com.obbelor.driver.bean.RegisterBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class LaunchPresenter(var view: LaunchContract.View?) : LaunchContract.Presenter {
    var dataSource: DriverDataSource? = null

    init {
        view?.setPresenter(this)
        dataSource = DriverRepository()
    }

    override fun loadRegisterInfo() {
        view?.showLoad()
        dataSource?.let {
            it.getDriverApproval(object : ResultCallback<RegisterBean> {
                override fun onSuccess(response: RegisterBean?) {
                    view?.apply {
                        showLoadFinish()
                        handleRegisterResult(response)
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    view?.apply {
                        showLoadFinish()
                        showError(code, message)
                    }
                }
            })
        }
    }

    override fun start() {
    }

    /**
     * Releases the repository only; the view reference is kept, so later callbacks still reach it.
     */
    override fun destroy() {
        dataSource?.destroy()
    }
}
