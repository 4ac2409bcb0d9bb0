/*
 * Plays one video full screen in landscape, taking its URL and title from the intent extras
 * "videoUrl" and "title". init reads the extras before building the view, because initView passes
 * the URL to the ExoVideoView and the title to the title text straight away. Playback is resumed
 * and paused in onStart/onStop above API 23 and in onResume/onPause at or below it, so only one of
 * the two pairs acts on a given device. The player is released in onDestroy.
 */
package com.talsatix.ttxcclub.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.google.android.exoplayer2.util.Util;
import com.jarvanmo.exoplayerview.ui.ExoVideoPlaybackControlView;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;

public class VideoPlayingActivity extends DataLoadActivity implements View.OnClickListener {
    private View titleBar, videoContainer;
    private TextView tvTitle;
    private ExoVideoView mVDVideoView;
    private String videoUrl;
    private String title;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle b = getIntent().getExtras();
        // With no extras both fields stay null, and initView passes null on as the URL and title.
        if (b == null) return;

        videoUrl = b.getString("videoUrl");
        title = b.getString("title");
    }

    private void initView() {
        titleBar = findViewById(R.id.video_title_bar);
        tvTitle = findViewById(R.id.video_tv_title);
        tvTitle.setText(title);

        videoContainer = findViewById(R.id.video_video_container);
        mVDVideoView = findViewById(R.id.video_video_view);
        mVDVideoView.setSeekBarEnable(true);


        SimpleMediaSource mediaSource = new SimpleMediaSource(videoUrl, "mp4");
        mVDVideoView.play(mediaSource);            //准备播放视频
        // Applies the fullscreen window flags and the landscape container size. The
        // sensor-landscape request on the next line lets the device choose either landscape side.
        changeToLandscape();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);    //横屏
        mVDVideoView.setOnlyFullScreen(true);       //只有全屏
        mVDVideoView.setHideTitle(true);
        mVDVideoView.setBackListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View v, boolean horizontal) {

                // The back control finishes the activity only when the callback reports
                // horizontal; in either case the listener returns false.
                if (horizontal) {
                    finish();
                }

                return false;
            }
        });

        mVDVideoView.setOrientationListener(new ExoVideoPlaybackControlView.OrientationListener() {
            @Override
            public void onOrientationChange(int toP) {
            }
        });
    }

    /**
     * Clears the fullscreen and no-limits window flags set by changeToLandscape and gives the
     * container a 16:9 height from the screen width. Integer division rounds first: a width of
     * 1080 gives 1080/16 = 67, then 67*9 = 603 instead of 607.5.
     */
    private void changeToPortrait() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenWidth, F.mScreenWidth / 16 * 9));
    }

    /**
     * Sizes the container to the stored screen width and height without touching the window flags.
     */
    private void changeToPortrait2() {
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenWidth, F.mScreenHeight));
    }

    private void changeToLandscape() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The height is six sevenths of the screen width, with integer division first: for a width
        // of 1080, 1080/7 = 154, then 154*6 = 924.
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, F.mScreenWidth / 7 * 6));
    }

    private void setListener() {
        int[] IDS_STYLE = {R.id.video_btn_back, R.id.video_video_view};
        for (int id : IDS_STYLE) findViewById(id).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_playing;
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.video_btn_back:
                onBackPressed();
                break;
            case R.id.video_video_view:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Above API 23 playback follows onStart and onStop; the onResume/onPause pair below
        // handles API 23 and lower.
        if (Util.SDK_INT > 23) {
            mVDVideoView.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23) {
            mVDVideoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            mVDVideoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            mVDVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player after super.onDestroy; mVDVideoView must not be played or resumed
        // after this.
        mVDVideoView.releaseSelfPlayer();
    }

}
