// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (Mob ShareSDK, not served by any registry
// here): hands out one Platform per name; logs nothing.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            switch (name) {
                case Wechat.NAME: platform = new Wechat(); break;
                case WechatMoments.NAME: platform = new WechatMoments(); break;
                case QQ.NAME: platform = new QQ(); break;
                case QZone.NAME: platform = new QZone(); break;
                case SinaWeibo.NAME: platform = new SinaWeibo(); break;
                case Email.NAME: platform = new Email(); break;
                default: return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** The SDK's usage statistics: nothing is sent anywhere. */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
