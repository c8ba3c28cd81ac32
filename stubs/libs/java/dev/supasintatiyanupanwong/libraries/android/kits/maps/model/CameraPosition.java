// Stand-in for the maps kit (CameraPosition): the kit is not served.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

public final class CameraPosition {

    private final LatLng target;
    private final float zoom;

    CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
