package com.talsatix.ttxcclub;

import android.app.Application;

import com.vallazo.common.util.ImageLoaderUtil;

/**
 * The application: sets up what the screens expect to exist before the first one opens (F's state,
 * preferences and Volley queue; the image loader).
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        F.init(this);
        ImageLoaderUtil.init(this);
    }
}
