/*
 * Opens the dialer with the number filled in. ACTION_DIAL leaves placing the call to the user.
 * callPhone and dial are the same call under other names.
 */
package com.obbelor.driver.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a phone number.
 */
public class CallUtil {

    public static void call(Context context, String phone) {
        // The number is appended as it is after tel:, so a null phone gives the text tel:null.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void callPhone(Context context, String phone) {
        call(context, phone);
    }

    public static void dial(Context context, String phone) {
        call(context, phone);
    }
}
