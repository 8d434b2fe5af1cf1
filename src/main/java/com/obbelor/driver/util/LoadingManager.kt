package com.obbelor.driver.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.obbelor.driver.R
import com.obbelor.driver.popup.LoadingPopup

/**
 * One loading popup for the whole app, reached as LoadingManager.instance (Kotlin and Java) or
 * LoadingManager.Companion (Java).
 */
class LoadingManager { companion object {
    @JvmField val instance = this

    var currentPopup: LoadingPopup? = null

    /**
     * The context must be a non-null Activity; anything else throws at the cast.
     */
    fun showLoading(context: Context?) {
        val activity = context as Activity
        // Closes any earlier popup before replacing it, so none is left on screen.
        dismiss()
        currentPopup = LoadingPopup(activity, R.layout.loading_pop_layout)
        currentPopup?.showPopCenter(activity)
    }

    fun dismiss() {
        currentPopup?.stopAnimation()
        currentPopup?.closePop()
    }

    fun showLoadingOptionalText(context: Context?, isHiddenNoteText: Boolean?) {
        val activity = context as Activity
        dismiss()
        currentPopup = LoadingPopup(activity, R.layout.loading_pop_layout)
        // A null flag throws here; false leaves the note text visible.
        if (isHiddenNoteText!!) {
            currentPopup?.noteText?.visibility = View.GONE
        }
        currentPopup?.showPopCenter(activity)
    }
} }
