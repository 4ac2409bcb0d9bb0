// Stand-in for okhttputils' com.zhy.http.okhttp.callback.Callback (not served by any registry
// here): what a request reports back, on the main thread (parseNetworkResponse runs on OkHttp's
// thread).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** The share of the body sent (upload) or received (download) so far, 0..1. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
