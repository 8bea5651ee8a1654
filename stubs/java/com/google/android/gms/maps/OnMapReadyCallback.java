// Stand-in for Google Play services' maps OnMapReadyCallback: receives the GoogleMap of a
// SupportMapFragment.getMapAsync call.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
