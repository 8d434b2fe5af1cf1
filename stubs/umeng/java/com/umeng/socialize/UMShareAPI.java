// Stand-in for Umeng's UMShareAPI (com.umeng.socialize): Umeng's share and sign-in services cannot be had here; this one signs in the account that the settings umeng.uid / umeng.name / umeng.iconurl name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Every platform counts as installed, and every authorisation succeeds at once with the account of
 * the JVM system properties umeng.uid (default "driver-openid"), umeng.name (default "Driver") and
 * umeng.iconurl (default empty). Listeners hear back on the main looper.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    /**
     * The context is ignored. Umeng uses it to set up the SDK, but this stub only builds one
     * shared instance.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** Authorised from doOauthVerify until deleteOauth. */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    /**
     * Umeng opens the platform's sign-in screen and replies later through onActivityResult. This
     * stub records the platform and answers at once without leaving the activity.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.add(platform);
        complete(platform, UMAuthListener.ACTION_AUTHORIZE, account(), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_GET_PROFILE, account(), listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
        complete(platform, UMAuthListener.ACTION_DELETE, null, listener);
    }

    /** Authorisations finish at once here, so no result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Empty here, while Umeng's release frees what the SDK holds for the activity.
     */
    public void release() {
    }

    private static Map<String, String> account() {
        Map<String, String> account = new HashMap<>();
        String uid = System.getProperty("umeng.uid", "driver-openid");
        account.put("uid", uid);
        account.put("openid", uid);
        account.put("name", System.getProperty("umeng.name", "Driver"));
        account.put("iconurl", System.getProperty("umeng.iconurl", ""));
        return account;
    }

    private static void complete(SHARE_MEDIA platform, int action, Map<String, String> data, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, action, data);
        });
    }
}
