// Stand-in for the maps kit (VisibleRegion): the kit is not served.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

public final class VisibleRegion {

    private final LatLngBounds latLngBounds;

    VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }
}
