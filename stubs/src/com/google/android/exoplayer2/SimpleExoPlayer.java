// Stand-in for ExoPlayer's com.google.android.exoplayer2.SimpleExoPlayer (not served by any registry
// here), as the app reaches it through ExoVideoView.getPlayer(): the playing position.
package com.google.android.exoplayer2;

public abstract class SimpleExoPlayer {
    /** Where playback is, in milliseconds from the start. */
    public abstract long getCurrentPosition();
}
