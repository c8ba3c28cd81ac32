/*
 * Feeds a live Realm collection of favourite places into the list. The base adapter is built with
 * automatic updates turned on, so changes to the collection refresh the rows, and every row holder
 * gets the same click listener.
 */
package com.sytarex.a2go.views.addresspicker.bottom_sheet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sytarex.a2go.R
import com.sytarex.a2go.views.addresspicker.cache.ACRealmFavoritePlace
import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter

class ACFavouritePlacesRealmAdapter(
        items: OrderedRealmCollection<ACRealmFavoritePlace>?,
        var listener: ACFavoritePlaceClickListener
) : RealmRecyclerViewAdapter<ACRealmFavoritePlace, ACFavoritePlaceViewHolder>(items, true) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACFavoritePlaceViewHolder {
        return ACFavoritePlaceViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_favourite_place, parent,
                        false), listener)
    }

    override fun onBindViewHolder(viewHolder: ACFavoritePlaceViewHolder, position: Int) {
        // getItem is nullable. A null result is ignored by the holder's setter, so the row keeps
        // its earlier place.
        viewHolder.favouritePlace = getItem(position)
    }

}
