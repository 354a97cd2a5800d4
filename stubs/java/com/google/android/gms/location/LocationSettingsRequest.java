/* Stand-in for Google Play services location (not rebuilt; it needs the Play services app): only the members the
 * app calls. It hands on to android.location.LocationManager. */
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
