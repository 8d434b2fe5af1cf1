package com.obbelor.driver.util

import android.app.ProgressDialog
import android.content.Context

object ProgressDialogManager {
    var progressDialog: ProgressDialog? = null

    fun show(context: Context, message: String?) {
        // Indeterminate and not cancelable, so only dismiss() closes it; an earlier one is closed first.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog.show(context, null, message, true, false)
    }

    fun dismiss() {
        progressDialog?.dismiss()
    }
}
