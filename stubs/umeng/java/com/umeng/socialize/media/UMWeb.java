// Stand-in for Umeng's UMWeb (com.umeng.socialize.media): Umeng's share service cannot be had here.
package com.umeng.socialize.media;

/** A web page to share; nothing leaves the machine, so the address is not kept. */
public class UMWeb {

    public UMWeb(String url) {
    }
}
