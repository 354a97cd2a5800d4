/* Stand-in for Google Play services location (not rebuilt; it needs the Play services app): only the members the
 * app calls. It hands on to android.location.LocationManager. */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
