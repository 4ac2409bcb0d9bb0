// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the stored sign-in of a platform. The
// stand-in never signs anyone in, so it holds no user id.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }
}
