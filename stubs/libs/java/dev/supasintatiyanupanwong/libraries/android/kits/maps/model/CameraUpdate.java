// Stand-in for the maps kit (CameraUpdate): the kit is not served.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

public final class CameraUpdate {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update, or null while a bounds update waits for the map to have a
     * size.
     */
    CameraPosition apply(int width, int height, float tileSize) {
        if (bounds == null) {
            return new CameraPosition(target, clamp(zoom));
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        LatLng southwest = bounds.getSouthwest();
        LatLng northeast = bounds.getNortheast();
        double dx = Projection.x(northeast.getLongitude()) - Projection.x(southwest.getLongitude());
        if (dx < 0) {
            dx += 1;
        }
        double dy = Projection.y(southwest.getLatitude()) - Projection.y(northeast.getLatitude());
        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double fit = MAX_ZOOM;
        if (dx > 0) {
            fit = Math.min(fit, log2(availableWidth / (dx * tileSize)));
        }
        if (dy > 0) {
            fit = Math.min(fit, log2(availableHeight / (dy * tileSize)));
        }
        return new CameraPosition(bounds.getCenter(), clamp((float) fit));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
