/*
 * Adds Weibo, QZone and e-mail sharing to the base share activity. Each of these shares builds a
 * ShareSDK ShareParams, gets the platform by its name, registers this activity as the action
 * listener so the result callbacks reach the base class, and calls share. The SharedData overloads
 * unpack title, content, cover image and link into the four-string forms. The Moments and QQ forms
 * pass their arguments unchanged to the base class's methods.
 */
package com.talsatix.ttxcclub.activity;

import com.talsatix.ttxcclub.model.SharedData;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * The share base of the web, video and topic screens of this package: mayactivity.ShareBaseActivity
 * (WeChat, Moments, QQ and the result notices) plus the Weibo, QZone and e-mail shares and the
 * (title, text, image, url) forms those screens call, as ShareUploadBaseActivity has them.
 */
public abstract class ShareBaseActivity extends com.talsatix.ttxcclub.mayactivity.ShareBaseActivity {

    protected void shareViaWeChatMoments(String title, String text, String imageUrl, String url) {
        shareViaMoments(title, text, imageUrl, url);
    }

    protected void shareViaQq(String title, String text, String imageUrl, String url) {
        shareViaQQ(title, text, imageUrl, url);
    }

    protected void shareViaSinaWeibo(SharedData sharedData) {
        shareViaSinaWeibo(sharedData.getTitle(), sharedData.getContent(), sharedData.getCoverImg(), sharedData.getLink());
    }

    /**
     * Weibo gets no separate title field: its text is the body followed directly by the url with
     * nothing between, so text "abc" and url "u" give "abcu".
     */
    protected void shareViaSinaWeibo(String title, String text, String imageUrl, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text + url);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // The saved Weibo authorization is cleared before every share, so each share starts from a
        // fresh sign-in.
        weibo.removeAccount(true);
        weibo.SSOSetting(true);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
    }

    protected void shareViQZone(SharedData sharedData) {
        shareViQZone(sharedData.getTitle(), sharedData.getContent(), sharedData.getCoverImg(), sharedData.getLink());
    }

    /**
     * QZone uses the title both as the share's title and as the site name, and uses the url both
     * as the title link and as the site link.
     */
    protected void shareViQZone(String title, String text, String imageUrl, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setTitleUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setSiteUrl(url);
        sp.setSite(title);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }

    protected void shareViaEmail(SharedData sharedData) {
        shareViaEmail(sharedData.getTitle(), sharedData.getContent(), sharedData.getCoverImg(), sharedData.getLink());
    }

    /**
     * The e-mail carries the title, the body with the url appended directly to it, and the image
     * address.
     */
    protected void shareViaEmail(String title, String text, String imageUrl, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text + url);
        sp.setTitle(title);
        sp.setImageUrl(imageUrl);
        Platform email = ShareSDK.getPlatform(Email.NAME);
        email.setPlatformActionListener(this);
        email.share(sp);
    }
}
