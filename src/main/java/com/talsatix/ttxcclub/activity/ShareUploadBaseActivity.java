/*
 * Adds social sharing to the photo-upload activities that extend it. Each shareVia method fills a
 * ShareSDK ShareParams for one platform, registers this activity as the listener and starts the
 * share. The SDK's onComplete, onError and onCancel callbacks wrap the result in a
 * MSG_ACTION_CALLBACK message, with success, failure and cancel coded as arg1 values 1, 2 and 3,
 * and pass it to UIHandler with this activity as the callback. handleMessage turns that code into
 * a status-bar notification and a toast. showNotification then queues a delayed MSG_CANCEL_NOTIFY
 * so the same handler removes the notification again.
 */
package com.talsatix.ttxcclub.activity;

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
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 可以分享的界面
 */
public abstract class ShareUploadBaseActivity extends UploadPhotoBaseActivity implements PlatformActionListener, Handler.Callback {
	// 微信分享
	protected void shareViaWeChat(String title,String text,String imageUrl,String url) {
		// Each setShareType call overwrites the one before, so the share goes out as SHARE_WEBPAGE
		// and carries the title, text, image URL and URL together.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText(text);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imageUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);

		Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		wx.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		wx.share(sp);
	}

	// 朋友圈分享
	protected void shareViaWeChatMoments(String title,String text,String imageUrl,String url) {
		// Same parameters and final SHARE_WEBPAGE type as shareViaWeChat; only the target platform
		// differs.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText(text);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imageUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);

		Platform wxMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		wxMoments.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		wxMoments.share(sp);
	}

	// 微博分享
	protected void shareViaSinaWeibo(String title,String text,String imageUrl,String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Weibo gets no title, and the link is joined straight onto the text with no separator, so
		// text "Join" and url "/a" become "Join/a".
		sp.setText(text+url);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Drops the stored Weibo account before every share, so authorization is requested again
		// each time.
		weibo.removeAccount(true);
		weibo.SSOSetting(true);  //设置false表示使用SSO授权方式
		weibo.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		weibo.share(sp);
	}

	// QQ分享
	protected void shareViaQq(String title,String text,String imageUrl,String url) {
		// QQ takes the link through setTitleUrl rather than setUrl; the last type set is again
		// SHARE_WEBPAGE.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText(text);
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imageUrl);
		sp.setTitleUrl(url);
		sp.setShareType(Platform.SHARE_WEBPAGE);

		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qq.share(sp);
	}

	// QQ空间分享
	protected void shareViQZone(String title,String text,String imageUrl,String url) {
		// QZone takes the link twice, as the title link and as the site URL, and reuses the title
		// as the site name.
		final Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setImageUrl(imageUrl);
		sp.setSiteUrl(url);
		sp.setSite(title);
		Platform qzone = ShareSDK.getPlatform (QZone.NAME);
		qzone.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}

	// Email分享
	protected void shareViaEmail(String title,String text,String imageUrl,String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// The link goes into the email body after the text. No address is passed, so the user
		// picks the recipient.
		sp.setText(text+url);
		sp.setTitle(title);
		sp.setImageUrl(imageUrl);
		sp.setAddress(null);
		// The same string is given both as the image URL and as the image path.
		sp.setImagePath(imageUrl);
		Platform email = ShareSDK.getPlatform (Email.NAME);
		email.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		email.share(sp);
	}

	/** 执行分享动作的回调，可以弹出分享取消的消息 */
	@Override
	public void onCancel(Platform plat, int action) {
		// arg1 value 3 tells handleMessage this was a cancel; arg2 keeps the SDK action code,
		// which handleMessage does not read.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/** 执行分享动作的回调，可以弹出分享成功的消息 */
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/** 执行分享动作的回调，可以弹出分享失败的消息 */
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();

		// Unlike the other two callbacks, obj holds the Throwable rather than the platform,
		// because handleMessage inspects its class name to choose the text.
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);

		// 分享失败的统计
		ShareSDK.logDemoEvent(4, plat);
	}

	/**
	 * Handles the messages posted through UIHandler and returns false in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case MSG_ACTION_CALLBACK: {
				switch (msg.arg1) {
					case 1: {
						// 成功
						showNotification(2000, getString(R.string.share_completed));
					} break;
					case 2: {
						// 失败
						String expName;
						// The three WeChat client exceptions are matched by simple class name, and
						// any of them shows the client-unavailable text instead of the generic
						// failure text.
						expName = msg.obj.getClass().getSimpleName();
						if ("WechatClientNotExistException".equals(expName)
								|| "WechatTimelineNotSupportedException".equals(expName) ||
								"WechatFavoriteNotSupportedException".equals(expName)) {
							showNotification(2000, getString(R.string.wechat_client_unavailable));
						} else {
							showNotification(2000, getString(R.string.share_failed));
						}
					} break;
					case 3: {
						showNotification(2000, getString(R.string.share_canceled));
					} break;
				}
			} break;
			// Removes the notification posted by showNotification, using the NotificationManager
			// carried in obj and the id carried in arg1.
			case MSG_CANCEL_NOTIFY: {
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) {
					nm.cancel(msg.arg1);
				}
			} break;
		}
		return false;
	}

	/**
	 * These what codes are shared by the callbacks, showNotification and handleMessage, so the two
	 * must stay distinct.
	 */
	private static final int MSG_ACTION_CALLBACK = 1;
	private static final int MSG_CANCEL_NOTIFY = 2;
	// 在状态栏提示分享操作
	private void showNotification(long cancelTime, String text) {
		try {
			Context appContext = getApplicationContext();
			NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// Because the id is fixed, cancelling it and then notifying with it leaves at most one
			// share notification showing.
			final int id = 165191050;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			PendingIntent pi = PendingIntent.getActivity(appContext, 0,
					new Intent(), 0);
			Notification notification = new Notification.Builder(appContext).setAutoCancel(true)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(text)
					.setContentIntent(pi)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setWhen(when)
					.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 将此通知放到通知栏上
			nm.notify(id, notification);

			// The toast appears only if building and posting the notification did not throw, since
			// any exception skips to the catch and is only printed.
			showToast(text);
			// With cancelTime 2000, which every caller here passes, the notification is removed
			// about two seconds later. A value of zero or less leaves it until the user dismisses
			// it.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
