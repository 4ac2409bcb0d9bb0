/*
 * Bridges key-value storage calls from WebView JavaScript to native code through dsbridge. Set,
 * get and remove each come in two forms: a synchronous method that returns its result, and an
 * async one that passes the same result to a CompletionHandler. Both forms share one private
 * helper. Every key gets KEY_PREFIX before it reaches F, and every reply is a JSONObject built by
 * initResult with status 0.
 */
package com.talsatix.ttxcclub.dsbridge;

import android.webkit.JavascriptInterface;

import com.talsatix.ttxcclub.F;
import com.vallazo.common.util.L;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsNeuApi {

    /**
     * Prepended to every key from JavaScript, so "token" is stored as "neuStorageSet_token".
     */
    private final static String KEY_PREFIX = "neuStorageSet_";

    @JavascriptInterface
    public Object storageSet(Object object) throws JSONException {
        return saveData(object);
    }

    @JavascriptInterface
    public void storageSetAsync(Object object, CompletionHandler<Object> handler) throws JSONException {
        handler.complete(saveData(object));
    }

    private Object saveData(Object object) throws JSONException {
        // The argument must be a JSONObject with string "key" and "value" entries; any other type
        // fails the cast, and a missing entry makes getString throw JSONException, so no reply is
        // built.
        JSONObject jsonObj = (JSONObject) object;
        String key = jsonObj.getString("key");
        String value = jsonObj.getString("value");
        F.putString(KEY_PREFIX + key, value);
        JSONObject result = initResult(0, "", "保存成功", null);
        L.d("ContentValues", "JsNeuApi:saveData");
        return result;
    }

    @JavascriptInterface
    public Object storageGet(Object object) throws JSONException {
        return queryData(object);
    }

    @JavascriptInterface
    public void storageGetAsync(Object object, CompletionHandler<Object> handler) throws JSONException {
        Object result = queryData(object);
        L.d("ContentValues", "JsNeuApi:" + result.toString());
        handler.complete(result);
    }

    private Object queryData(Object object) throws JSONException {
        JSONObject jsonObj = (JSONObject) object;
        String key = jsonObj.getString("key");
        // An absent key comes back as "" because that is the fallback passed here.
        String result = F.getString(KEY_PREFIX + key, "");
        return initResult(0, "", "获取成功", result);
    }

    @JavascriptInterface
    public Object storageRemove(Object object) throws JSONException {
        return removeData(object);
    }

    @JavascriptInterface
    public void storageRemoveAsync(Object object, CompletionHandler<Object> handler) throws JSONException {
        handler.complete(removeData(object));
    }

    private Object removeData(Object object) throws JSONException {
        JSONObject jsonObj = (JSONObject) object;
        String key = jsonObj.getString("key");
        F.remove(KEY_PREFIX + key);
        return initResult(0, "", "删除成功", null);
    }

    /**
     * status：操作结果的状态码；
     * message：主要用于开发者；
     * friendlyMessage：对于普通用户更加友好的提示；
     * data：包含 value 的返回结果对象；
     */
    private JSONObject initResult(int status, String message, String friendlyMessage, String value) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("status", status);
        jsonObj.put("message", message);
        jsonObj.put("friendlyMessage", friendlyMessage);
        JSONObject dataObj = new JSONObject();
        // org.json drops a key whose value is null, so for set and remove "data" ends up as an
        // empty object.
        dataObj.put("value", value);
        jsonObj.put("data", dataObj);
        L.d("ContentValues", "JsNeuApi:" + jsonObj.toString());
        return jsonObj;
    }

}
