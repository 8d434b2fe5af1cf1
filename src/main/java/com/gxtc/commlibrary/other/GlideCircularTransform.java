/*
 * Crops bitmaps to a circle through TransformationUtils.circleCrop. Equality, the hash and the
 * disk-cache key all derive from the fixed ID string, so any two instances count as the same
 * transformation and share cached results.
 */
package com.gxtc.commlibrary.other;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops an image to a circle.
 */
public class GlideCircularTransform extends BitmapTransformation {

    private static final String ID = "com.gxtc.commlibrary.other.GlideCircularTransform";

    public GlideCircularTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircularTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Feeds ID as UTF-8 into the cache key; changing ID changes the key, and images cached
        // under the old key are no longer found.
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
