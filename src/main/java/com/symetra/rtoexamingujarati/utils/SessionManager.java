package com.symetra.rtoexamingujarati.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.symetra.rtoexamingujarati.screen.activity.PracticeActivity;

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
    public int getSnackbarFont() {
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

    public void setLanguageId(int languageId) {
        preferences.edit().putInt("languageId", languageId).apply();
    }

    /** Set when a push message with a text arrives. */
    public void setNotificationReceived(boolean received) {
        preferences.edit().putBoolean("notificationReceived", received).apply();
    }

    /** The session number sent with the disclaimer's web pages; 0 by default. */
    public int getSessionId() {
        return preferences.getInt("sessionId", 0);
    }

    /** Stored by the disclaimer: true when the user agreed, false when they cancelled. */
    public void setDisclaimerAccepted(boolean accepted) {
        preferences.edit().putBoolean("disclaimerAccepted", accepted).apply();
    }

    // Practice: the last question number seen and the filter it was seen under.
    public int getCurrentPosition() {
        return preferences.getInt("currentPosition", 1);
    }

    public void setCurrentPosition(int position) {
        preferences.edit().putInt("currentPosition", position).apply();
    }

    public PracticeActivity.QuestionFilter getSavedFilter() {
        return PracticeActivity.QuestionFilter.valueOf(preferences.getString("savedFilter", PracticeActivity.QuestionFilter.All.name()));
    }

    public void setSavedFilter(PracticeActivity.QuestionFilter filter) {
        preferences.edit().putString("savedFilter", filter.name()).apply();
    }

    /** How many questions practice offers; 0 = all. */
    public int getQuestionCount() {
        return preferences.getInt("questionCount", 0);
    }

    // How often each practice tooltip has been shown.
    public int getBookmarkTooltipCount() {
        return preferences.getInt("bookmarkTooltipCount", 0);
    }

    public void setBookmarkTooltipCount(int count) {
        preferences.edit().putInt("bookmarkTooltipCount", count).apply();
    }

    public int getGoToTooltipCount() {
        return preferences.getInt("goToTooltipCount", 0);
    }

    public void setGoToTooltipCount(int count) {
        preferences.edit().putInt("goToTooltipCount", count).apply();
    }

    /** Numbered switches: flag 2 other than 0 turns off the ad pages among the practice questions. */
    public int getFlag(int flag) {
        return preferences.getInt("flag" + flag, 0);
    }

    /** The ad pages among the practice questions: placement 1 or 2, one after every adInterval questions. */
    public int getAdPlacement() {
        return preferences.getInt("adPlacement", 1);
    }

    public int getAdInterval() {
        return preferences.getInt("adInterval", 5);
    }

    /** Page changes between two practice interstitials; 0 = none. */
    public int getAdFrequency() {
        return preferences.getInt("adFrequency", 5);
    }

    public int getPageViews() {
        return preferences.getInt("pageViews", 0);
    }

    public void setPageViews(int pageViews) {
        preferences.edit().putInt("pageViews", pageViews).apply();
    }

    public int getLastPage() {
        return preferences.getInt("lastPage", 0);
    }

    public void setLastPage(int lastPage) {
        preferences.edit().putInt("lastPage", lastPage).apply();
    }

    public int getTotalPages() {
        return preferences.getInt("totalPages", 0);
    }

    /** The exam Home chose, an exam_id of the exam table. */
    public int getSelectedExamId() {
        return preferences.getInt("selectedExamId", 1);
    }

    public void setSelectedExamId(int examId) {
        preferences.edit().putInt("selectedExamId", examId).apply();
    }

    /** The question count of the last exam whose score card opened. */
    public int getTotalQuestions() {
        return preferences.getInt("totalQuestions", 0);
    }

    public void setTotalQuestions(int totalQuestions) {
        preferences.edit().putInt("totalQuestions", totalQuestions).apply();
    }

    /** The state of the rating prompt; the exam stores 5 when it opens the prompt. */
    public void setRateAppStatus(int status) {
        preferences.edit().putInt("rateAppStatus", status).apply();
    }

    /** The font code of the answer options (AppUtils.getTypeface). */
    public int getAppFont() {
        return preferences.getInt("appFont", 1);
    }

    /** The city whose driving schools are listed; 0 until one is chosen. */
    public int getSelectedCityId() {
        return preferences.getInt("selectedCityId", 0);
    }

    public void setSelectedCityId(int cityId) {
        preferences.edit().putInt("selectedCityId", cityId).apply();
    }

    /** Screen transitions animated when not 0. */
    public int getTransitionFlag() {
        return preferences.getInt("transitionFlag", 1);
    }

    /** How many times the school list's tooltip has been shown. */
    public int getTooltipCount() {
        return preferences.getInt("schoolListTooltipCount", 0);
    }

    public void setTooltipCount(int count) {
        preferences.edit().putInt("schoolListTooltipCount", count).apply();
    }

    /** The user whose bookmarks the question bank shows; the app has one. */
    public int getCurrentUserId() {
        return preferences.getInt("currentUserId", 0);
    }

    /** How often the question bank's bookmark filter tooltip has been shown. */
    public int getTooltipShownCount() {
        return preferences.getInt("tooltipShownCount", 0);
    }

    public void setTooltipShownCount(int count) {
        preferences.edit().putInt("tooltipShownCount", count).apply();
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
