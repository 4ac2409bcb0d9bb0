// Stand-in for jarvanmo ExoPlayerView's com.jarvanmo.exoplayerview.ui.ExoVideoViewCommon (the app's
// customised fork, not served by any registry here): the same player as ExoVideoView.
package com.jarvanmo.exoplayerview.ui;

import android.content.Context;
import android.util.AttributeSet;

public class ExoVideoViewCommon extends ExoVideoView {
    public interface MyListener extends ExoVideoView.MyListener {
    }

    public ExoVideoViewCommon(Context context) {
        super(context);
    }

    public ExoVideoViewCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    ExoVideoPlaybackControlView newControls(Context context) {
        return new ExoVideoPlaybackControlViewCommon(context);
    }
}
