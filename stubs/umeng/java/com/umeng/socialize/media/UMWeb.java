// Stand-in for Umeng's UMWeb (com.umeng.socialize.media): Umeng's share service cannot be had here.
package com.umeng.socialize.media;

/** A web page to share; nothing leaves the machine. */
public class UMWeb {

    private final String url;

    /**
     * Umeng's UMWeb also carries a title, description and thumbnail, but this one keeps only the
     * address.
     */
    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
