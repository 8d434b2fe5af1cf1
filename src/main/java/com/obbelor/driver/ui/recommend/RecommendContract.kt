/*
 * Declares the view and presenter pair for the recommend screen: the presenter fetches totals, the
 * share link and paged recommend logs, and the view receives each result through a matching show
 * method.
 */
package com.obbelor.driver.ui.recommend

import com.obbelor.driver.bean.RecommendLogBean
import com.obbelor.driver.bean.TotalBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

class RecommendContract {
    interface RecommendView : BaseUiView<RecommendPresenter> {
        /**收益*/
        fun showTotal(bean: TotalBean?)
        /**分享的连接*/
        fun showShareUrl(url: String?)
        /**推荐日志*/
        fun showRecommendLogs(list: MutableList<RecommendLogBean>?)
    }

    interface RecommendPresenter : BasePresenter {
        /**获取推荐日志*/
        fun loadRecommendLogs(page: Int?, pageSize: Int?)
        /**获取收益*/
        fun loadTotal()
        /**获取分享*/
        fun loadShareUrl()
    }
}
