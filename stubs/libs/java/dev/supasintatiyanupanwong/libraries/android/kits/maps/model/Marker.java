// Stand-in for the maps kit (Marker): the kit is not served; a marker is a view placed on the stand-in map.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

import android.widget.ImageView;

public final class Marker {

    private final MapClient map;
    final ImageView view;
    private LatLng position;
    private final String title;
    private final String snippet;

    Marker(MapClient map, MarkerOptions options, ImageView view) {
        this.map = map;
        this.view = view;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.requestLayout();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShownFor(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
