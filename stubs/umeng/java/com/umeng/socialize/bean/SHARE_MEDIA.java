// Stand-in for Umeng's SHARE_MEDIA (com.umeng.socialize.bean): Umeng's share and sign-in services cannot be had here.
package com.umeng.socialize.bean;

/**
 * Umeng's enum lists many more platforms, but only these two exist here.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
