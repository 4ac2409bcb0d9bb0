// Stand-in for jarvanmo ExoPlayerView's com.jarvanmo.exoplayerview.ui.SimpleMediaSource (the app's
// customised fork, not served by any registry here): a video to play: its url and container type
// (mp4, m3u8...).
package com.jarvanmo.exoplayerview.ui;

public class SimpleMediaSource {
    private final String url;
    private final String extension;

    public SimpleMediaSource(String url, String extension) {
        this.url = url;
        this.extension = extension;
    }

    public String getUrl() {
        return url;
    }

    public String getExtension() {
        return extension;
    }
}
