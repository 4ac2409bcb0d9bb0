/*
 * Fetches a URL into a named file on a new thread, writing to a file named with an added ".part"
 * and renaming it once the stream ends. Callbacks go through a Handler on the main looper: onStart
 * runs on the calling thread before the thread starts, onDowning is posted after each chunk, and
 * onSuccessful then onFinish are posted after the rename. On an exception the partial file is
 * deleted.
 */
package com.talsatix.ttxcclub.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a file into a folder on a background thread, reporting progress to a listener. */
public class DownLoader {

    public static void downFile(final String url, final String dir, final String name,
                                final DownLoadStateListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, name);
                File part = new File(dir, name + ".part");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength gives -1 when the length is unknown; clamping to 1 keeps
                    // max positive, so an unknown length gives max 1 and every progress report 1.
                    final int max = Math.max(conn.getContentLength(), 1);
                    new File(dir).mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        int n;
                        int done = 0;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // Capped with Math.min, so the reported progress cannot pass max even
                            // when more bytes arrive than were declared.
                            final int prog = Math.min(done, max);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDowning(max, prog);
                                }
                            });
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // Renaming only after the streams close means the final name appears only with
                    // the whole content in it.
                    if (!part.renameTo(file)) {
                        throw new java.io.IOException("rename failed: " + file);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccessful(file);
                            listener.onFinish();
                        }
                    });
                } catch (Exception e) {
                    part.delete();
                }
            }
        }).start();
    }
}
