/*
 * Binds a read-only row for an extra already included in the offer: only its name and a separator,
 * with no price or interaction.
 */
package com.sytarex.a2go.carRental.features.offerDetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.databinding.ItemExtraIncludedBinding

class ACExtraViewHolderIncluded(private val binding: ItemExtraIncludedBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(extra: ACRentExtra, showSeparator: Boolean) {
        binding.extraNameTextView.text = extra.name
        // INVISIBLE keeps the separator's space, unlike GONE in the other rows.
        binding.lineSplitting.visibility = if (showSeparator) View.VISIBLE else View.INVISIBLE
    }
}
