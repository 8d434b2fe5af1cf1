/*
 * Declares the contract between an income presenter and its view. The presenter requests income, a
 * count, a month's sum, a page of payments, and WeChat bind, unbind or status, and the view
 * receives each result through a matching show method.
 */
package com.obbelor.driver.ui.wallet

import com.obbelor.driver.bean.IncomeBean
import com.obbelor.driver.bean.MyIncomeInfo
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView
import okhttp3.RequestBody

class IncomeContract {
    interface IncomeView : BaseUiView<IncomePresenter> {
        fun showIncome(data: IncomeBean?)
        fun showCount(count: Int?)
        fun showMonthlySum(sum: String?)

        fun showPaymentList(bean: List<MyIncomeInfo.PaymentListEntity>?)
        fun showWeChatBound(result: Any?)
        fun showWeChatUnbound(result: Any?)
        fun showWeChatStatus(result: Any?)
    }

    interface IncomePresenter : BasePresenter {
        fun loadIncome()
        fun loadCount()
        fun queryMonthlySum(monthStart: Long?)

        /**
         * Every argument is nullable, and IncomePresenterImpl forwards all of them unchecked.
         */
        fun queryPaymentList(page: Int?, pageSize: Int?, startTime: Long?, endTime: Long?)
        fun bindWeChat(body: RequestBody)

        fun unbindWeChat()
        fun loadWeChatStatus()
    }
}
