/*
 * Implements the income presenter by forwarding each request to a repository and routing its
 * callback back to the view. Every request method follows one sequence: showLoad, then the
 * repository call, then showLoadFinish, and then either the result is delivered or showError is
 * called with the failure's id and message. Both view and repository are nullable, so any call on
 * a null one is skipped. No request runs on its own; the view drives loading by calling these
 * methods, and destroy hands cleanup to the repository.
 */
package com.obbelor.driver.ui.wallet

import com.obbelor.driver.bean.IncomeBean
import com.obbelor.driver.bean.MyIncomeInfo
import com.obbelor.driver.data.DriverDataSource
import com.obbelor.driver.data.DriverRepository
import com.obbelor.driver.data.callback.ResultCallback
import okhttp3.RequestBody

class IncomePresenterImpl(var view: IncomeContract.IncomeView?) : IncomeContract.IncomePresenter {
    /**
     * This runs before repository below is assigned, because Kotlin initializes in declaration
     * order. So setPresenter must only store the reference and not start a request, or the request
     * would find repository still null.
     */
    init {
        view?.setPresenter(this)
    }

    /**
     * Typed as the DriverDataSource interface, so any implementation can be assigned in place of
     * the default DriverRepository.
     */
    var repository: DriverDataSource? = DriverRepository()

    override fun bindWeChat(body: RequestBody) {
        view?.showLoad()
        // The untyped bind result is handed to showWeChatBound unchanged.
        repository?.bindWechat(body, object : ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                view?.showLoadFinish()
                view?.showWeChatBound(result)
            }

            override fun onFailure(errorId: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(errorId, msg)
            }
        })
    }

    /**
     * Only the repository is released here; view is not cleared, so any callback that still
     * arrives reaches it.
     */
    override fun destroy() {
        repository?.destroy()
    }

    override fun loadWeChatStatus() {
        view?.showLoad()
        repository?.getWechatStatus(object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                view?.showLoadFinish()
                view?.showWeChatStatus(result)
            }

            override fun onFailure(errorId: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(errorId, msg)
            }
        })
    }

    override fun loadCount() {
        view?.showLoad()
        repository?.getCashOutInDoingCount(object : ResultCallback<Int?> {
            override fun onSuccess(data: Int?) {
                view?.showLoadFinish()
                view?.showCount(data)
            }

            override fun onFailure(errorId: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(errorId, msg)
            }
        })
    }

    override fun unbindWeChat() {
        view?.showLoad()
        repository?.unbindWechat(object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                view?.showLoadFinish()
                view?.showWeChatUnbound(result)
            }

            override fun onFailure(errorId: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(errorId, msg)
            }

        })
    }

    override fun loadIncome() {
        view?.showLoad()
        repository?.getIncome(object : ResultCallback<IncomeBean?> {
            override fun onSuccess(result: IncomeBean?) {
                view?.showLoadFinish()
                view?.showIncome(result)
            }

            override fun onFailure(errorId: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(errorId, msg)
            }
        })
    }

    override fun queryMonthlySum(monthStart: Long?) {
        view?.showLoad()
        // The month's total comes from the repository's getMonthlySum call. A null monthStart is
        // passed through without a check.
        repository?.getMonthlySum(monthStart, object : ResultCallback<String> {
            override fun onSuccess(result: String?) {
                view?.showLoadFinish()
                view?.showMonthlySum(result)
            }

            override fun onFailure(errorId: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(errorId, msg)
            }
        })
    }

    override fun queryPaymentList(page: Int?, pageSize: Int?, startTime: Long?, endTime: Long?) {
        view?.showLoad()
        // page, pageSize, startTime and endTime reach the repository unchanged, nulls included. A
        // null page never equals 1, so it always takes the showPaymentList branch.
        repository?.getPaymentList(page, pageSize, startTime, endTime, object : ResultCallback<List<MyIncomeInfo.PaymentListEntity>> {
            override fun onSuccess(result: List<MyIncomeInfo.PaymentListEntity>?) {
                view?.showLoadFinish()
                // An empty first page shows the empty state instead of the list
                if (page == 1 && (result == null || result.isEmpty())) {
                    view?.showEmpty()
                } else {
                    // For any page other than 1, a null or empty result still goes to
                    // showPaymentList, so the view must handle both.
                    view?.showPaymentList(result)
                }
            }

            override fun onFailure(errorId: String?, msg: String?) {
                view?.showLoadFinish()
                view?.showError(errorId, msg)
            }
        })
    }

    /**
     * Empty, so creating the presenter loads nothing until the view calls a request method.
     */
    override fun start() {}
}
