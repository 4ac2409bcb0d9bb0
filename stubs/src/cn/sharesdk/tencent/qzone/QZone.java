// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (not served by any registry here):
// see cn.sharesdk.framework.Platform: it never signs in and never shares.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
