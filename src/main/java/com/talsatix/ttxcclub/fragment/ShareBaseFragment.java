/*
 * Sends share requests to ShareSDK platforms (WeChat chat and Moments, Sina Weibo, QQ, QZone and
 * email) and turns the results into feedback for the user. Each share method fills a
 * Platform.ShareParams, looks up the platform by name, registers this fragment as its
 * PlatformActionListener and calls share. The listener callbacks wrap the outcome in a Message
 * with what = MSG_ACTION_CALLBACK and arg1 = 1, 2 or 3, and pass it through UIHandler to
 * handleMessage. handleMessage then shows a notification and toast via showNotification.
 * showNotification schedules a MSG_CANCEL_NOTIFY message back to handleMessage, which removes that
 * notification later.
 */
package com.talsatix.ttxcclub.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.SharedData;
import com.mob.tools.utils.UIHandler;
import com.vallazo.common.util.ImageTools;

import java.util.HashMap;

/**
 * 分享基类
 * <p/>
 * 实现分享方法
 * 分享回调处理与提示
 */
abstract public class ShareBaseFragment extends DataLoadFragment implements PlatformActionListener, Handler.Callback {

    /**
     * These are the what codes that handleMessage handles. MSG_ACTION_CALLBACK carries a share
     * result from the listener callbacks, and MSG_CANCEL_NOTIFY carries the delayed removal of the
     * feedback notification.
     */
    private static final int MSG_ACTION_CALLBACK = 1;
    private static final int MSG_CANCEL_NOTIFY = 2;

    /**
     * Unpacks SharedData into the four-argument overload, with the cover image as the network
     * image and the link as the target page.
     */
    protected void shareViaWeChat(SharedData sharedData) {
        shareViaWeChat(sharedData.getTitle(), sharedData.getContent(), sharedData.getCoverImg(), sharedData.getLink());
    }

    /**
     * Network-image variant, where url is an image URL and siteUrl is the page the share points
     * to. setShareType is called three times, and the last value set is SHARE_WEBPAGE.
     */
    protected void shareViaWeChat(String title, String content, String url, String siteUrl) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setText(content);

        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setImageUrl(url);

        //微信参数
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setUrl(siteUrl);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(this);
        // 执行分享
        platform.share(shareParams);
    }

    /**
     * Same as the four-argument form but takes no image URL. Instead, the app logo resource is
     * decoded to a bitmap through mContext and sent as image data.
     */
    protected void shareViaWeChat(String title, String content, String siteUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setText(content);

        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageData(ImageTools.getBitmapFormResources(mContext, R.mipmap.logo));

        //微信参数
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(siteUrl);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);
        // 执行图文分享
        wechat.share(sp);
    }


    /**
     * Same field mapping as shareViaWeChat(SharedData), sent to Moments.
     */
    protected void shareViaWeChatMoments(SharedData sharedData) {
        shareViaWeChatMoments(sharedData.getTitle(), sharedData.getContent(), sharedData.getCoverImg(), sharedData.getLink());
    }

    /**
     * Moments counterpart of the four-argument WeChat share. Only the platform name differs, so a
     * change to the parameters here usually belongs in both.
     */
    protected void shareViaWeChatMoments(String title, String content, String url, String siteUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setText(content);

        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageUrl(url);

        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(siteUrl);


        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        wechatMoments.share(sp);
    }

    /**
     * Logo-bitmap variant for Moments, mirroring the three-argument WeChat overload.
     */
    protected void shareViaWeChatMoments(String title, String content, String siteUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setText(content);

        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageData(ImageTools.getBitmapFormResources(mContext, R.mipmap.logo));

        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(siteUrl);

        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        wechatMoments.share(sp);
    }


    protected void shareViaSina(SharedData sharedData) {
        shareViaSinaWeibo(sharedData.getTitle(), sharedData.getContent(), sharedData.getCoverImg(), sharedData.getLink());
    }

    /**
     * Weibo gets no title, and the link is joined straight onto the text with no separator:
     * content "ab" and siteUrl "cd" give the text "abcd". Any stored Weibo account is removed and
     * SSOSetting(true) is applied before sharing.
     */
    protected void shareViaSinaWeibo(String title, String content, String url, String siteUrl) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(content + siteUrl);

        shareParams.setImageUrl(url);
        shareParams.setUrl(siteUrl);


        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeibo.removeAccount(true);
        sinaWeibo.SSOSetting(true);
        sinaWeibo.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        sinaWeibo.share(shareParams);
    }

    /**
     * QQ takes the link through setTitleUrl rather than setUrl. The share type is set three times,
     * and the last value set is SHARE_WEBPAGE.
     */
    protected void shareViaQq(String title, String content, String url, String siteUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setText(content);

        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageUrl(url);

        sp.setTitleUrl(siteUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);
        // 执行图文分享
        qq.share(sp);
    }

    /**
     * Logo-bitmap variant of the QQ share, as in the three-argument WeChat overload.
     */
    protected void shareViaQq(String title, String content, String siteUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setText(content);

        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageData(ImageTools.getBitmapFormResources(mContext, R.mipmap.logo));

        sp.setTitleUrl(siteUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);
        // 执行图文分享
        qq.share(sp);
    }

    /**
     * QZone gets the same link as both titleUrl and siteUrl, and the title doubles as the site
     * name.
     */
    protected void shareViQZone(String title, String content, String url, String siteUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);  // 标题
        sp.setText(content); // 分享文本
        sp.setTitleUrl(siteUrl); //网友点击链接后，可以看到分享的详情
        sp.setImageUrl(url);  //分享网络图片

        sp.setSiteUrl(siteUrl);
        sp.setSite(title);


        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(this);
        // 执行图文分享
        qzone.share(sp);
    }


    /**
     * text、title 、imagePath 、address设置邮件内容、邮件主题、附件图片路径、邮件发送到的邮箱地址参数
     */
    protected void shareViaEmail(String title, String content, String imagePath, String addressReceiver) {
        // The link passed as addressReceiver is appended to the body text. No address is passed,
        // so the user picks the recipient. imagePath is passed both as the image URL and as the
        // local image path.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content + addressReceiver);
        sp.setTitle(title);
        sp.setImageUrl(imagePath);
        sp.setAddress(null);
        sp.setImagePath(imagePath);
        Platform email = ShareSDK.getPlatform(Email.NAME);
        email.setPlatformActionListener(this);
        // 执行图文分享
        email.share(sp);
    }


    /**
     * Handles the messages posted by the listener callbacks and by showNotification. For a share
     * result, arg1 holds the outcome code set by onComplete (1), onError (2) or onCancel (3). The
     * method returns false in every branch.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ACTION_CALLBACK: {  // 分享事件的回调消息
                switch (msg.arg1) {
                    case 1: {  // 操作成功
                        showNotification(2000, getString(R.string.share_completed));
                    }
                    break;
                    case 2: {  // 操作失败
                        // On failure msg.obj is the Throwable from onError, matched by its simple
                        // class name. Only the three listed WeChat exceptions produce a
                        // notification; any other error shows nothing to the user.
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)
                                || "WechatFavoriteNotSupportedException".equals(expName)) {
                            showNotification(2000, getString(R.string.wechat_client_unavailable));
                        }
                    }
                    break;
                    case 3: {  // 操作取消
                        showNotification(2000, getString(R.string.share_canceled));
                    }
                    break;
                }
            }
            break;
            case MSG_CANCEL_NOTIFY: {
                // showNotification fills obj with the manager and arg1 with the notification id to
                // cancel.
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
        return false;
    }

    /**
     * 界面事件提示
     *
     * @param time    延时关闭时长，单位：ms
     * @param content 提示内容
     */
    private void showNotification(long time, String content) {
        // Any exception is printed and the feedback is dropped. This includes the
        // NullPointerException thrown when getActivity() returns null after the fragment is
        // detached.
        try {
            Context context = getActivity().getApplicationContext();
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Fixed id, Integer.MAX_VALUE / 13 + 1 = 165191049 + 1 = 165191050. Cancelling it
            // first means a new result replaces the earlier notification instead of stacking
            // beside it.
            final int id = Integer.MAX_VALUE / 13 + 1;
            nm.cancel(id);

            long when = System.currentTimeMillis();
            PendingIntent pi = PendingIntent.getActivity(context, 0,
                    new Intent(), 0);
            Notification notification = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(content)
                    .setContentIntent(pi)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(when)
                    .build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            // Alongside the notification, the same text is also shown as a toast.
            showToast(content);
            // With time > 0, for example 2000 from handleMessage, a MSG_CANCEL_NOTIFY message
            // reaches handleMessage after 2000 ms and cancels this id. A time of 0 or less leaves
            // the notification until it is dismissed.
            if (time > 0) {
                Message msg = new Message();
                msg.what = MSG_CANCEL_NOTIFY;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, time, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // On success arg1 = 1, arg2 keeps the action code and obj holds the platform.
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // On failure arg1 = 2, and obj is the throwable, which handleMessage inspects by class
        // name.
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);

        // 分享失败的统计
        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // On cancel arg1 = 3, which handleMessage shows as a share-canceled notice.
        Message msg = new Message();
        msg.what = MSG_ACTION_CALLBACK;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
