// Stand-in for Google Play services' maps Marker: a marker on a GoogleMap, with the id the map
// gave it ("m0", "m1", ... in the order markers were added), its title and its position.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final String title;
    private final LatLng position;

    /** Made by GoogleMap.addMarker. */
    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.title = options.getTitle();
        this.position = options.getPosition();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
