package com.talsatix.ttxcclub.videoUtil;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/** Reads facts of a video file: its length. */
public class ExtractVideoInfoUtil {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public ExtractVideoInfoUtil(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("path must not be empty");
        }
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            release();
            throw e;
        }
    }

    /** Frees the native resources held for the video; call once the length is read. */
    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // nothing more can be freed
        }
    }

    /** The video's length in milliseconds, as text ("0" when unknown). */
    public String getVideoLength() {
        String len = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return TextUtils.isEmpty(len) ? "0" : len;
    }
}
