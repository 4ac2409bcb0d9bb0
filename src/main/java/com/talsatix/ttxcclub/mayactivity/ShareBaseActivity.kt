/*
 * Builds ShareSDK share parameters and sends them to WeChat chat, WeChat Moments or QQ, then turns
 * the SDK's result callbacks into user feedback. Each target has an entry point taking a
 * SharedData, which unpacks it and forwards to a title/text/image/link version, and one taking
 * only an image path. Every share registers this activity as the platform's listener, so
 * onComplete, onError and onCancel wrap the outcome in a Message for handleMessage, which shows a
 * toast or calls shareComplete. MobSDK is initialised in onCreate, ahead of any share call.
 */
package com.talsatix.ttxcclub.mayactivity

import android.os.Bundle
import android.os.Handler
import android.os.Message

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.activity.DataLoadActivity
import com.talsatix.ttxcclub.model.SharedData
import com.mob.MobSDK
import com.mob.tools.utils.UIHandler

/**
 * Shares the [SharedData] payloads via QQ and WeChat (Session and Moments).
 */
abstract class ShareBaseActivity : DataLoadActivity(), PlatformActionListener, Handler.Callback  {
    private var imgPath = ""

    /**
     * Tag set on every message built by onComplete, onError and onCancel; handleMessage acts only
     * on this tag, and arg1 then tells which callback sent it.
     */
    private val MSG_ACTION_CALLBACK = 1
    private val MSG_CANCEL_NOTIFY = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super.onCreate so the Mob SDK is set up before any later share call in
        // the activity's life.
        MobSDK.init(this, "YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET")
    }

    // Sharing via WeChat
    protected open fun shareViaWeChat(sharedData: SharedData) {
        // Maps SharedData to share fields: content becomes the body text, coverImg the image URL
        // and link the page URL.
        val title = sharedData.title
        val content = sharedData.content
        val imgUrl = sharedData.coverImg
        val shareLink = sharedData.link
        shareViaWeChat(title, content, imgUrl, shareLink)
    }

    /**
     * Shares the provided title, content, img url and share link to your chat.
     */
    protected fun shareViaWeChat(title: String, text: String, imageUrl: String, url: String) {
        val sp = Platform.ShareParams()
        sp.title = title
        sp.shareType = Platform.SHARE_TEXT
        sp.text = text
        sp.shareType = Platform.SHARE_IMAGE
        sp.imageUrl = imageUrl
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.url = url

        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        // The listener is attached before share is called so the result callbacks come back to
        // this activity.
        wechat.platformActionListener = this
        wechat.share(sp)


    }

    protected fun shareViaWeChat(imgPath: String){
        this.imgPath = imgPath

        val sp = Platform.ShareParams()
        // Image-only share: title and text are null, and only imageUrl, taken from the given path,
        // carries content.
        sp.title = null
        sp.shareType = Platform.SHARE_TEXT
        sp.text = null
        sp.shareType = Platform.SHARE_IMAGE
        sp.imageUrl = imgPath

        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.platformActionListener = this
        wechat.share(sp)

    }

    // Sharing via WeChat moments
    protected open fun shareViaWeChatMoments(sharedData: SharedData) {
        val title = sharedData.title
        val content = sharedData.content
        val imgUrl = sharedData.coverImg
        val shareLink = sharedData.link
        shareViaMoments(title, content, imgUrl, shareLink)
    }

    /**
     * Shares the provided title, content, img url and share link to your WeChat moments.
     */
    protected fun shareViaMoments(title: String, text: String, imageUrl: String, url: String) {
        val sp = Platform.ShareParams()
        sp.title = title
        sp.shareType = Platform.SHARE_TEXT
        sp.text = text
        sp.shareType = Platform.SHARE_IMAGE
        sp.imageUrl = imageUrl
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.url = url

        // Same parameters as the chat version; only the target platform differs, WechatMoments
        // instead of Wechat.
        val wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        wechat.platformActionListener = this
        wechat.share(sp)
    }

    protected fun shareViaMoments(imgPath: String){
        this.imgPath = imgPath
        val sp = Platform.ShareParams()
        sp.title = null
        sp.shareType = Platform.SHARE_TEXT
        sp.text = null
        sp.shareType = Platform.SHARE_IMAGE
        sp.imageUrl = imgPath

        val wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        wechat.platformActionListener = this
        wechat.share(sp)

    }

    // Sharing via QQ
    protected open fun shareViaQq(sharedData: SharedData) {
        val title = sharedData.title
        val content = sharedData.content
        val imgUrl = sharedData.coverImg
        val shareLink = sharedData.link
        shareViaQQ(title, content, imgUrl, shareLink)
    }

    /**
     * Shares the provided title, content, share link to your QQ.
     */
    protected fun shareViaQQ(title: String, text: String, imageUrl: String, url: String) {
        val sp = Platform.ShareParams()
        sp.title = title
        sp.shareType = Platform.SHARE_TEXT
        sp.text = text
        sp.shareType = Platform.SHARE_IMAGE
        sp.imageUrl = imageUrl
        // Unlike the WeChat versions, QQ receives the link through titleUrl, and url is never set.
        sp.titleUrl = url
        sp.shareType = Platform.SHARE_WEBPAGE

        val qq = ShareSDK.getPlatform(QQ.NAME)
        qq.platformActionListener = this
        qq.share(sp)
    }
    protected fun shareViaQQ(imgPath: String) {
        this.imgPath = imgPath
        val sp = Platform.ShareParams()
        sp.title = null
        sp.shareType = Platform.SHARE_TEXT
        sp.text = null
        sp.shareType = Platform.SHARE_IMAGE
        sp.imageUrl = imgPath

        val qq = ShareSDK.getPlatform(QQ.NAME)
        qq.platformActionListener = this
        qq.share(sp)
    }


    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_ACTION_CALLBACK) {
            // arg1 comes from the callback: 1 from onComplete, 2 from onError, 3 from onCancel;
            // any other value does nothing and falls through to the false return.
            when (msg.arg1) {
                1 -> {
                    // shareComplete is an open hook with an empty body, so only subclasses that
                    // override it react to a successful share.
                    shareComplete()
                }
                2 -> {
                    // failed
                    val expName = msg.obj.javaClass.simpleName
                    if ("WechatClientNotExistException" == expName
                            || "WechatTimelineNotSupportedException" == expName
                            || "WechatFavoriteNotSupportedException" == expName) {
                        showToast(R.string.wechat_client_unavailable)
                    } else {
                        showToast(R.string.share_failed)
                    }
                }
                3 -> {
                    // cancel
                    showToast(R.string.share_canceled)
                }
            }
        } else if (msg.what == MSG_CANCEL_NOTIFY) {

        }

        return false
    }

    /**
     * Does no UI work itself: it packages the platform and action into a message and hands it to
     * UIHandler with this activity as the callback, so handleMessage does the rest.
     */
    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
        val msg = Message()
        msg.what = MSG_ACTION_CALLBACK
        msg.arg1 = 1
        msg.arg2 = action
        msg.obj = platform
        UIHandler.sendMessage(msg, this)
    }

    /**
     * Like onComplete, but obj carries the Throwable, which handleMessage inspects by class name,
     * and its stack trace is printed first.
     */
    override fun onError(platform: Platform, action: Int, t: Throwable) {
        t.printStackTrace()
        val msg = Message()
        msg.what = MSG_ACTION_CALLBACK
        msg.arg1 = 2
        msg.arg2 = action
        msg.obj = t
        UIHandler.sendMessage(msg, this)

        ShareSDK.logDemoEvent(4, platform)
    }

    /**
     * Cancellation is packaged with arg1 3, which handleMessage turns into the share_canceled
     * toast.
     */
    override fun onCancel(platform: Platform, action: Int) {
        val msg = Message()
        msg.what = MSG_ACTION_CALLBACK
        msg.arg1 = 3
        msg.arg2 = action
        msg.obj = platform
        UIHandler.sendMessage(msg, this)
    }

    //分享完成
    protected open fun shareComplete(){

    }
}
