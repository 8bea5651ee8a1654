// Stand-in for Google Play services' LocationServices: the location API, its settings check and
// its last known location, all answered from the device's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    /**
     * SUCCESS when the providers the requests need are on: GPS for a high-accuracy request, GPS or
     * network otherwise. Else RESOLUTION_REQUIRED, resolved by the system location settings
     * screen.
     */
    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(
                GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager manager = locationManager(client);
            boolean needGps = false;
            for (LocationRequest locationRequest : request.getLocationRequests()) {
                needGps |= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
            }
            boolean satisfied = manager != null
                    && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || (!needGps && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)));
            Status status;
            if (satisfied) {
                status = new Status(LocationSettingsStatusCodes.SUCCESS);
            } else {
                status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            return new PendingResult<>(new LocationSettingsResult(status));
        }
    };

    /** The last known GPS location, else the last known network location, else null. */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            if (manager == null) {
                return null;
            }
            Location location = lastKnown(manager, LocationManager.GPS_PROVIDER);
            return location != null ? location : lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        }
    };

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        if (!client.hasApi(API)) {
            throw new IllegalStateException("GoogleApiClient is not configured to use LocationServices.API");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        if (!manager.getAllProviders().contains(provider)) {
            return null;
        }
        return manager.getLastKnownLocation(provider);
    }
}
