// Stand-in for the maps kit (BitmapDescriptor): the kit is not served; it holds the drawable or bitmap a marker shows.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
