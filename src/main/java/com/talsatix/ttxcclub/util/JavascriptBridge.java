package com.talsatix.ttxcclub.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lets a page call the screen's Java methods by name (window.JavascriptBridge.call(name, json)),
 * and the screen call a page function (require). Java methods run on the main thread.
 */
public class JavascriptBridge {

    /** A Java method the page may call; params is the JSON object the page passed. */
    public interface Function {
        Object execute(JSONObject params);
    }

    /** Receives what a page function returned (as JSON text). */
    public interface Callback {
        void onComplete(String result);
    }

    private final WebView webView;
    private final Map<String, Function> functions = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JavascriptBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "JavascriptBridge");
    }

    public void addJavaMethod(String name, Function function) {
        functions.put(name, function);
    }

    /** Called from the page: runs the named Java method and gives back its result as text. */
    @JavascriptInterface
    public String call(final String name, String paramsJson) {
        final Function f = functions.get(name);
        if (f == null) {
            return null;
        }
        JSONObject params;
        try {
            params = paramsJson == null || paramsJson.isEmpty() ? new JSONObject() : new JSONObject(paramsJson);
        } catch (JSONException e) {
            params = new JSONObject();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Object r = f.execute(params);
            return r == null ? null : r.toString();
        }
        final JSONObject p = params;
        final AtomicReference<Object> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        main.post(() -> {
            try {
                result.set(f.execute(p));
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Object r = result.get();
        return r == null ? null : r.toString();
    }

    /** Calls the page's function of that name with the params; the callback gets its result. */
    public void require(String name, JSONObject params, final Callback callback) {
        String arg = params == null ? "" : params.toString();
        String script = "(function(){var f=window['" + name + "'];return f?JSON.stringify(f(" + arg + ")):null;})()";
        webView.evaluateJavascript(script, value -> {
            if (callback != null) {
                callback.onComplete(value);
            }
        });
    }
}
