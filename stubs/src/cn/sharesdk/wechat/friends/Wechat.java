// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (not served by any registry here):
// see cn.sharesdk.framework.Platform: it never signs in and never shares.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable unavailable() {
        return new WechatClientNotExistException();
    }
}
