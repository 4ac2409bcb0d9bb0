// Stand-in for DSBridge's wendu.dsbridge.DWebView (wendux/DSBridge-Android, not served by any
// registry here): a WebView with a two-way bridge. Page scripts call the Java objects added with
// addJavascriptObject through the "_dsbridge" interface, by "namespace.method" (a method marked
// @JavascriptInterface taking (Object) returns at once, one taking (Object, CompletionHandler)
// answers later through the callback the page named); callHandler calls a JavaScript handler
// (window._handleMessageFromNative) and hands its return value to the OnReturnValue.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> namespaces = new HashMap<>();
    private final Map<Integer, OnReturnValue<?>> returns = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int nextCallId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return dispatch(methodName, argStr);
            }
        }, "_dsbridge");
        // Of the built-in "_dsb" calls from the page this stub answers only returnValue, while
        // DSBridge also handles hasNativeMethod, closePage, dsinit and
        // disableJavascriptDialogBlock.
        namespaces.put("_dsb", new Object() {
            @JavascriptInterface
            public void returnValue(Object arg) {
                JSONObject o = (JSONObject) arg;
                int id = o.optInt("id");
                OnReturnValue<?> handler = returns.get(id);
                if (handler != null) {
                    deliver(handler, o.opt("data"));
                    if (o.optBoolean("complete", true)) {
                        returns.remove(id);
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(OnReturnValue<T> handler, Object value) {
        handler.onValue((T) (value == JSONObject.NULL ? null : value));
    }

    /** This bridge never holds page dialogs back while a call waits, so there is nothing to turn off. */
    public void disableJavascriptDialogBlock(boolean disable) {
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            namespaces.put(namespace == null ? "" : namespace, object);
        }
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public <T> void callHandler(final String method, Object[] args, OnReturnValue<T> handler) {
        final int id = ++nextCallId;
        if (handler != null) {
            returns.put(id, handler);
        }
        final JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("callbackId", id);
            message.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // The call runs at once, so a handler called before the page's dsBridge script is ready is
        // lost here, unlike DSBridge, which queues such calls until the page reports that it is
        // ready.
        evaluate("window._handleMessageFromNative(" + message + ")");
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /** A call from the page: "namespace.method" (no dot: the unnamed namespace), args as JSON. */
    private String dispatch(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            int dot = methodName.lastIndexOf('.');
            String ns = dot < 0 ? "" : methodName.substring(0, dot);
            String name = dot < 0 ? methodName : methodName.substring(dot + 1);
            Object target = namespaces.get(ns);
            if (target == null) {
                return ret.toString();
            }
            JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
            Object arg = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            Method async = find(target, name, Object.class, CompletionHandler.class);
            if (async != null && callback != null) {
                async.invoke(target, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        answer(callback, retValue, true);
                    }

                    @Override
                    public void complete() {
                        answer(callback, null, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        answer(callback, value, false);
                    }
                });
                ret.put("code", 0);
                return ret.toString();
            }
            Method sync = find(target, name, Object.class);
            if (sync == null) {
                return ret.toString();
            }
            Object value = sync.invoke(target, arg);
            ret.put("code", 0);
            ret.put("data", value == null ? JSONObject.NULL : value);
        } catch (Exception e) {
            // A failing API leaves code -1 for the page.
        }
        return ret.toString();
    }

    private void answer(String callback, Object value, boolean complete) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", 0);
            o.put("data", value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        String script = "try{" + callback + "(" + JSONObject.quote(o.toString()) + ");"
                + (complete ? "delete window." + callback + ";" : "") + "}catch(e){}";
        evaluate(script);
    }

    private static Method find(Object target, String name, Class<?>... params) {
        try {
            Method m = target.getClass().getMethod(name, params);
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
