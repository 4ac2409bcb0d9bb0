/*
 * Wraps the Universal Image Loader singleton: init() configures it once with memory and disk
 * caching as the default display options, and the display overloads forward to displayImage.
 * Overloads taking a context make sure it is configured first; the ones without a context rely on
 * init having already run.
 */
package com.vallazo.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows images from a URL (or file://, drawable://) in an ImageView through Universal Image Loader,
 * which the application class sets up (init).
 */
public final class ImageLoaderUtil {
    private ImageLoaderUtil() {
    }

    /** Sets up the loader once (called by the application class). */
    public static void init(Context context) {
        // The singleton can be configured only once, so later calls do nothing.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            // Only the application context is handed to the loader, so an activity passed in is
            // not the one it keeps.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public static void display(Context context, String uri, ImageView imageView, DisplayImageOptions options) {
        display(context, uri, imageView, options, null);
    }

    public static void display(Context context, String uri, ImageView imageView) {
        // Null options make the loader use the defaults set in init(), with both caches on; a null
        // listener means no callbacks.
        display(context, uri, imageView, null, null);
    }

    public static void display(Context context, String uri, ImageView imageView, ImageLoadingListener listener) {
        display(context, uri, imageView, null, listener);
    }

    public static void display(Context context, String uri, ImageView imageView, DisplayImageOptions options,
                               ImageLoadingListener listener) {
        init(context);
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    public static void display(String uri, ImageView imageView, DisplayImageOptions options) {
        // No init() here; the loader must already be configured.
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public static void display(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
