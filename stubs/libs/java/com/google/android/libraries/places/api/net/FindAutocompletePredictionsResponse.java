// Stand-in for Google Places SDK (FindAutocompletePredictionsResponse): the served places 6.x lacks the API the app uses.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

public final class FindAutocompletePredictionsResponse {

    private final List<AutocompletePrediction> autocompletePredictions;

    FindAutocompletePredictionsResponse(List<AutocompletePrediction> autocompletePredictions) {
        this.autocompletePredictions = autocompletePredictions;
    }

    public List<AutocompletePrediction> getAutocompletePredictions() {
        return autocompletePredictions;
    }
}
