/*
 * Fills one ordered-item row: assigning item writes its quantity, name and price, with the
 * quantity multiplied by the package count given at construction.
 */
package com.sytarex.a2go.views.delivery.history.viewholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryItem

class ACDeliveryHistoryItemViewHolder(itemView: View, var quantityOfPackages: Int) : RecyclerView.ViewHolder(itemView) {

    var item: ACDeliveryItem? = null
        set(value) {
            field = value
            updateUi()
        }

    private fun updateUi() {
        // A missing item or quantity counts as 1. For example, quantity 2 in 3 packages shows "6
        // x".
        val quantity = (item?.quantity ?: 1) * quantityOfPackages
        itemView.findViewById<TextView>(R.id.quantityTextView).text = "$quantity x"
        itemView.findViewById<TextView>(R.id.titleTextView).text = item?.name
        itemView.findViewById<TextView>(R.id.priceTextView).text = "${item?.price} ${ACLoginManager.userCurrency}"
    }
}
