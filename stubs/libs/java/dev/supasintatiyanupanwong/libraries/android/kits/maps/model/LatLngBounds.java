// Stand-in for the maps kit (LatLngBounds): the kit is not served; the bounds math is play-services-maps' LatLngBounds.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

public final class LatLngBounds {

    final com.google.android.gms.maps.model.LatLngBounds bounds;

    LatLngBounds(com.google.android.gms.maps.model.LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public LatLng getSouthwest() {
        return new LatLng(bounds.southwest);
    }

    public LatLng getNortheast() {
        return new LatLng(bounds.northeast);
    }

    LatLng getCenter() {
        return new LatLng(bounds.getCenter());
    }

    public static final class Builder {

        private final com.google.android.gms.maps.model.LatLngBounds.Builder builder =
                new com.google.android.gms.maps.model.LatLngBounds.Builder();

        public Builder include(LatLng point) {
            builder.include(point.latLng);
            return this;
        }

        /** Throws IllegalStateException when no point was included. */
        public LatLngBounds build() {
            return new LatLngBounds(builder.build());
        }
    }
}
