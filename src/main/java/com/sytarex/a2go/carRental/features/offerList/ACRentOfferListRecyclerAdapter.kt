/*
 * Feeds a fixed list of offers into the RecyclerView with one ACRentOfferViewHolder per row, and
 * gives each holder the fragment to notify when its row is tapped.
 */
package com.sytarex.a2go.carRental.features.offerList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.databinding.ItemRentCarBinding

/**
 * Keeps the list it is given, which is the list the fragment sorted, and the row count follows its
 * size.
 */
class ACRentOfferListRecyclerAdapter(
    private val offerList: MutableList<ACRentOffer>,
    private val offerSelectedListener: ACRentOfferListFragment
) : RecyclerView.Adapter<ACRentOfferViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ACRentOfferViewHolder(
            ItemRentCarBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            offerSelectedListener
        )

    override fun onBindViewHolder(holder: ACRentOfferViewHolder, position: Int) {
        holder.setDataSource(offerList[position])
    }

    override fun getItemCount() = offerList.size
}
