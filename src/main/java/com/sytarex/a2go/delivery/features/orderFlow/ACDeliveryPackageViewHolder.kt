/*
 * Binds one package into a card row and reports taps on it to the listener. The click listener is
 * set once in init and reads packageItem, which setData replaces on every bind. A recycled holder
 * therefore always reports the package it currently shows, and a tap before the first bind does
 * nothing.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemFoodPackageBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.round

class ACDeliveryPackageViewHolder(
    private var foodMerchantListener: OnFoodPackageListener,
    itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemFoodPackageBinding.bind(itemView)
    private var packageItem: ACDeliveryPackage? = null

    interface OnFoodPackageListener {
        fun onOpenFoodPackageDetails(foodPackage: ACDeliveryPackage)
    }

    init {
        itemView.setOnClickListener {
            packageItem?.let {
                foodMerchantListener.onOpenFoodPackageDetails(it)
            }
        }
    }

    fun setData(foodPackage: ACDeliveryPackage) {
        this.packageItem = foodPackage
        ACGlideHelper.loadImage(foodPackage.mainImageResource?.href, binding.foodPackageImageView)
        binding.foodPackageTitleTextView.text = foodPackage.name
        binding.descriptionTextView.text = foodPackage.description
        // Count followed by the plural word for that count, e.g. 3 items gives "3 " plus the
        // quantity string chosen for 3.
        binding.quantityTextView.text =
            "${foodPackage.items.size} " + itemView.context.resources.getQuantityString(R.plurals.delivery_quantity, foodPackage.items.size)
        // The total price is rounded by the round extension, and the user's currency comes after
        // it.
        binding.priceTextView.text = "${foodPackage.totalPrice.round()} ${ACLoginManager.getUserCurrency()}"

        // Out-of-stock packages get a greyed-out card
        val cardBackgroundColorRes = if (foodPackage.inStock) R.color.white else R.color.grey_30
        binding.cardFood.setCardBackgroundColor(
            ContextCompat.getColor(itemView.context, cardBackgroundColorRes)
        )
    }
}
