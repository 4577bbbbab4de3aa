/*
 * At startup, records the application instance in a static field and initializes JPush with debug
 * mode on.
 */
package com.uc.flashlight;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class LightApp extends Application {
    private static LightApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
}
