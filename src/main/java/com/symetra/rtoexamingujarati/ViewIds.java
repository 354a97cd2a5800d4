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
    public static final int tilState = R.id.tilState;
    public static final int tilCity = R.id.tilCity;
    public static final int tilSchoolName = R.id.tilSchoolName;
    public static final int tilAddress = R.id.tilAddress;
    public static final int tilName = R.id.tilName;
    public static final int tilEmail = R.id.tilEmail;
    public static final int tilMobile = R.id.tilMobile;
    public static final int tilPhoneNo = R.id.tilPhoneNo;
    public static final int tilMessage = R.id.tilMessage;
    public static final int edtState = R.id.edtState;
    public static final int edtCity = R.id.edtCity;
    public static final int edtSchoolName = R.id.edtSchoolName;
    public static final int edtAddress = R.id.edtAddress;
    public static final int edtName = R.id.edtName;
    public static final int edtEmail = R.id.edtEmail;
    public static final int edtMobile = R.id.edtMobile;
    public static final int edtPhoneNo = R.id.edtPhoneNo;
    public static final int edtMessage = R.id.edtMessage;
    public static final int cbOwner = R.id.cbOwner;
    public static final int btnReset = R.id.btnReset;
    public static final int btnSend = R.id.btnSend;
    public static final int tvOr = R.id.tvOr;
    public static final int ivFacebook = R.id.ivFacebook;
    public static final int ivMail = R.id.ivMail;
    public static final int scrollView = R.id.scrollView;
    public static final int layoutRootView = R.id.layoutRootView;

    private ViewIds() {
    }
}
