/*
 * Handles JPush broadcasts. Every action is logged with a dump of its extras, and only a tapped
 * notification leads to navigation. For a tap, the JSON in the EXTRA string picks the screen: type
 * 1 opens the video detail screen and type 3 opens the message web page. Anything else opens the
 * main screen, including an empty extra and JSON that fails to parse. printBundle only builds the
 * log text and plays no part in routing.
 */
package com.talsatix.ttxcclub.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.activity.MainActivity;
import com.talsatix.ttxcclub.activity.NewsWebViewActivity;
import com.talsatix.ttxcclub.activity.VideoDetailActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush 推送广播
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs before the action is checked, so every broadcast is logged with its
        // full extras.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt returns 0 when the key is absent, so a logged 0 means no id arrived.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            // 先通过type的值解析成跳转的类型，然后再做处理
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            // With no routing data there is nothing to parse, so the tap opens the main screen
            // with the original push extras.
            if (extra == null || extra.isEmpty()) {
                Intent i = new Intent(context, MainActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
                // closes any screens above an existing main screen in that task.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return;
            }
            try {
                JSONObject json = new JSONObject(extra);
                // getInt throws when "type" is missing or not numeric. The catch below then
                // opens the main screen instead.
                int type = json.getInt("type");
                //Type = 1：跳转到视频详情页面，Param = 视频ID；
                //Type = 3：跳转到消息详情页面，Param = 消息ID；
                Bundle bundle2 = new Bundle();
                // Example: extra {"type":1,"param":"88"} opens VideoDetailActivity with vodVideoId
                // "88".
                if (type == 1) {
                    // The stat event is sent before param is read. A type 1 push without param
                    // still counts a click, then reaches the main screen through the catch.
                    StatService.onEvent(context, "click_video_from_push", "点击推送到视频详情", 1);
                    // 1
                    String videoId = json.getString("param");
                    bundle2.putString("vodVideoId", videoId);
                    Intent intent2 = new Intent(context, VideoDetailActivity.class);
                    intent2.putExtras(bundle2);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);

                } else if (type == 3) {
                    // 3
                    String msgId = json.getString("param");
                    // Example: param "42" gives the message page address followed by
                    // ?msgId=42&tk=, then F.authToken, then &isProd=0 when F.isDebug is true or 1
                    // otherwise. msgId is appended exactly as received.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("https://www.schoolapp.example/H5App/Mess/myMessage.html");
                    stringBuffer.append("?");
                    stringBuffer.append("msgId=");
                    stringBuffer.append(msgId);
                    stringBuffer.append("&");
                    stringBuffer.append("tk=");
                    stringBuffer.append(F.authToken);
                    stringBuffer.append("&isProd=");
                    stringBuffer.append(F.isDebug ? 0 : 1);
                    // The target screen gets only this one key, not the push extras.
                    bundle2.putString("MsgUrl", stringBuffer.toString());
                    Intent mIntent = new Intent(context, NewsWebViewActivity.class);
                    mIntent.putExtras(bundle2);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else {
                    // Any other type, for example 2, opens the main screen with the original push
                    // extras.
                    Intent i = new Intent(context, MainActivity.class);//点击通知栏跳转到主页面
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            } catch (JSONException e) {
                // Malformed extra JSON prints a stack trace and the tap falls back to the main
                // screen.
                e.printStackTrace();
                Intent i = new Intent(context, MainActivity.class);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            // Only logged; no screen is opened for this action.
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // getBooleanExtra defaults to false, so a missing flag is logged as false.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Actions not listed above are logged and otherwise ignored.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra, reading each known key with its
        // matching getter. The notification id is read as an int and the connection flag as a
        // boolean. The EXTRA JSON is expanded into one line per JSON key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no lines, only an info log.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Example: EXTRA {"type":1,"param":"88"} adds "key:cn.jpush.android.EXTRA,
                    // value: [type - 1]" and a matching line for param, in the order the
                    // JSONObject yields its keys.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // An unparseable EXTRA adds nothing for that key, and the loop goes on with
                    // the remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for a value that is not a String, so such extras
                // print as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
