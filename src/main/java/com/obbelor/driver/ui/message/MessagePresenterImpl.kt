/*
 * Presenter for the message screen: loadMessages fetches messages from the DriverDataSource and
 * hides the loading indicator in either callback branch. It then reports an error, an empty state
 * or the list to the view.
 */
package com.obbelor.driver.ui.message

import com.obbelor.driver.bean.MessageBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class MessagePresenterImpl(var view : MessageContract.MessageView?) : MessageContract.MessagePresenter {

    init {
        view?.setPresenter(this)
    }

    var remoteSource : DriverDataSource? = DriverRepository()

    override fun start() {
    }

    /**
     * Releases the repository; MessageActivity calls this from onDestroy.
     */
    override fun destroy() {
        remoteSource?.destroy()
    }

    override fun loadMessages() {
        view?.showLoad()
        remoteSource?.getMessages(object : ResultCallback<MutableList<MessageBean>?> {
            override fun onSuccess(result: MutableList<MessageBean>?) {
                view?.apply {
                    showLoadFinish()
                    // Null and zero-length results both go to showEmpty, so showMessages only
                    // receives a non-empty list.
                    if (result == null || result.size == 0) {
                        showEmpty()
                    } else {
                        showMessages(result)
                    }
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
