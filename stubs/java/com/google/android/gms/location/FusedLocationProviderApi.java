// Stand-in for Google Play services' FusedLocationProviderApi: the device's location.
// LocationServices.FusedLocationApi is the implementation.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
}
