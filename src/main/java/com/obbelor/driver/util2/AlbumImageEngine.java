/*
 * Supplies one shared ImageEngine for the easyphotos album. The instance is created lazily on the
 * first getInstance call and handed out from then on.
 */
package com.obbelor.driver.util2;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 相册图片加载引擎
 */
public class AlbumImageEngine implements ImageEngine {

    private static AlbumImageEngine instance;

    private AlbumImageEngine() {
    }

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized AlbumImageEngine getInstance() {
        if (instance == null) {
            instance = new AlbumImageEngine();
        }
        return instance;
    }
}
