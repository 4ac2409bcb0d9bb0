/*
 * Extracts each entry of a zip archive into a directory, creating the directory first. Every entry
 * path is resolved and checked against the output directory before anything is written, and file
 * data is copied through one 8 KB buffer.
 */
package com.vallazo.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩文件工具
 */
public class ZIPUtil {

    /**
     * 把 zip 文件解压到目录中
     *
     * @param zipFileString zip 文件路径
     * @param outPathString 解压到的目录
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        outDir.mkdirs();
        String outDirPath = outDir.getCanonicalPath();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                // The separator in the prefix matters: for output /data/out, entry ../out2/x
                // resolves to /data/out2/x, which starts with /data/out but not /data/out/, so it
                // throws.
                if (!targetPath.equals(outDirPath) && !targetPath.startsWith(outDirPath + File.separator)) {
                    throw new Exception("Zip entry is outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
