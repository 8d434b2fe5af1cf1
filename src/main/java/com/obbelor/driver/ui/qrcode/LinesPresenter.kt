/*
 * Loads one page of routes from a DriverRepository and moves the view through its loading, empty,
 * list and error states. The constructor registers the presenter with the view through
 * setPresenter, so the view can call loadLines afterwards. destroy releases the data source.
 */
package com.obbelor.driver.ui.qrcode

import com.obbelor.driver.bean.LinesBean
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback

class LinesPresenter(var view: LinesContract.View2?): LinesContract.Presenter {
    var source: DriverDataSource? = DriverRepository()

    init {
        view?.setPresenter(this)
    }

    override fun destroy() {
        source?.destroy()
    }

    override fun loadLines(originName: String?, destName: String?, pageNum: Int?, pageSize: Int?) {
        view?.showLoad()
        source?.getScanLines(originName,destName,pageNum,pageSize,object : ResultCallback<List<LinesBean>?>{
            override fun onSuccess(t: List<LinesBean>?) {
                view?.showLoadFinish()
                // A null list and an empty list both end in showEmpty, so showLines only ever gets
                // a list with at least one route.
                if (t.isNullOrEmpty()){
                    view?.showEmpty()
                }else{
                    view?.showLines(t)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(code,msg)
            }

        })
    }

    override fun start() {
    }
}
