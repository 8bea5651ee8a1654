// Stand-in for Google Play services' LocationSettingsStatusCodes: the status codes of a location
// settings check (the same numbers as the real services' common status codes).
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
