/*
 * Links the help screen to the driver data layer: on construction it registers itself with the
 * view and creates a DriverRepository. Each feedback submission becomes a repository call, and its
 * outcome is mapped back to view methods.
 */
package com.obbelor.driver.ui.help

import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

/**
 * 帮助与反馈页面Presenter
 */
class HelpPresenter(
    var view: HelpContract.View2?
) : HelpContract.Presenter {

    /**
     * Created in init and released in destroy, which the view calls from onDestroy.
     */
    var repository: DriverDataSource?
    
    init {
        this.view?.setPresenter(this)
        this.repository = DriverRepository()
    }

    override fun start() {
    }

    override fun destroy() {
        repository?.destroy()
    }

    override fun submitFeedback(text: String?, description: String?) {
        // Loading is shown before the request and hidden on both success and failure, before the
        // result or error reaches the view.
        view?.showLoad()
        repository?.submitFeedback(
            text, 
            description,
            object : ResultCallback<Any> {
                override fun onSuccess(t: Any?) {
                    view?.showLoadFinish()
                    view?.onFeedbackSuccess(t)
                }

                override fun onFailure(code: String?, msg: String?) {
                    view?.showLoadFinish()
                    view?.showError(code, msg)
                }
            }
        )
    }
}
