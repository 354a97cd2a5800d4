/*
 * Holds a position int and a showAd flag as a plain mutable pair, without Parcel support.
 */
package com.selvitec.main.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TrackAds {
   private int position;
   private boolean showAd;

   public final int getPosition() {
      return this.position;
   }

   public final void setPosition(int position) {
      this.position = position;
   }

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

   // Bit 2 of the mask means showAd was omitted and defaults to true.
   public TrackAds(int position, boolean showAd, int mask, DefaultConstructorMarker marker) {
      // For example, mask 2 yields showAd true whatever was passed, while mask 0 keeps the
      // argument; other bits are ignored.
      this(position, (mask & 2) != 0 ? true : showAd);
   }
}
