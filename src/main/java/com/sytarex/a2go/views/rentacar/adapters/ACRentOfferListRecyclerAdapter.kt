/*
 * Binds a fixed list of rental offers to car rows, and gives the offer list fragment to every
 * holder as its selection target.
 */
package com.sytarex.a2go.views.rentacar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.rentCar.ACRentOffer
import com.sytarex.a2go.views.rentacar.adapters.holders.ACRentOfferViewHolder
import com.sytarex.a2go.views.rentacar.main.search.searchResults.ACRentOfferListFragment

class ACRentOfferListRecyclerAdapter constructor(private val offerList: List<ACRentOffer>,
                                                 private val offerSelectedListener: ACRentOfferListFragment)
    : RecyclerView.Adapter<ACRentOfferViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACRentOfferViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rent_car, parent, false)

        // All holders share the same fragment instance, so a selection from any row reaches it.
        return ACRentOfferViewHolder(view, offerSelectedListener)
    }

    override fun onBindViewHolder(holder: ACRentOfferViewHolder, position: Int) {
        holder.setDataSource(offerList[position])
    }

    override fun getItemCount(): Int {
        // The list is read here and at bind time, so its size has to stay in step with what the
        // adapter was last told.
        return offerList.count()
    }
}
