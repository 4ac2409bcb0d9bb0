/*
 * Static image helpers: decoding a file downsampled to at most 1280 pixels on its longer side,
 * writing a bitmap as JPEG, reading a resource, inserting into the gallery and clearing a folder.
 */
package com.vallazo.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：压缩、保存、删除
 */
public class ImageTools {

    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 删除目录中的所有图片文件
     *
     * @param path 目录
     */
    public static void deleteAllPhoto(String path) {
        if (path == null) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        // Deletes each plain file in the folder whatever its type; subfolders and their contents
        // are left.
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 系统相册目录（不存在时创建）
     */
    public static File getAlbumDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 按图片路径读出缩小后的图片，最长边不超过 {@link #MAX_SIDE}
     *
     * @param srcPath 图片路径
     * @return 图片，无法解码时为 null
     */
    public static Bitmap compressImageBySrc(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // If the file cannot be decoded the sizes are -1, the loop does not run and the second
        // decode returns null.
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample until the longer side fits, keeping powers of two: a 4000 by 3000
        // photo gives 4000, 2000, then 1000, so the sample is 4 and the result is about 1000 by
        // 750.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /**
     * 把图片以 JPEG 保存到目录中
     *
     * @param bitmap   图片
     * @param path     目录
     * @param fileName 文件名
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String path, String fileName) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // Quality 80 of 100; an existing file of the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            // Failures are only printed; the caller gets no error.
            e.printStackTrace();
        } finally {
            // Closes the stream even after a failure; an error on closing is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 读出资源中的图片
     */
    public static Bitmap getBitmapFormResources(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 把图片存进系统相册
     *
     * @param context     上下文
     * @param bitmap      图片
     * @param title       标题
     * @param description 描述
     * @return 图片在相册中的地址，失败时为 null
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String title, String description) {
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, description);
    }
}
