// Stand-in for jarvanmo ExoPlayerView's com.jarvanmo.exoplayerview.ui.ExoVideoPlaybackControlViewDefault
// (the app's customised fork, not served by any registry here): the controls of ExoVideoViewDefault,
// the same as ExoVideoPlaybackControlView's.
package com.jarvanmo.exoplayerview.ui;

import android.content.Context;

public class ExoVideoPlaybackControlViewDefault extends ExoVideoPlaybackControlView {
    public interface ExoClickListener extends ExoVideoPlaybackControlView.ExoClickListener {
    }

    public interface OrientationListener extends ExoVideoPlaybackControlView.OrientationListener {
    }

    public interface MyVideoListenr extends ExoVideoPlaybackControlView.MyVideoListenr {
    }

    public ExoVideoPlaybackControlViewDefault(Context context) {
        super(context);
    }
}
