/*
 * Wraps Glide so a caller can put an image from a URL string, a resource id, an in-memory Bitmap
 * or a File into an ImageView with one call. Each method first checks the view and throws
 * IllegalArgumentException on null. It then builds RequestOptions with its own placeholder and
 * error drawables, adding a circular transform for the circular variants, and chains
 * Glide.with(context).load(...).transition(...).apply(options).into(view). The only shared state
 * is crossFadeDuration, which every method except loadImageSimple reads at call time. Some methods
 * are static and the others are instance methods, so the latter need an ImageLoader object.
 */
package com.obbelor.driver.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbelor.driver.R;
import com.gxtc.commlibrary.other.GlideCircularTransform;

import java.io.ByteArrayOutputStream;
import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 加载图片的封装
 */
public class ImageLoader {

    /**
     * Public and non-final, so any assignment changes the value passed to withCrossFade by every later
     * call in this class, across all callers.
     */
    public static int crossFadeDuration = 300;

    /**
     * 加载默认图
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultResourse) {
        // The check runs before any Glide call, so a null view fails at once. Static methods throw
        // with the Chinese message and instance methods with "argument error".
        if (imageView == null) {
            throw new IllegalArgumentException("imageView 不能为null");
        }
        // One caller-supplied resource serves as both the placeholder shown while the URL loads
        // and the error image shown when the load fails, so the view looks the same in both cases.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .error(defaultResourse)   //错误图
                .placeholder(defaultResourse); //加载图

        // Glide.with(context) scopes the request to that context's lifecycle, and the cross-fade
        // length is whatever crossFadeDuration holds at this moment.
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions
                        .withCrossFade(crossFadeDuration))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地图片
     */
    public static void loadResourceImage(Context context, int resourceId, ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageView 不能为null");
        }
        // Placeholder and error images are fixed here rather than passed in. Loading the resource
        // through Glide instead of setting it on the view directly gives it the same placeholder,
        // error and cross-fade handling as URL loads.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .error(R.mipmap.loading_error)   //错误图
                .placeholder(R.mipmap.loading_image); //加载图

        Glide.with(context)
                .load(resourceId)
                .transition(DrawableTransitionOptions
                        .withCrossFade(crossFadeDuration))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载带占位图的图片
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageView 不能为null");
        }
        // Uses the same fixed placeholder and error pair as loadResourceImage, so a pending or
        // failed URL here looks like a pending or failed local resource there.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .error(R.mipmap.loading_error)   //错误图
                .placeholder(R.mipmap.loading_image); //加载图

        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions
                        .withCrossFade(crossFadeDuration))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载圆形图
     */
    public void loadCircularImage(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Only an error drawable is set, with no placeholder. A new GlideCircularTransform is
        // built from the given context for each request and used as the single transformation.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .error(R.drawable.error_image) //错误图
                .transform(new Transformation[]{new GlideCircularTransform(context)});

        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions
                        .withCrossFade(crossFadeDuration))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片+回调
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("imageView 不能为null");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The Bitmap must be non-null. It is encoded to PNG, a lossless format for which the
        // quality value 100 is ignored. The bytes are then loaded like any other source, so the
        // image gets the usual placeholder, error and cross-fade handling.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();

        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .error(R.mipmap.loading_error)   //错误图
                .placeholder(R.mipmap.loading_image);  //加载图

        Glide.with(context)
                .load(bitmapByte)
                .transition(DrawableTransitionOptions
                        .withCrossFade(crossFadeDuration))
                .apply(options)
                .into(new DrawableImageViewTarget(imageView) {

                    // Both overrides only pass through to DrawableImageViewTarget, so the view
                    // ends up showing the same drawables that plain into(imageView) would give.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                    }
                });
    }

    /**
     * 加载横幅图
     */
    public void loadBannerImage(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Unlike the other loaders, the banner uses two different drawables: one while loading and
        // another when the load fails.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.default_image_banner)   //加载图
                .error(R.drawable.live_foreshow_img_temp);  //错误图

        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions
                        .withCrossFade(crossFadeDuration))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载简单图
     */
    public void loadImageSimple(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }

        // No options and no transition, so this path shows no placeholder or error image from this
        // class and ignores crossFadeDuration.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载圆形的本地图片
     */
    public void loadResourceCircular(Context context, int resourceId, ImageView imageView) {
        // Same options as loadCircularImage, but the source is a resource id instead of a URL.
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .error(R.drawable.error_image) //错误图
                .transform(new Transformation[]{new GlideCircularTransform(context)});

        Glide.with(context)
                .load(resourceId)
                .transition(DrawableTransitionOptions
                        .withCrossFade(crossFadeDuration))
                .apply(options)
                .into(imageView);
    }

    /**
     * Loads a File with the same error drawable and GlideCircularTransform as the other circular
     * loaders, and with no placeholder.
     */
    public void loadFileCircular(Context context, File file, ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .error(R.drawable.error_image) //错误图
                .transform(new Transformation[]{new GlideCircularTransform(context)});

        Glide.with(context)
                .load(file)
                .transition(DrawableTransitionOptions
                        .withCrossFade(crossFadeDuration))
                .apply(options)
                .into(imageView);
    }
}
