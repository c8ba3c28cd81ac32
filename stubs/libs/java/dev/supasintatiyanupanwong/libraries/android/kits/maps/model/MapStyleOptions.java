// Stand-in for the maps kit (MapStyleOptions): the kit is not served; the style is read by play-services-maps' MapStyleOptions.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

import android.content.Context;

public final class MapStyleOptions {

    final com.google.android.gms.maps.model.MapStyleOptions options;

    public MapStyleOptions(Context context, int rawResourceId) {
        options = com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(context, rawResourceId);
    }
}
