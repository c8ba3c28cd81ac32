// Stand-in for the maps kit (CameraUpdateFactory): the kit is not served.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

public final class CameraUpdateFactory {

    public CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }

    public CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, 0f, bounds, padding);
    }
}
