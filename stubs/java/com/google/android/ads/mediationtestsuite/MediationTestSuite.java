/* Stand-in for the Google Mobile Ads Mediation Test Suite (not rebuilt): launch opens its (empty) screen. */
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.content.Intent;

public final class MediationTestSuite {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MediationTestSuiteActivity.class));
    }
}
