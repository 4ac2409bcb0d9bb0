// Stand-in for jarvanmo ExoPlayerView's com.jarvanmo.exoplayerview.ui.ExoVideoView (the app's
// customised fork of an ExoPlayer view; neither is served by any registry here). Decoding and
// drawing video is ExoPlayer's native work, which can't run here, so this player shows a black
// screen with its controls and keeps the player's state: the source, playing or paused, the
// position (the time spent playing), the versions of the video, and its form (portrait,
// landscape full screen, portrait full screen for vertical videos). Starting a source reports
// notifyStart and isPlaying(true) to MyListener; pausing and resuming report isPlaying. The
// length of a video can't be known without decoding it, so notifyEnd never comes.
package com.jarvanmo.exoplayerview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ExoVideoView extends FrameLayout {
    /** What the player reports about playback. */
    public interface MyListener {
        void notifyStart();

        void notifyEnd();

        void isPlaying(Boolean isPlaying);
    }

    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    private static final int PORTRAIT_FULL = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExoVideoPlaybackControlView controls;
    private MyListener myListener;
    private ExoVideoPlaybackControlView.ExoClickListener backListener;
    private ExoVideoPlaybackControlView.ExoClickListener fullScreenListener;
    private ExoVideoPlaybackControlView.OrientationListener orientationListener;
    private ExoVideoPlaybackControlView.MyVideoListenr shareListener;
    private SimpleMediaSource source;
    private final List<Assets> assets = new ArrayList<>();
    private volatile boolean playing;
    private volatile long positionMs;
    private volatile long playingSince;
    private boolean pausedByUser;
    private boolean needVerticalScreen;
    private boolean canAddFavourite;
    private boolean loggedIn;
    private boolean seekBarEnabled = true;
    private int resizeMode;
    private int form = PORTRAIT;

    private final SimpleExoPlayer player = new SimpleExoPlayer() {
        @Override
        public long getCurrentPosition() {
            return position();
        }
    };

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        controls = newControls(context);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controls.back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean portrait = form == PORTRAIT;
                boolean handled = backListener != null && backListener.onClick(v, portrait);
                if (!handled && !portrait) {
                    changeForm(PORTRAIT);
                }
            }
        });
        controls.playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                palyorPause();
            }
        });
        controls.fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenListener != null && fullScreenListener.onClick(v, form == PORTRAIT)) {
                    return;
                }
                if (needVerticalScreen) {
                    setVertical();
                } else {
                    toggleControllerOrientation();
                }
            }
        });
        controls.share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.share();
                }
            }
        });
        controls.favourite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.collection();
                }
            }
        });
        controls.status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null && source != null && !playing) {
                    shareListener.refresh();
                }
            }
        });
    }

    ExoVideoPlaybackControlView newControls(Context context) {
        return new ExoVideoPlaybackControlView(context);
    }

    // --- playback ---------------------------------------------------------------------------------

    public void play(SimpleMediaSource mediaSource) {
        play(mediaSource, 0);
    }

    public void play(SimpleMediaSource mediaSource, long startPositionMs) {
        source = mediaSource;
        positionMs = Math.max(0, startPositionMs);
        playing = false;
        pausedByUser = false;
        start(true);
    }

    /** Another version of the same video: continues from the same position. */
    public void ChangeVideo(SimpleMediaSource mediaSource) {
        long at = position();
        stopClock();
        source = mediaSource;
        positionMs = at;
        pausedByUser = false;
        start(true);
    }

    /** Plays the source again from where it was. */
    public void reFresh(SimpleMediaSource mediaSource) {
        ChangeVideo(mediaSource);
    }

    public void palyorPause() {
        if (source == null) {
            return;
        }
        if (playing) {
            pausedByUser = true;
            stop();
        } else {
            pausedByUser = false;
            start(false);
        }
    }

    /** The screen went to the background: playback stops, to go on in resume(). */
    public void pause() {
        if (playing) {
            stop();
        }
    }

    public void resume() {
        if (source != null && !playing && !pausedByUser) {
            start(false);
        }
    }

    public void releaseSelfPlayer() {
        stopClock();
        playing = false;
        source = null;
        controls.playPause.setText("播放");
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    private long position() {
        return playing ? positionMs + (SystemClock.elapsedRealtime() - playingSince) : positionMs;
    }

    private void stopClock() {
        positionMs = position();
        playing = false;
    }

    private void start(final boolean fresh) {
        playingSince = SystemClock.elapsedRealtime();
        playing = true;
        controls.playPause.setText("暂停");
        controls.status.setText("");
        main.post(new Runnable() {
            @Override
            public void run() {
                if (myListener != null && playing) {
                    if (fresh) {
                        myListener.notifyStart();
                    }
                    myListener.isPlaying(true);
                }
            }
        });
    }

    private void stop() {
        stopClock();
        controls.playPause.setText("播放");
        if (myListener != null) {
            myListener.isPlaying(false);
        }
    }

    // --- what the controls show -------------------------------------------------------------------

    public void setDisplayName(String name) {
        controls.title.setText(name);
    }

    public void setHideTitle(boolean hide) {
        controls.title.setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    /** Whether the user may seek (the app allows it once a lesson video was watched). */
    public void setSeekBarEnable(boolean enable) {
        seekBarEnabled = enable;
    }

    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setCanAddFavourite(boolean canAddFavourite) {
        this.canAddFavourite = canAddFavourite;
        controls.favourite.setVisibility(canAddFavourite ? VISIBLE : GONE);
    }

    /** How the video fits the view (ExoPlayer's AspectRatioFrameLayout modes; 0 = fit). */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setAssetList(List<Assets> list, int current) {
        assets.clear();
        if (list != null) {
            assets.addAll(list);
        }
        controls.showAssets(assets, current, new OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (Integer) v.getTag();
                if (shareListener != null) {
                    shareListener.checkAsset(i, assets.get(i).getUrl());
                }
            }
        });
    }

    // --- listeners --------------------------------------------------------------------------------

    public void setMyListener(MyListener listener) {
        myListener = listener;
    }

    public void setBackListener(ExoVideoPlaybackControlView.ExoClickListener listener) {
        backListener = listener;
    }

    public void setFullScreenListener(ExoVideoPlaybackControlView.ExoClickListener listener) {
        fullScreenListener = listener;
    }

    public void setOrientationListener(ExoVideoPlaybackControlView.OrientationListener listener) {
        orientationListener = listener;
    }

    public void setShareListenr(ExoVideoPlaybackControlView.MyVideoListenr listener) {
        shareListener = listener;
    }

    // --- form: portrait, landscape full screen, portrait full screen ------------------------------

    /** A player that is only ever full screen has no full-screen button. */
    public void setOnlyFullScreen(boolean onlyFullScreen) {
        controls.fullScreen.setVisibility(onlyFullScreen ? GONE : VISIBLE);
    }

    /** Whether the full-screen button shows this video upright (a vertical video). */
    public void setNeedVerticalScreen(boolean need) {
        needVerticalScreen = need;
    }

    /** Whether the player is in portrait full screen (for a vertical video). */
    public boolean isVerticalScreen() {
        return form == PORTRAIT_FULL;
    }

    /** Whether the screen is upright (normal or portrait full screen). */
    public boolean isPortrait() {
        return form != LANDSCAPE;
    }

    /** Into portrait full screen, or back out of it. */
    public void setVertical() {
        changeForm(form == PORTRAIT_FULL ? PORTRAIT : PORTRAIT_FULL);
    }

    /** Into landscape full screen, or back to portrait. */
    public void toggleControllerOrientation() {
        changeForm(form == LANDSCAPE ? PORTRAIT : LANDSCAPE);
    }

    private void changeForm(int newForm) {
        form = newForm;
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(newForm == LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        controls.fullScreen.setText(newForm == PORTRAIT ? "全屏" : "退出全屏");
        if (orientationListener != null) {
            orientationListener.onOrientationChange(newForm);
        }
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
