// Stand-in for the compressor of the small-video recorder module the app bundles
// (com.galdavo.smallvideorecord2.LocalMediaCompress; its FFmpeg/x264 encoder is native code that
// isn't in the tree). Without an encoder the video can't be re-encoded: startCompress() (which
// blocks, like the real one) writes an unchanged copy of the source beside it as NAME_compressed.EXT
// and reports that copy, so the caller can upload it and delete it afterwards without touching the
// user's original. A source that can't be read gives no output path.
package com.galdavo.smallvideorecord2;

import com.galdavo.smallvideorecord2.model.LocalMediaConfig;
import com.galdavo.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class LocalMediaCompress {
    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean startCompress() {
        OnlyCompressOverBean bean = new OnlyCompressOverBean();
        String path = config.getVideoPath();
        if (path == null || !new File(path).isFile()) {
            return bean;
        }
        File source = new File(path);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String out = dot < 0 ? name + "_compressed" : name.substring(0, dot) + "_compressed" + name.substring(dot);
        File target = new File(source.getParentFile(), out);
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            bean.setVideoPath(target.getAbsolutePath());
        } catch (IOException e) {
            Log.e("LocalMediaCompress", "copy failed: " + e);
        }
        return bean;
    }
}
