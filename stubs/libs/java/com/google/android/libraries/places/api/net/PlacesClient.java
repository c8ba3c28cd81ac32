// Stand-in for Google Places SDK (PlacesClient): Google's servers are not reachable; it asks the stand-in server named by the "a2go.backend" system property.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class PlacesClient {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "places-client");
        thread.setDaemon(true);
        return thread;
    });

    /** Made by Places.createClient. */
    public PlacesClient() {
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return Tasks.call(EXECUTOR, () -> {
            String query = request.getQuery() == null ? "" : request.getQuery();
            JSONArray array = new JSONArray(get("places/autocomplete?input=" + URLEncoder.encode(query, "UTF-8")));
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                predictions.add(new AutocompletePrediction(
                        item.getString("placeId"),
                        item.optString("primaryText"),
                        item.optString("secondaryText"),
                        item.optString("fullText")));
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return Tasks.call(EXECUTOR, () -> {
            JSONObject json = new JSONObject(get("places/details/" + URLEncoder.encode(request.getPlaceId(), "UTF-8")));
            LatLng latLng = json.has("lat") && json.has("lng")
                    ? new LatLng(json.getDouble("lat"), json.getDouble("lng"))
                    : null;
            Place place = Place.of(request.getPlaceFields(),
                    json.optString("placeId", request.getPlaceId()),
                    json.optString("name", null),
                    json.optString("address", null),
                    latLng);
            return new FetchPlaceResponse(place);
        });
    }

    private static String get(String path) throws IOException {
        String backend = System.getProperty("a2go.backend");
        if (backend == null) {
            throw new IOException("The system property a2go.backend is not set.");
        }
        if (!backend.endsWith("/")) {
            backend = backend + "/";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend + path).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                // Failures reach the task as IOException, or as a JSON exception for a bad body,
                // unlike the Places SDK, which fails its tasks with an ApiException carrying a
                // status code.
                throw new IOException("Places request failed with HTTP " + code + ": " + path);
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
