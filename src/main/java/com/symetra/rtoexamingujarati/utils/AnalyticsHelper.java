package com.symetra.rtoexamingujarati.utils;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's analytics events (category, action, label) in the log under the tag "Analytics".
 */
public final class AnalyticsHelper {

    public AnalyticsHelper(Context context) {
    }

    public void trackEvent(String category, String action, String label) {
        Log.i("Analytics", category + " | " + action + " | " + label);
    }
}
