// Stand-in for the maps kit (MapClient): the kit is not served and nothing renders maps here; it keeps camera, markers and listeners on a plain view.
package dev.supasintatiyanupanwong.libraries.android.kits.maps.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub draws only a plain background plus the marker and info-window views, with no tiles,
 * labels or other map layers, unlike the map SDK, which renders a real map.
 */
public class MapClient {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** True consumes the tap; false lets the map centre on the marker and open its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Context context;
    private final MapSurface surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);
    private CameraUpdate pendingUpdate;
    private boolean idlePosted;
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowCloseListener infoWindowCloseListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Marker infoWindowMarker;
    private View infoWindow;

    /** Used by MapFragment, which shows getView(). */
    public MapClient(Context context) {
        this.context = context;
        this.surface = new MapSurface(context);
    }

    public View getView() {
        return surface;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * This stub only keeps the style and returns true; the map SDK applies the style to the map
     * and returns false when the style cannot be parsed.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    /** Throws SecurityException without a location permission, as the map SDK does. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        // Only the flag is kept. No location layer or my-location button is drawn, unlike the map
        // SDK.
        myLocationEnabled = enabled;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, surface.getWidth(), surface.getHeight(), tileSize());
    }

    public void moveCamera(CameraUpdate update) {
        pendingUpdate = null;
        CameraPosition next = update.apply(surface.getWidth(), surface.getHeight(), tileSize());
        // When apply gives no position, as it may before layout, this stub keeps the update and
        // replays it from onSizeChanged. The map SDK instead throws IllegalStateException for a
        // bounds update on a map of zero size.
        if (next == null) {
            pendingUpdate = update;
            return;
        }
        changeCamera(next, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        // This stub jumps at once, with no animation, unlike the map SDK, which moves the camera
        // smoothly.
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(context);
        if (options.icon != null && options.icon.bitmap != null) {
            view.setImageBitmap(options.icon.bitmap);
        } else if (options.icon != null) {
            view.setImageResource(options.icon.resourceId);
        } else {
            // Without an icon, this stub shows a system drawable rather than the map SDK's default
            // marker pin.
            view.setImageResource(android.R.drawable.ic_menu_mylocation);
        }
        Marker marker = new Marker(this, options, view);
        view.setContentDescription(options.title);
        view.setOnClickListener(v -> onMarkerTapped(marker));
        markers.add(marker);
        surface.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        infoWindowCloseListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    boolean isInfoWindowShownFor(Marker marker) {
        return infoWindow != null && infoWindowMarker == marker;
    }

    void removeMarker(Marker marker) {
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
        markers.remove(marker);
        surface.removeView(marker.view);
    }

    private float tileSize() {
        return 256f * context.getResources().getDisplayMetrics().density;
    }

    private void changeCamera(CameraPosition next, int reason) {
        cameraPosition = next;
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        surface.requestLayout();
        postIdle();
    }

    private void postIdle() {
        if (idlePosted) {
            return;
        }
        idlePosted = true;
        handler.post(() -> {
            idlePosted = false;
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    private void onMarkerTapped(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        changeCamera(new CameraPosition(marker.getPosition(), cameraPosition.getZoom()),
                OnCameraMoveStartedListener.REASON_GESTURE);
        showInfoWindow(marker);
    }

    /**
     * The adapter's own window if it gives one; else its contents, or the title and snippet, in
     * a plain white frame.
     */
    private void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
            if (contents == null) {
                if (marker.getTitle() == null) {
                    return;
                }
                TextView text = new TextView(context);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                text.setTextColor(Color.BLACK);
                contents = text;
            }
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.WHITE);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            frame.setPadding(padding, padding, padding, padding);
            frame.addView(contents);
            window = frame;
        }
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoWindow = window;
        infoWindowMarker = marker;
        surface.addView(window, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow == null) {
            return;
        }
        Marker marker = infoWindowMarker;
        surface.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
        if (infoWindowCloseListener != null) {
            infoWindowCloseListener.onInfoWindowClose(marker);
        }
    }

    private void onMapTapped(float x, float y) {
        hideInfoWindow();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** The map's view: markers sit at their projected points, a drag pans the camera. */
    private final class MapSurface extends FrameLayout {

        private final GestureDetector gestures;
        private boolean dragging;

        MapSurface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
            // This stub handles only taps and one-finger drags. There is no pinch or double-tap
            // zoom, rotation or tilt, all of which the map SDK supports.
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onMapTapped(e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (!uiSettings.isScrollGesturesEnabled()) {
                        return false;
                    }
                    Point center = new Point((int) (getWidth() / 2f + distanceX), (int) (getHeight() / 2f + distanceY));
                    LatLng target = getProjection().fromScreenLocation(center);
                    cameraPosition = new CameraPosition(target, cameraPosition.getZoom());
                    if (!dragging) {
                        dragging = true;
                        if (cameraMoveStartedListener != null) {
                            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                        }
                    }
                    requestLayout();
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = gestures.onTouchEvent(event);
            int action = event.getActionMasked();
            if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                dragging = false;
                postIdle();
            }
            return handled;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            CameraUpdate update = pendingUpdate;
            if (update != null && w > 0 && h > 0) {
                handler.post(() -> {
                    if (pendingUpdate == update) {
                        moveCamera(update);
                    }
                });
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            Projection projection = getProjection();
            for (Marker marker : markers) {
                View view = marker.view;
                Point point = projection.toScreenLocation(marker.getPosition());
                int x = point.x - view.getMeasuredWidth() / 2;
                int y = point.y - view.getMeasuredHeight();
                view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
            }
            if (infoWindow != null && infoWindowMarker != null) {
                View marker = infoWindowMarker.view;
                int x = (marker.getLeft() + marker.getRight()) / 2 - infoWindow.getMeasuredWidth() / 2;
                int y = marker.getTop() - infoWindow.getMeasuredHeight();
                infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
            }
        }
    }
}
