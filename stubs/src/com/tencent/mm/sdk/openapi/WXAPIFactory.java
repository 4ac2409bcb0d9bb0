// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the registry serves
// only its successor, com.tencent.mm.opensdk). The API it makes hands each call on to the served
// com.tencent.mm.opensdk API, made when first used (the app makes this one while its activity is
// still being constructed, before it has a context). Without a WeChat app on the device, the open
// SDK reports it missing and sends nothing, so no payment is ever made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private com.tencent.mm.opensdk.openapi.IWXAPI api;

            private com.tencent.mm.opensdk.openapi.IWXAPI api() {
                if (api == null) {
                    api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
                }
                return api;
            }

            @Override
            public boolean registerApp(String id) {
                return api().registerApp(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return api().isWXAppInstalled();
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return api().getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                PayReq p = (PayReq) req;
                com.tencent.mm.opensdk.modelpay.PayReq o = new com.tencent.mm.opensdk.modelpay.PayReq();
                o.appId = p.appId;
                o.partnerId = p.partnerId;
                o.prepayId = p.prepayId;
                o.nonceStr = p.nonceStr;
                o.timeStamp = p.timeStamp;
                o.packageValue = p.packageValue;
                o.sign = p.sign;
                o.transaction = p.transaction;
                return api().sendReq(o);
            }
        };
    }
}
