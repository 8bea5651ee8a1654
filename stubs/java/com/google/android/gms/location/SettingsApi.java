// Stand-in for Google Play services' SettingsApi: checks whether the device's location settings
// satisfy some location requests. LocationServices.SettingsApi is the implementation.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(
            GoogleApiClient client, LocationSettingsRequest request);
}
