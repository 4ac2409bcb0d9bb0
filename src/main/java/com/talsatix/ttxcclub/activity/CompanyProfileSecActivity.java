/*
 * Plays a company-introduction video, shows an article page in an embedded web view and offers a
 * VR link, all for article type 17. init builds the views, registers clicks, requests GET_ARTICLE
 * and loads the local web app page. The response fills videoUrl, titleImg and vrUrl, which later
 * taps read. Playback starts only on the first play tap, and orientation callbacks from the video
 * view resize its container and switch full-screen window flags. Lifecycle callbacks forward
 * resume, pause and release to the player, and in landscape the back key and back button rotate
 * the player back instead of leaving.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.util.HTML5WebView;
import com.talsatix.ttxcclub.util.JavascriptBridge;
import com.google.android.exoplayer2.util.Util;
import com.jarvanmo.exoplayerview.ui.ExoVideoPlaybackControlView;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

// 公司简介

public class CompanyProfileSecActivity extends DataLoadActivity implements View.OnClickListener {
    private ScrollView sv_pro;
    private HTML5WebView mWebView;
    private JavascriptBridge jsb;
    private LinearLayout webviewContainer;

    private ExoVideoView video_teaching_video_view;
    private ImageView iv_play_pause;
    private View videoContainer;

    private ImageView imageView;
    private LinearLayout layout_content;
    private Button btnFullView;

    private String titleImg;
    private String videoUrl;
    private String vrUrl;
    private boolean isplay = true;

    @Override
    protected void init() {
        initView();
        setListener();
        // The web page builds its parameters from initFileUrl rather than from the GET_ARTICLE
        // response. loadPro must follow initView, which creates mWebView.
        loadData(API.GET_ARTICLE, false);
        loadPro();
    }

    private void loadPro() {
        // The hash route newsDetail is followed by the query string from initFileUrl, so the web
        // app receives the same articleType 17 that the request uses.
        mWebView.loadUrl("file:///android_asset/webApp/index.html#/newsDetail" + initFileUrl());
        sv_pro.smoothScrollTo(0, 20);
    }

    private void initView() {
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        btnFullView = (Button) findViewById(R.id.btn_vr_full_view);

        iv_play_pause = (ImageView) findViewById(R.id.iv_play_pause);
        iv_play_pause.setImageResource(R.mipmap.ic_video_play_small);
        videoContainer = findViewById(R.id.video_teaching_video_container);
        // Height is 9/16 of the width, computed in integer steps: a 1080-pixel width gives 1080 /
        // 16 = 67, times 9 = 603, not 607.5.
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(F.mDisplayWidth, F.mDisplayWidth / 16 * 9));
        video_teaching_video_view = (ExoVideoView) findViewById(R.id.video_teaching_video_view);
        video_teaching_video_view.setSeekBarEnable(true);
        video_teaching_video_view.setBackListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean orientation) {
                if (orientation)
                    finish();
                return false;
            }
        });
        video_teaching_video_view.setShareListenr(new ExoVideoPlaybackControlView.MyVideoListenr() {
            @Override
            public void refresh() {
                if (video_teaching_video_view != null) {
                    if (videoUrl != null && !videoUrl.isEmpty()) {
                        SimpleMediaSource simpleMediaSource = new SimpleMediaSource(videoUrl, "m3u8");
                        video_teaching_video_view.reFresh(simpleMediaSource);
                    }
                }
            }

            @Override
            public void share() {

            }
        });
        video_teaching_video_view.setOrientationListener(new ExoVideoPlaybackControlView.OrientationListener() {
            @Override
            public void onOrientationChange(int orientation) {
                // 0: 竖屏, 1: 横屏, 2: 竖屏全屏
                if (orientation == 0) {
                    changeToPortrait();
                } else if (orientation == 1) {
                    changeToLandscape();
                } else if (orientation == 2) {
                    changeToPortrait2();
                }
            }
        });
        sv_pro = (ScrollView) findViewById(R.id.sv_pro);
        imageView = (ImageView) findViewById(R.id.img_profile);
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back rotates the player instead of leaving. In portrait with the vertical
        // full-screen mode active, back leaves that mode first, and only plain portrait finishes
        // the activity. The first two cases return true so the system does not handle the key
        // again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (video_teaching_video_view.isPortrait()) {
                if (video_teaching_video_view.isVerticalScreen()) {
                    video_teaching_video_view.setVertical();
                    return true;
                } else {
                    finish();
                    return false;
                }
            } else {
                video_teaching_video_view.toggleControllerOrientation();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void changeToPortrait() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clearing FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS undoes what changeToLandscape set, so
        // the status bar comes back before the 16:9 container and the content below it are
        // restored.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenWidth, F.mScreenWidth / 16 * 9));
        layout_content.setVisibility(View.VISIBLE);
    }

    private void changeToPortrait2() {
        // Used for orientation 2: the container takes the whole screen size, while the window
        // flags and the content layout are left unchanged.
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenWidth, F.mScreenHeight));
    }

    private void changeToLandscape() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Height is six sevenths of the screen width, computed in integers: a 1080-pixel width
        // gives 1080 / 7 = 154, times 6 = 924. The width uses the screen height because the device
        // is turned.
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(F.mScreenHeight, F.mScreenWidth / 7 * 6));
        layout_content.setVisibility(View.GONE);
    }

    private String initFileUrl() {
        String mDeviceId = "&DeviceId=" + F.deviceId;
        String mDrivingSchoolId = "&drivingSchoolId=" + F.drivingSchoolId;
        String mDomain = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
        return "?articleType=" + 17 + mDeviceId +
                mDrivingSchoolId + "&isShare=false" + mDomain;
    }

    private void initWebView() {
        mWebView = new HTML5WebView(this);
        webviewContainer = (LinearLayout) findViewById(R.id.pro_webview);
        // The web view is created in code and added to pro_webview, filling its parent; jsb is
        // then attached to the same instance.
        webviewContainer.addView(mWebView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);
        jsb = new JavascriptBridge(mWebView);
    }

    private void setListener() {
        int[] clickTabLayout = new int[]{
                R.id.company_profile_back, R.id.iv_play_pause,R.id.layout_play_pause,
                R.id.btn_vr_full_view,
        };
        for (int n : clickTabLayout) {
            findViewById(n).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_ARTICLE:
                // articleType 17 matches the value that initFileUrl places in the web page query.
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("articleType", 17);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String data) {
        if (data == null) {
            return;
        }
        switch (api) {
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(data, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                // Only the first label is used as the VR link. An empty list leaves vrUrl null,
                // and the VR button then reports that with a toast.
                if (resultArticle.getData().getLabel().size() > 0) {
                    vrUrl = resultArticle.getData().getLabel().get(0);
                }
                titleImg = resultArticle.getData().getTitleImg();
                // videoUrl and titleImg are only stored here; nothing plays until the user taps
                // play.
                videoUrl = resultArticle.getData().getVideoUrl();

                if (videoUrl == null || videoUrl == "") {
                    return;
                }
                break;
        }
    }

    /**
     * Downloads and decodes an image synchronously on the calling thread, so it must not run on
     * the main thread. It returns null when the read throws IOException or when the data cannot be
     * decoded.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        //获取一个URL对象
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        try {
            //打开网络连接
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            //是否允许输入
            conn.setDoInput(true);
            //连接网络
            conn.connect();
            //获得当前连接的文件
            InputStream is = conn.getInputStream();
            //网络bitmap
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        Bundle mBundle = new Bundle();
        switch (v.getId()) {
            case R.id.company_profile_back:
                if (video_teaching_video_view == null){
                    onBackPressed();
                }
                // Mirrors the back key: in portrait it leaves through onBackPressed, and in
                // landscape it rotates the player back.
                if (video_teaching_video_view.isPortrait()){
                    onBackPressed();
                }else {
                    video_teaching_video_view.toggleControllerOrientation();
                }
                break;
            case R.id.iv_play_pause:
            case R.id.layout_play_pause:
                // isplay stays true until the first tap once a video URL is known. That tap hides
                // the cover, builds the m3u8 source and starts playback; later taps only toggle
                // play and pause.
                if (videoUrl == null || videoUrl.isEmpty()) {
                    break;
                }
                imageView.setVisibility(View.GONE);
                iv_play_pause.setVisibility(View.GONE);
                if (isplay){
                    iv_play_pause.setImageResource(R.mipmap.ic_video_transparent);
                    SimpleMediaSource simpleMediaSource = new SimpleMediaSource(videoUrl, "m3u8");
                    video_teaching_video_view.play(simpleMediaSource);
                    video_teaching_video_view.setHideTitle(true);
                    isplay = false;
                }else {
                    video_teaching_video_view.palyorPause();
                }
                break;
            case R.id.btn_vr_full_view:
                // A label that is neither empty nor an http or https address is shown as a toast
                // instead of opening the VR viewer. The check is a substring match, so "https"
                // anywhere in the text counts.
                if (vrUrl == null || vrUrl.isEmpty()) {
                    showToast("暂不支持");
                }else {
                    String url = vrUrl;
                    if (url.contains("http:") || url.contains("https")) {
                        mBundle.putString("stepUrl", vrUrl);
                        switchActivity(VRpanoramaActivity.class, mBundle);

                    } else {
                        showToast(vrUrl);
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 24 an activity can stay visible in multi-window mode while not resumed. On
        // those versions playback follows onStart and onStop; on older versions it follows
        // onResume and onPause. The four callbacks pair up so that each resume has a matching
        // pause.
        if (Util.SDK_INT > 23) {
            video_teaching_video_view.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23) {
            video_teaching_video_view.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            video_teaching_video_view.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            video_teaching_video_view.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player once the base class has torn down; onPause and onStop only pause it.
        video_teaching_video_view.releaseSelfPlayer();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_company_profile_sec;
    }
}
