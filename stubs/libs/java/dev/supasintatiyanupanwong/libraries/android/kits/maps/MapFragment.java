// Stand-in for the maps kit (MapFragment): the kit is not served; it shows the stand-in MapClient's plain view.
package dev.supasintatiyanupanwong.libraries.android.kits.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MapKit.OnMapReadyCallback> waiting = new ArrayList<>();
    private MapClient mapClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapClient = new MapClient(inflater.getContext());
        for (MapKit.OnMapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
        return mapClient.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapClient = null;
    }

    /** The callback runs on the main thread once the map's view exists. */
    public void getMapAsync(MapKit.OnMapReadyCallback callback) {
        if (mapClient == null) {
            waiting.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(MapKit.OnMapReadyCallback callback) {
        MapClient client = mapClient;
        handler.post(() -> {
            if (mapClient == client) {
                callback.onMapReady(client);
            }
        });
    }
}
