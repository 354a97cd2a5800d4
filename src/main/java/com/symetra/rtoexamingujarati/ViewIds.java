package com.symetra.rtoexamingujarati;

/**
 * View ids that the Java screens look up; each is the R.id of the same name.
 */
public final class ViewIds {
    public static final int layoutSymeTra = R.id.layoutSymeTra;
    public static final int ivSplashBackground = R.id.ivSplashBackground;

    private ViewIds() {
    }
}
