// Stand-in for Umeng's ShareAction (com.umeng.socialize): Umeng's share service cannot be had here; this one reports every share as done and keeps the last one.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static String lastShare;

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Nothing leaves the machine, so the page is only kept. */
    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Reports the start and the success of the share on the main looper. */
    public void share() {
        lastShare = platform + " " + (web == null ? null : web.toUrl());
        SHARE_MEDIA shared = platform;
        UMShareListener listener = callback;
        if (listener != null) {
            // Unlike Umeng, where the app's outcome decides the callback, onError and onCancel
            // never fire here: onResult always follows onStart.
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onStart(shared);
                listener.onResult(shared);
            });
        }
    }

    /** The last share as "PLATFORM url", for a run or a test to see what was shared. */
    public static String getLastShare() {
        return lastShare;
    }
}
