/*
 * Records whether an ad should be shown at a given integer position. It is a plain mutable pair
 * and, unlike the other models here, is not Parcelable.
 */
package com.symetra.rtoexamingujarati.model;

public final class TrackAds {

    private int position;

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    private boolean showAd;

    public final boolean getShowAd() {
        return this.showAd;
    }

    public final void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public TrackAds(int position, boolean showAd) {
        this.position = position;
        this.showAd = showAd;
    }
}
