// Stand-in for the maps kit (Projection): the kit is not served; Web Mercator over the stand-in map's view.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

import android.graphics.Point;

public final class Projection {

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, float tileSize) {
        this.worldSize = tileSize * Math.pow(2, camera.getZoom());
        this.centerX = x(camera.getTarget().getLongitude()) * worldSize;
        this.centerY = y(camera.getTarget().getLatitude()) * worldSize;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double px = x(location.getLongitude()) * worldSize - centerX;
        // The shorter way round the world.
        if (px > worldSize / 2) {
            px -= worldSize;
        } else if (px < -worldSize / 2) {
            px += worldSize;
        }
        double py = y(location.getLatitude()) * worldSize - centerY;
        return new Point((int) Math.round(px + width / 2.0), (int) Math.round(py + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double wx = (point.x - width / 2.0 + centerX) / worldSize;
        double wy = (point.y - height / 2.0 + centerY) / worldSize;
        double longitude = wx * 360.0 - 180.0;
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, longitude);
    }

    /** The bounds between the view's bottom-left and top-right corners. */
    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, height));
        LatLng northeast = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(
                new com.google.android.gms.maps.model.LatLngBounds(southwest.latLng, northeast.latLng)));
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world's height, 0 at the top. */
    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
