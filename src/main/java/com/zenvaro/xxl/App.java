/*
 * Keeps the running Application in a static for Instance(), which is null until onCreate, and
 * initialises xUtils there for later HTTP calls.
 */
package com.zenvaro.xxl;

import android.app.Application;

import org.xutils.x;

public class App extends Application {
    private static App instance;

    public static App Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }
}
