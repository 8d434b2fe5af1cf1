/*
 * Loads the driver's operation info and current order from the driver repository and passes each
 * to the operation view. Both loads follow one pattern: showLoad, then showLoadFinish followed by
 * showError or the data. Construction registers the presenter with the view, and destroy passes on
 * to the repository.
 */
package com.obbelor.driver.ui.wallet

import com.obbelor.driver.bean.OpreraInfoBean
import com.obbelor.driver.bean.OrderBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.OperationContract
import com.obbelor.driver.data.callback.ResultCallback

class OrderPresenterImpl(var view: OperationContract.OperationView?) : OperationContract.OperationPresenter {

    override fun start() {

    }

    override fun destroy() {
        repository?.destroy()
    }

    var repository: DriverDataSource? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Because repository's
     * null initializer sits above, the assignment here stands; declaring it below this block would
     * reset it to null.
     */
    init {
        view?.setPresenter(this)
        repository = DriverRepository()
    }

    override fun loadOperation() {
        view?.showLoad()
        repository?.getOperationInfo(object : ResultCallback<OpreraInfoBean> {

            override fun onFailure(code: String?, msg: String?) {
                view?.let {
                    it.showLoadFinish()
                    it.showError(code, msg)
                }
            }

            // A null info reaches showOperationInfo as it is, and a null order reaches showOrder
            // the same way; neither is turned into an empty state.
            override fun onSuccess(info: OpreraInfoBean?) {
                view?.let {
                    it.showLoadFinish()
                    it.showOperationInfo(info)
                }
            }
        })
    }

    override fun loadCurrentOrder() {
        view?.showLoad()
        repository?.getCurrentOrder(object : ResultCallback<OrderBean> {
            override fun onFailure(code: String?, msg: String?) {
                view?.let {
                    it.showLoadFinish()
                    it.showError(code, msg)
                }
            }

            override fun onSuccess(info: OrderBean?) {
                view?.let {
                    it.showLoadFinish()
                    it.showOrder(info)
                }
            }
        })
    }

}
