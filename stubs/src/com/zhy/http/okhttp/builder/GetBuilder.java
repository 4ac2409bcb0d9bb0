// Stand-in for okhttputils' com.zhy.http.okhttp.builder.GetBuilder (not served by any registry
// here): a GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Headers;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        Request request = new Request.Builder().url(url).headers(Headers.of(headers)).get().build();
        return new RequestCall(request);
    }
}
