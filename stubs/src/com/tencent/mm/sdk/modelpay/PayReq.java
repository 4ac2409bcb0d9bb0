// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (the registry serves only
// its successor, com.tencent.mm.opensdk): a WeChat Pay request, as the WeChat app takes it.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
