/*
 * One entry point for loading images into an ImageView; Glide.with(context) ties each request to
 * that context's lifecycle.
 */
package com.gxtc.commlibrary.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide.
 */
public class ImageHelper {

    /** Cross-fade duration of a loaded image, in ms. */
    public static final int TRANSTION_TIME = 300;

    /** model: a resource id, a Bitmap, a url or a file, as Glide takes it. */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        // No placeholder, transformation or transition is applied; the model is loaded as given.
        Glide.with(context).load(model).into(imageView);
    }
}
