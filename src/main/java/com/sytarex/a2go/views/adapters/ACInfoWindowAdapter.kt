/*
 * Builds the inner contents of a map marker's info window from the marker's title and snippet.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.sytarex.a2go.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class ACInfoWindowAdapter(private val inflater: LayoutInflater) : GoogleMap.InfoWindowAdapter {
    /**
     * Returning null keeps the map's default window frame, so getInfoContents supplies only the
     * inner view.
     */
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View {
        // No parent is passed, so the layout root's layout parameters are not applied.
        val view = inflater.inflate(R.layout.item_snippet, null)

        view.findViewById<TextView>(R.id.title).text = marker.title
        view.findViewById<TextView>(R.id.snippetContent).text = marker.snippet

        return view
    }
}
