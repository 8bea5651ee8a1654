// Stand-in for Google Play services' maps BitmapDescriptor: the image of a marker, named by a
// drawable resource id. The stand-in map lists markers as text, so the image is not drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
