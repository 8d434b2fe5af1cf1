/*
 * Defines the message-center contract: the view receives the loaded message list, and the
 * presenter offers one call that loads it.
 */
package com.obbelor.driver.ui.message

import com.obbelor.driver.bean.MessageBean
import com.gxtc.commlibrary.BasePresenter
import com.gxtc.commlibrary.BaseUiView

/**
 * 消息中心 contract
 */
class MessageContract {
    interface MessageView : BaseUiView<MessagePresenter> {
        fun showMessages(messages: MutableList<MessageBean>?)
    }

    interface MessagePresenter : BasePresenter {
        fun loadMessages()
    }
}
