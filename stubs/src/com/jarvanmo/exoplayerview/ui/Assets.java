// Stand-in for jarvanmo ExoPlayerView's com.jarvanmo.exoplayerview.ui.Assets (the app's customised
// fork, not served by any registry here): one version of a video (e.g. 标清 / 高清) that the player
// offers to switch to, as the backend sends it in a video's assets[]: {name, url}.
package com.jarvanmo.exoplayerview.ui;

public class Assets {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
