/* Stand-in for Google Play services location (not rebuilt; it needs the Play services app): only the members the
 * app calls. It hands on to android.location.LocationManager. */
package com.google.android.gms.location;

public final class LocationSettingsStates {
    private final boolean gpsUsable;

    LocationSettingsStates(boolean gpsUsable) {
        this.gpsUsable = gpsUsable;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }
}
