/*
 * Builds the map's marker info window from the marker's title and snippet.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationMap

import android.view.LayoutInflater
import android.view.View
import com.sytarex.a2go.databinding.ItemSnippetBinding
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.Marker

/**
 *  Custom adapter used for displaying marker information on the map.
 */
class ACInfoWindowAdapter(private val inflater: LayoutInflater) : MapClient.InfoWindowAdapter {

    private lateinit var binding: ItemSnippetBinding

    /**
     * Returning null leaves the window frame to the map client, which then asks getInfoContents
     * for the inner view.
     */
    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View? {
        // A fresh binding is inflated on every call, so each shown window gets its own view.
        binding = ItemSnippetBinding.inflate(inflater)
        binding.title.text = marker.title
        binding.snippetContent.text  = marker.snippet

        return binding.root
    }

}
