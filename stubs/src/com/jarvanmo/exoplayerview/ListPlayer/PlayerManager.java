// Stand-in for jarvanmo ExoPlayerView's com.jarvanmo.exoplayerview.ListPlayer.PlayerManager (the
// app's customised fork, not served by any registry here): the one list item playing at a time.
package com.jarvanmo.exoplayerview.ListPlayer;

public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private VideoPlayerView current;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    void play(VideoPlayerView view) {
        if (current != null && current != view) {
            current.stopPlaying();
        }
        current = view;
    }

    /** Stops whichever list item is playing. */
    public void stop() {
        if (current != null) {
            current.stopPlaying();
            current = null;
        }
    }
}
