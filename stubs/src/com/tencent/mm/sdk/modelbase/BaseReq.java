// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the libammsdk package the
// app was written against; the registry serves only its successor, com.tencent.mm.opensdk): a
// request sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
