/*
 * Wraps UMShareAPI and ShareAction for four tasks: checking whether WeChat is bound, fetching a
 * platform profile, checking whether a platform is installed, and sharing a web link. Each call
 * gets the API through UMShareAPI.get with the activity passed in, and nothing is kept between
 * calls.
 */
package com.obbelor.driver.util2;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * The driver's WeChat account and sharing, through Umeng.
 */
public class AccountUtil {

    /** Whether WeChat is authorised (bound) for this app. */
    public static boolean isWeChatBound(Activity activity) {
        return UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.WEIXIN);
    }

    /** Fetches the account's profile (name, iconurl, openid) for the listener. */
    public static void bindWeChat(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // This works for whatever platform the caller passes, not only WeChat. The profile arrives
        // only through the listener, so nothing is returned here.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }

    public static boolean isPlatformInstalled(Activity activity, SHARE_MEDIA platform) {
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }

    public static boolean isWeChatInstalled(Activity activity, SHARE_MEDIA platform) {
        // This checks the platform that is passed in, exactly as isPlatformInstalled does.
        return isPlatformInstalled(activity, platform);
    }

    /** Shares a web page to the platform. */
    public static void shareToPlatform(Activity activity, SHARE_MEDIA platform, String url) {
        // The page is wrapped in a UMWeb built from its URL alone. share is given no callback, so
        // success or failure is not reported to the caller.
        new ShareAction(activity).setPlatform(platform).withMedia(new UMWeb(url)).share();
    }
}
