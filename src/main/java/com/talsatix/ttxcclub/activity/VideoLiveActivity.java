/*
 * Reads its extras once in init into fields, fills the title, text and praise views, and starts
 * playing link_url in an ExoVideoView. The player follows the activity's lifecycle: it is paused
 * in onPause, resumed in onResume and released in onDestroy. Each share callback of the
 * ShareMenuDialog passes the same four share fields (title, content, cover image and link) to the
 * matching ShareBaseActivity method.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ShareMenuDialog;
import com.talsatix.ttxcclub.model.MParam;

/**
 * The live broadcast room: plays the stream of a live article (extra link_url) with its title,
 * text and praise count, and shares the article's share data. Opened by the video home, the video
 * course menu and the exam tab with the extras link_url, link_title, content, articleId,
 * articleType, shareTitle, shareCoverImg, shareContent, shareLink and praisedCountTxt.
 */
public class VideoLiveActivity extends ShareBaseActivity implements View.OnClickListener,
        ShareMenuDialog.OnShareMenuItemClickListener {

    private String linkUrl;
    private String linkTitle;
    private String content;
    private String shareTitle;
    private String shareCoverImg;
    private String shareContent;
    private String shareLink;
    private String praisedCountTxt;
    private ExoVideoView videoView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_live;
    }

    @Override
    protected void init() {
        // Without extras, every field stays null: the text views show nothing, the share button is
        // hidden and no stream starts.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            linkUrl = extras.getString("link_url");
            linkTitle = extras.getString("link_title");
            content = extras.getString("content");
            shareTitle = extras.getString("shareTitle");
            shareCoverImg = extras.getString("shareCoverImg");
            shareContent = extras.getString("shareContent");
            shareLink = extras.getString("shareLink");
            praisedCountTxt = extras.getString("praisedCountTxt");
        }
        // Keeps the screen from dimming while this window is shown, for the length of the
        // broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((TextView) findViewById(R.id.video_live_tv_title)).setText(linkTitle);
        ((TextView) findViewById(R.id.video_live_tv_content)).setText(content);
        ((TextView) findViewById(R.id.video_live_tv_praise)).setText(praisedCountTxt);
        findViewById(R.id.video_live_btn_back).setOnClickListener(this);
        View share = findViewById(R.id.video_live_btn_share);
        share.setOnClickListener(this);
        // The share button is shown only when there is a share link, so the share menu can be
        // opened only when there is a link to send.
        share.setVisibility(TextUtils.isEmpty(shareLink) ? View.GONE : View.VISIBLE);
        videoView = (ExoVideoView) findViewById(R.id.video_live_video_view);
        videoView.setDisplayName(linkTitle);
        // An empty or missing address leaves the player idle, although its display name is still
        // set.
        if (!TextUtils.isEmpty(linkUrl)) {
            videoView.play(new SimpleMediaSource(linkUrl, null));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_live_btn_back:
                onBackPressed();
                break;
            case R.id.video_live_btn_share:
                ShareMenuDialog dialog = new ShareMenuDialog(this);
                dialog.setOnShareMenuItemClickListener(this);
                // The dialog is widened to the full width of the default display before it is
                // shown. setAttributes writes the changed width back to the dialog's window.
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                dialog.getWindow().setAttributes(lp);
                dialog.show();
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        // The parameters prepared by the base class are passed straight on to loadData.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing with the activity stops the stream while the screen is not in front; onResume
        // starts it again.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after super.onDestroy, once the screen is gone.
        videoView.releaseSelfPlayer();
    }

    @Override
    public void onWeChatShare() {
        // WeChat calls the base class's method directly; Moments and QQ go through
        // ShareBaseActivity's forwarding forms, and QZone, Weibo and e-mail use the methods that
        // ShareBaseActivity defines.
        shareViaWeChat(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onQZoneShare() {
        shareViQZone(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onEmailShare() {
        shareViaEmail(shareTitle, shareContent, shareCoverImg, shareLink);
    }

    @Override
    public void onQqShare() {
        shareViaQq(shareTitle, shareContent, shareCoverImg, shareLink);
    }
}
