package com.symetra.rtoexamingujarati.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. Every value has a default that lets each screen run: ads on (AdMob)
 * through the ad stand-ins, up to three banner load attempts, and the app's one state.
 */
public final class SessionManager {

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("RTOGujaratiSession", Context.MODE_PRIVATE);
    }

    /** Ads on when 1. */
    public int getAdStatus() {
        return preferences.getInt("adStatus", 1);
    }

    /** Banner provider: 1 = AdMob, 2 = Facebook. */
    public int getBannerAdType() {
        return preferences.getInt("bannerAdType", 1);
    }

    /** Interstitial provider: 1 = AdMob, 2 = Facebook. */
    public int getInterstitialAdProvider() {
        return preferences.getInt("interstitialAdProvider", 1);
    }

    // Ads of the three web page screens: enabled when 1; provider 1 = AdMob, 2 = Facebook.
    public int isAdEnabledScreen1() {
        return preferences.getInt("adEnabledScreen1", 1);
    }

    public int isAdEnabledScreen2() {
        return preferences.getInt("adEnabledScreen2", 1);
    }

    public int isAdEnabledScreen3() {
        return preferences.getInt("adEnabledScreen3", 1);
    }

    public int adProviderScreen1() {
        return preferences.getInt("adProviderScreen1", 1);
    }

    public int adProviderScreen2() {
        return preferences.getInt("adProviderScreen2", 1);
    }

    public int adProviderScreen3() {
        return preferences.getInt("adProviderScreen3", 1);
    }

    /** Load attempts of a banner, the first included. */
    public int getMaxAdRetries() {
        return preferences.getInt("maxAdRetries", 3);
    }

    /** The font code of snackbar texts. */
    public int getSnackbarColor() {
        return preferences.getInt("snackbarColor", 3);
    }

    /** The app's one state, Gujarat. */
    public int getStateId() {
        return preferences.getInt("stateId", 12);
    }

    /** The id the server gave this device when it registered; "" before that. */
    public String getUserId() {
        return preferences.getString("userId", "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString("userId", userId).apply();
    }

    /** The push messaging token; "" until one arrives. */
    public String getGcmToken() {
        return preferences.getString("gcmToken", "");
    }

    public void setGcmToken(String token) {
        preferences.edit().putString("gcmToken", token).apply();
    }

    /** 1 = Gujarati, 2 = English. */
    public int getLanguageId() {
        return preferences.getInt("languageId", 1);
    }

    // The user's contact details, saved by the enquiry and contact forms after a successful send.
    public String getUserName() {
        return preferences.getString("userName", "");
    }

    public void setUserName(String name) {
        preferences.edit().putString("userName", name).apply();
    }

    public String getUserEmail() {
        return preferences.getString("userEmail", "");
    }

    public void setUserEmail(String email) {
        preferences.edit().putString("userEmail", email).apply();
    }

    public String getUserMobile() {
        return preferences.getString("userMobile", "");
    }

    public void setUserMobile(String mobile) {
        preferences.edit().putString("userMobile", mobile).apply();
    }

    public String getUserCity() {
        return preferences.getString("userCity", "");
    }

    public void setUserCity(String city) {
        preferences.edit().putString("userCity", city).apply();
    }
}
