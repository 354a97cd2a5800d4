/* Stand-in for the Google Mobile Ads SDK, new API (not rebuilt): only the members the app calls. */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

/** A load reports loaded; a show reports shown, earns the reward item (10 coins), then reports closed. */
public final class RewardedInterstitialAd {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        handler.post(() -> callback.onAdLoaded(new RewardedInterstitialAd()));
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Shown the way a rewarded ad is. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        RewardedAd ad = new RewardedAd();
        ad.setFullScreenContentCallback(fullScreenContentCallback);
        ad.show(activity, listener);
    }
}
