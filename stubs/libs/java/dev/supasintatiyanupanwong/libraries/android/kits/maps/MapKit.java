// Stand-in for the maps kit (MapKit): the kit is not served; it makes the stand-in model objects.
package dev.supasintatiyanupanwong.libraries.android.kits.maps;

import android.content.Context;

import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.BitmapDescriptorFactory;
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.CameraUpdateFactory;
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.LatLng;
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.LatLngBounds;
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient;
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapStyleOptions;
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MarkerOptions;

public final class MapKit {

    public interface OnMapReadyCallback {
        void onMapReady(MapClient mapClient);
    }

    private static final CameraUpdateFactory CAMERA_UPDATE_FACTORY = new CameraUpdateFactory();
    private static final BitmapDescriptorFactory BITMAP_DESCRIPTOR_FACTORY = new BitmapDescriptorFactory();

    private MapKit() {
    }

    public static LatLng newLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    public static LatLngBounds.Builder newLatLngBoundsBuilder() {
        return new LatLngBounds.Builder();
    }

    public static MarkerOptions newMarkerOptions() {
        return new MarkerOptions();
    }

    public static MapStyleOptions newMapStyleOptions(Context context, int rawResourceId) {
        return new MapStyleOptions(context, rawResourceId);
    }

    public static CameraUpdateFactory getCameraUpdateFactory() {
        return CAMERA_UPDATE_FACTORY;
    }

    public static BitmapDescriptorFactory getBitmapDescriptorFactory() {
        return BITMAP_DESCRIPTOR_FACTORY;
    }
}
