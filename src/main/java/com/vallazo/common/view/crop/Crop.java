/*
 * Builds the Intent that opens CropImageActivity. of() stores the source as the intent data and
 * the destination as MediaStore.EXTRA_OUTPUT, withAspect() adds the ratio extras, and start() or
 * getIntent() binds the activity class. Each builder owns one Intent, which every call changes and
 * which getIntent returns as is.
 */
package com.vallazo.common.view.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片裁剪入口：Crop.of(原图, 输出).asSquare().start(activity)，
 * 结果在 onActivityResult(REQUEST_CROP) 中用 {@link #getOutput(Intent)} 取出
 */
public class Crop {

    /**
     * 裁剪界面的请求码
     */
    public static final int REQUEST_CROP = 6709;

    /**
     * Package-private so CropImageActivity can read them. When they are absent it reads 0, which
     * means a free-ratio crop.
     */
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    private final Intent cropIntent;

    private Crop(Uri source, Uri destination) {
        cropIntent = new Intent();
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    /**
     * @param source      原图
     * @param destination 裁剪后图片的保存位置
     */
    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /**
     * 按宽高比裁剪
     */
    public Crop withAspect(int x, int y) {
        cropIntent.putExtra(EXTRA_ASPECT_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    /**
     * 裁成正方形
     */
    public Crop asSquare() {
        return withAspect(1, 1);
    }

    /**
     * 打开裁剪界面，结果回到 activity 的 onActivityResult，请求码 {@link #REQUEST_CROP}
     */
    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public Intent getIntent(Context context) {
        // Sets the target class on the same Intent on each call, so the returned object is the
        // builder's own and later builder calls still change it.
        cropIntent.setClass(context, CropImageActivity.class);
        return cropIntent;
    }

    /**
     * 裁剪后图片的位置
     */
    public static Uri getOutput(Intent result) {
        // Only the RESULT_OK result from CropImageActivity carries this extra.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
