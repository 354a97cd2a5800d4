package com.symetra.rtoexamingujarati.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Ad flag for one list position. Not Parcelable, unlike the other models.
 */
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

    /**
     * Stores both values as given; position is not range-checked.
     */
    public TrackAds(int position, boolean showAd) {
        this.position = position;
        this.showAd = showAd;
    }

    // Default-argument bridge: bit 2 of the mask means showAd was omitted and defaults to true.
    public TrackAds(int position, boolean showAd, int mask, DefaultConstructorMarker marker) {
        this(position, (mask & 2) != 0 ? true : showAd);
    }
}
