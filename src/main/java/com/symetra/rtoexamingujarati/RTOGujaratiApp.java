/*
 * Application subclass that, at process start, saves the application context in a static field for
 * global lookup and initializes the Audience Network ad SDK with one registered test device.
 */
package com.symetra.rtoexamingujarati;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public final class RTOGujaratiApp extends Application {

    public static Context appContext;

    public static final Context getAppContext() {
        return appContext;
    }

    public static final void setAppContext(Context context) {
        appContext = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line runs, unless setAppContext was called first.
        appContext = getApplicationContext();
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("lmUD4xLh/sk9O+/XiMPx6en7P84=");
    }
}
