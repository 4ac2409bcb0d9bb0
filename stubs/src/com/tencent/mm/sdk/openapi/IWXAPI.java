// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the registry serves only its
// successor, com.tencent.mm.opensdk, which WXAPIFactory's implementation hands on to).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
