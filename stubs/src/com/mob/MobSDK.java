// Stand-in for Mob's com.mob.MobSDK (the ShareSDK core, not served by any registry here). There is
// no Mob service to register the app with, so init does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
