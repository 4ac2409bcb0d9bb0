// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform (not served by any registry here):
// see cn.sharesdk.framework.Platform: it never signs in and never shares.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
