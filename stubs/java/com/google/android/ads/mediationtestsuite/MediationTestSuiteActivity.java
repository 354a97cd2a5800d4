/* Stand-in for the Google Mobile Ads Mediation Test Suite (not rebuilt): its screen, empty. */
package com.google.android.ads.mediationtestsuite;

import android.app.Activity;

public final class MediationTestSuiteActivity extends Activity {
}
