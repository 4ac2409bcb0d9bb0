/*
 * Runs on its own thread once started. It opens the video, spaces count sample times evenly from
 * startMs to endMs, and for each one grabs a frame, scales it, writes a JPEG and messages the
 * handler. stopExtract sets a volatile flag that is checked before each frame, so the frame in
 * progress still finishes. The retriever is released however the loop ends.
 */
package com.talsatix.ttxcclub.videoUtil;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes frames of a video at even steps between start and end (ms), scales each to the thumbnail
 * size, saves it as a JPEG in the output folder and hands it to the handler (what 0, obj a
 * VideoEditInfo) as soon as it is saved.
 */
public class ExtractFrameWorkThread extends Thread {
    public static final int MSG_SAVE_SUCCESS = 0;

    private final int width;
    private final int height;
    private final Handler handler;
    private final String videoPath;
    private final String outDir;
    private final long startMs;
    private final long endMs;
    private final int count;
    private volatile boolean stopped;

    public ExtractFrameWorkThread(int width, int height, Handler handler, String videoPath, String outDir,
                                  long startMs, long endMs, int count) {
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.count = count;
    }

    public void stopExtract() {
        stopped = true;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            File dir = new File(outDir);
            dir.mkdirs();
            // The step is integer division, so the last time can fall short of endMs: 0 to 10000
            // ms with 4 frames gives a step of 3333 and times 0, 3333, 6666, 9999. With a single
            // frame only startMs is taken.
            long step = count > 1 ? (endMs - startMs) / (count - 1) : 0;
            for (int i = 0; i < count && !stopped; i++) {
                long time = startMs + step * i;
                // The retriever takes microseconds, hence the factor of 1000. CLOSEST_SYNC picks
                // the nearest key frame, so two times can give the same picture.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                Bitmap thumb = Bitmap.createScaledBitmap(frame, width, height, false);
                // The clock time in the name tells runs into the same folder apart.
                File out = new File(dir, System.currentTimeMillis() + "_" + time + ".jpg");
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 80, os);
                } catch (IOException e) {
                    // A frame that fails to write is skipped without a message.
                    continue;
                }
                VideoEditInfo info = new VideoEditInfo();
                info.path = out.getAbsolutePath();
                info.time = time;
                Message msg = handler.obtainMessage(MSG_SAVE_SUCCESS, info);
                handler.sendMessage(msg);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
