/*
 * Binds an extra that can only be switched on or off, showing its unit price and a checkbox whose
 * state comes from the adapter's selected list. Tapping anywhere on the row flips the checkbox and
 * passes the new state to the callback.
 */
package com.sytarex.a2go.carRental.features.offerDetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.databinding.ItemExtraBooleanBinding

class ACExtraViewHolderOptional(private val binding: ItemExtraBooleanBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(
        extra: ACRentExtra,
        selected: Boolean,
        shouldShowSeparator: Boolean,
        onExtraBoolSelected: (Boolean) -> Unit
    ) {
        binding.extraNameTextView.text = extra.name
        binding.extraPriceTextView.text =
            String.format("%.2f %s", extra.currentPrice, extra.currency)

        with(binding) {
            checkbox.isChecked = selected
            checkbox.setSelectedToGreen()
            lineSplitting.visibility = if (shouldShowSeparator) View.VISIBLE else View.GONE
            // Replaced on every bind, so a recycled row reports to the extra it now shows.
            root.setOnClickListener {
                checkbox.changeCheckedState()
                onExtraBoolSelected(checkbox.isChecked)
            }
        }
    }
}
