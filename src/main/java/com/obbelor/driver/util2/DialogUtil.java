/*
 * Keeps at most one prompt in the static field. Every show first dismisses the current prompt, and
 * both dismiss names clear the field, so the next show starts fresh. showConfirmDialog, showDialog
 * and showConsumerScan all build the same cancelable prompt and differ only in name. The
 * expired-login prompt is the only one built with cancelable set to false.
 */
package com.obbelor.driver.util2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obbelor.driver.R;

/**
 * One prompt dialog at a time (layout dialog_confirm_layout): a message, 取消 (R.id.cancel) and
 * 确定 (R.id.confirm). Either button closes it; only 确定 is handed to the listener.
 */
public class DialogUtil {

    /**
     * Holds the dialog on screen and, through it, the context it was built with. dismiss sets this
     * back to null.
     */
    private static Dialog dialog;

    public static void showConfirmDialog(Context context, String message, View.OnClickListener listener) {
        show(context, message, true, listener);
    }

    public static void showDialog(Context context, String message, View.OnClickListener listener) {
        show(context, message, true, listener);
    }

    public static void showConsumerScan(Context context, String message, View.OnClickListener listener) {
        show(context, message, true, listener);
    }

    /** Only 确定, and not cancelable: the login has to be renewed. */
    public static void showLoginExpiredDialog(Context context, View.OnClickListener listener) {
        show(context, "登录已过期，请重新登录", false, listener);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void dismissDialog() {
        dismiss();
    }

    private static void show(Context context, String message, boolean cancelable, View.OnClickListener listener) {
        // The previous prompt is closed without firing its listener, which keeps the one-at-a-time
        // rule.
        dismiss();
        Dialog shown = new Dialog(context);
        shown.setContentView(R.layout.dialog_confirm_layout);
        // With false, back and outside taps do not close the dialog, so 确定 becomes the only way
        // out.
        shown.setCancelable(cancelable);
        ((TextView) shown.findViewById(R.id.content)).setText(message);
        View cancel = shown.findViewById(R.id.cancel);
        // A hidden 取消 cannot be clicked, so on the expired-login prompt only 确定 responds.
        cancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dismiss());
        shown.findViewById(R.id.confirm).setOnClickListener(v -> {
            // Dismissing before calling the listener matters when the listener opens another
            // prompt. That prompt stays up, whereas a dismiss placed after the listener would
            // close it.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        // The field is set before show, so dismiss can close this dialog as soon as it appears.
        dialog = shown;
        shown.show();
    }
}
