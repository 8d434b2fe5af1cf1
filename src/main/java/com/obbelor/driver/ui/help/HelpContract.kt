package com.obbelor.driver.ui.help

import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

/**
 * 帮助与反馈页面MVP契约类
 */
class HelpContract {
    
    /**
     * 页面View接口
     */
    interface View2 : BaseUiView<Presenter> {
        /**
         * 提交反馈成功
         */
        fun onFeedbackSuccess(t: Any?)
    }
    
    /**
     * Presenter接口
     */
    interface Presenter : BasePresenter {
        /**
         * 提交反馈内容
         * @param text 反馈内容
         * @param description 反馈类型
         */
        fun submitFeedback(text: String?, description: String?)
    }
}
