/*
 * Binds one delivery package to a card row. The card shows its image, name, description, item
 * count with a plural label, rounded total price with the user's currency, and a white or grey
 * background depending on stock. The bound package is kept so that a click on the row sends it to
 * the listener.
 */
package com.sytarex.a2go.views.delivery.order.viewholders

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryPackage

class ACDeliveryPackageViewHolder(private val foodMerchantListener: OnFoodPackageListener,
                                   itemView: View)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by setData, so clicks are ignored until the row has been bound.
     */
    private var packageItem: ACDeliveryPackage? = null

    init {
        // The handler reads packageItem when the click happens, so a reused row reports the
        // package it currently shows.
        itemView.setOnClickListener {
            packageItem?.also { foodPackage ->
                foodMerchantListener.onOpenFoodPackageDetails(foodPackage)
            }
        }
    }


    fun setData(foodPackage: ACDeliveryPackage) {
        packageItem = foodPackage

        ACGlideHelper.loadImage(foodPackage.mainImageResource?.href,
            itemView.findViewById(R.id.foodPackageImageView))

        itemView.findViewById<TextView>(R.id.foodPackageTitleTextView).text =
            foodPackage.name

        itemView.findViewById<TextView>(R.id.descriptionTextView).text =
            foodPackage.description

        // The count and the plural both use items.size; for 3 items the text is "3 " followed by
        // the plural form chosen for 3.
        itemView.findViewById<TextView>(R.id.quantityTextView).text =
            "${foodPackage.items.size} ${itemView.context.resources
                .getQuantityString(R.plurals.delivery_quantity, foodPackage.items.size)}"

        itemView.findViewById<TextView>(R.id.priceTextView).text =
            "${foodPackage.totalPrice.round()} ${ACLoginManager.getUserCurrency()}"

        // An out-of-stock package is shown on grey_30 instead of white.
        itemView.findViewById<CardView>(R.id.cardFood).
        setCardBackgroundColor(ContextCompat.getColor(itemView.context,
            if (foodPackage.inStock) R.color.white else R.color.grey_30))
    }


    interface OnFoodPackageListener {
        fun onOpenFoodPackageDetails(foodPackage: ACDeliveryPackage)
    }

}
