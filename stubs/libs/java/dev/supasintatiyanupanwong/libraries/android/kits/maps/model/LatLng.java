// Stand-in for the maps kit (LatLng): the kit is not served; it hands on to play-services-maps' LatLng.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

public final class LatLng {

    final com.google.android.gms.maps.model.LatLng latLng;

    public LatLng(double latitude, double longitude) {
        this(new com.google.android.gms.maps.model.LatLng(latitude, longitude));
    }

    LatLng(com.google.android.gms.maps.model.LatLng latLng) {
        this.latLng = latLng;
    }

    public double getLatitude() {
        return latLng.latitude;
    }

    public double getLongitude() {
        return latLng.longitude;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng && latLng.equals(((LatLng) other).latLng);
    }

    @Override
    public int hashCode() {
        return latLng.hashCode();
    }

    @Override
    public String toString() {
        return latLng.toString();
    }
}
