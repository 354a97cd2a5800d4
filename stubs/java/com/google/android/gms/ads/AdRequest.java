/* Stand-in for the Google Mobile Ads SDK, old API (not rebuilt): only the members the app calls. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
