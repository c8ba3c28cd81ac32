// Stand-in for Google Places SDK (AutocompleteSupportFragment): the served places 6.x has no such widget; a text field whose suggestions come from PlacesClient.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private List<Place.Field> placeFields = Collections.emptyList();
    private String[] countries = new String[0];
    private PlaceSelectionListener listener;

    /**
     * One token is kept for the fragment's whole life and is not renewed after a selection, unlike
     * the Places SDK widget, which starts a new session after each fetched place.
     */
    private final AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();
    private final List<AutocompletePrediction> predictions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;
    private boolean showingSelection;

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
        return this;
    }

    public AutocompleteSupportFragment setCountries(String... countries) {
        this.countries = countries;
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is an inline text field above a suggestion list, unlike the Places SDK widget,
        // which opens a separate autocomplete screen when tapped.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setHint("Search");
        root.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> select(predictions.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!showingSelection) {
                    search(s.toString());
                }
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        input = null;
        adapter = null;
    }

    private PlacesClient client() {
        return Places.createClient(requireContext());
    }

    private void search(String query) {
        if (query.trim().isEmpty()) {
            showPredictions(Collections.emptyList());
            return;
        }
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountries(countries)
                .setSessionToken(sessionToken)
                .setQuery(query)
                .build();
        client().findAutocompletePredictions(request)
                .addOnSuccessListener(response -> {
                    // A late answer for text that has changed since is dropped.
                    if (input != null && query.equals(input.getText().toString())) {
                        showPredictions(response.getAutocompletePredictions());
                    }
                })
                .addOnFailureListener(this::reportError);
    }

    private void showPredictions(List<AutocompletePrediction> items) {
        predictions.clear();
        predictions.addAll(items);
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (AutocompletePrediction prediction : items) {
            adapter.add(prediction.getFullText(null).toString());
        }
        adapter.notifyDataSetChanged();
    }

    private void select(AutocompletePrediction prediction) {
        FetchPlaceRequest request = FetchPlaceRequest.builder(prediction.getPlaceId(), placeFields).build();
        client().fetchPlace(request)
                .addOnSuccessListener(response -> {
                    if (input != null) {
                        showingSelection = true;
                        input.setText(prediction.getFullText(null).toString());
                        input.setSelection(input.length());
                        showingSelection = false;
                    }
                    showPredictions(Collections.emptyList());
                    if (listener != null) {
                        listener.onPlaceSelected(response.getPlace());
                    }
                })
                .addOnFailureListener(this::reportError);
    }

    private void reportError(Exception error) {
        if (listener != null) {
            // Every failure is reported as NETWORK_ERROR with the exception's message, whatever
            // its cause, unlike the Places SDK, which passes on the real status.
            listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, error.getMessage()));
        }
    }
}
