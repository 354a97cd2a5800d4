/* Stand-in for the Google Mobile Ads SDK, new API (not rebuilt): only the members the app calls. */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}
