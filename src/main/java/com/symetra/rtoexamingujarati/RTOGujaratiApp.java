package com.symetra.rtoexamingujarati;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Application subclass that stores its application context in a static field, so code without a
 * Context of its own can reach one.
 */
public final class RTOGujaratiApp extends Application {

    public static Context appContext;
    public static final Companion companion = new Companion(null);

    public static final Context getAppContext() {
        return appContext;
    }

    public static final void setAppContext(Context context) {
        appContext = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored before the ad SDK starts, so anything the SDK calls back into can
        // already read it.
        RTOGujaratiApp.Companion companion = com.symetra.rtoexamingujarati.RTOGujaratiApp.companion;
        Context applicationContext = this.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        Companion.init(companion, applicationContext);
        AudienceNetworkAds.initialize(this);
        // Marks the given device as an Audience Network test device.
        AdSettings.addTestDevice("lmUD4xLh/sk9O+/XiMPx6en7P84=");
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final void init(Companion companion, Context context) {
            companion.initContext(context);
        }

        private final void initContext(Context context) {
            setAppContext(context);
        }

        public final Context getAppContext() {
            Context context = RTOGujaratiApp.getAppContext();
            // Unlike the static getter above, which returns null, this throws if onCreate has not
            // stored a context yet.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            return context;
        }

        public final void setAppContext(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "<set-?>");
            RTOGujaratiApp.setAppContext(context);
        }
    }
}
