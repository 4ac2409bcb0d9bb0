// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException: what the WeChat
// platforms report when no WeChat client is installed (none is, on this machine). The app matches it
// by its simple class name.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
