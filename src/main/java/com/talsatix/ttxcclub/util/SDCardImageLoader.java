/*
 * Decodes image files on a shared two-thread pool, shrinking each to a fraction of the screen
 * size. Results go into one 8 MiB bitmap cache for the whole process, keyed by path and rate.
 * loadImage answers from the cache at once, or queues a decode that stores the bitmap and posts it
 * back to the view's thread.
 */
package com.talsatix.ttxcclub.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shows pictures from the phone's storage in image views, scaled down and cached. */
public class SDCardImageLoader {
    /**
     * The limit counts bytes, because sizeOf returns each bitmap's byte count, and the oldest-used
     * entries are evicted once the total passes 8 MiB.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final int screenWidth;
    private final int screenHeight;

    public SDCardImageLoader(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Loads the file into the view, read at 1/smallRate of the screen's size (at least 1 px). The
     * view's tag holds the path it waits for, so a recycled view shows only its latest picture.
     */
    public void loadImage(final int smallRate, final String filePath, final ImageView imageView) {
        // The rate is part of the key, so the same file loaded at two rates is cached twice.
        final String key = filePath + "#" + smallRate;
        imageView.setTag(filePath);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(filePath, Math.max(1, smallRate));
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (filePath.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String filePath, int smallRate) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int maxWidth = Math.max(1, screenWidth / smallRate);
        int maxHeight = Math.max(1, screenHeight / smallRate);
        int sample = 1;
        // Doubles the sample while one more halving would still reach the limit on either side.
        // For example, a 4000x3000 file with a 540x960 limit: 4000/2=2000 gives 2, 4000/4=1000
        // gives 4, then 4000/8=500 and 3000/8=375 are both under, so it stops at 4, about
        // 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
