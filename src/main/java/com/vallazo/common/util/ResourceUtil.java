/*
 * File helpers for copying a bundled asset out to a folder and for emptying a folder recursively.
 */
package com.vallazo.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 资源文件工具
 */
public class ResourceUtil {

    /**
     * 把 assets 下的文件复制到 SD 卡的目录中（同名文件覆盖）
     *
     * @param context  上下文
     * @param fileName assets 中的文件名
     * @param dirPath  目标目录
     */
    public static void copyFromAsset2SDCard(Context context, String fileName, String dirPath) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = context.getAssets().open(fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     *
     * @param path 目录
     */
    public static void delAllFile(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // A path that is not a folder, or cannot be listed, gives null and nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Empties a subfolder first, since File.delete fails on a folder that still has
                // contents.
                delAllFile(file.getAbsolutePath());
            }
            // Runs for plain files and emptied subfolders alike; the top folder itself is never
            // deleted.
            file.delete();
        }
    }
}
