package com.symetra.rtoexamingujarati;

/**
 * View ids that the Java screens look up; each is the R.id of the same name.
 */
public final class ViewIds {
    public static final int layoutSymeTra = R.id.layoutSymeTra;
    public static final int ivSplashBackground = R.id.ivSplashBackground;
    public static final int layoutBannerAdMob = R.id.layoutBannerAdMob;
    public static final int layoutBannerFB = R.id.layoutBannerFB;
    public static final int btnTryAgain = R.id.btnTryAgain;
    public static final int btnHome = R.id.btnHome;
    public static final int toolbar = R.id.toolbar;
    public static final int tvRightCount = R.id.tvRightCount;
    public static final int tvWrongCount = R.id.tvWrongCount;
    public static final int tvToolbarTitle = R.id.tvToolbarTitle;
    public static final int rvReviewQuestions = R.id.rvReviewQuestions;

    private ViewIds() {
    }
}
