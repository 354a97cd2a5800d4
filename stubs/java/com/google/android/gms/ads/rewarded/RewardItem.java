/* Stand-in for the Google Mobile Ads SDK, new API (not rebuilt): only the members the app calls. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
