package com.fentavo.home.search;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device's last known position once, when made: GPS first, else the network provider.
 * It asks for no updates and needs the location permission already granted.
 */
public class GPSTracker {

    private final Context mContext;
    private Location location;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPSTracker(Context context) {
        this.mContext = context;
        location = findLastKnownLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * Null without permission, without a LocationManager, or when no provider has a position yet.
     */
    private Location findLastKnownLocation() {
        boolean fine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location found = lastKnown(locationManager, LocationManager.GPS_PROVIDER);
        if (found == null) {
            found = lastKnown(locationManager, LocationManager.NETWORK_PROVIDER);
        }
        return found;
    }

    private Location lastKnown(LocationManager locationManager, String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // The device has no such provider.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when a position was found, so getLatitude/getLongitude hold a real fix rather than
     * the 0.0 defaults.
     */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
