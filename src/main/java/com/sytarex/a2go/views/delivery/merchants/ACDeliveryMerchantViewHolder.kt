/*
 * Binds one delivery merchant to a list row and reports taps on that row to an
 * OnFoodMerchantListener. Assigning merchant redraws the row's name, description and main image.
 */
package com.sytarex.a2go.views.delivery.merchants

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.models.delivery.ACDeliveryMerchant

class ACDeliveryMerchantViewHolder(private val foodMerchantListener: OnFoodMerchantListener, itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener {
            // A tap before any merchant has been assigned, or after it is reset to null, does
            // nothing.
            merchant?.let { foodMerchant ->
                foodMerchantListener.onOpenFoodMerchantPackages(foodMerchant)
            }
        }
    }

    /**
     * The setter redraws on every assignment, including assigning null, which clears both texts.
     */
    var merchant: ACDeliveryMerchant? = null
        set(value) {
            field = value
            updateUi()
        }

    private fun updateUi() {
        itemView.findViewById<TextView>(R.id.nameTextView).text = merchant?.name
        itemView.findViewById<TextView>(R.id.descriptionTextView).text = merchant?.description
        ACGlideHelper.loadImage(merchant?.mainImageResource?.href, itemView.findViewById<ImageView>(R.id.foodMerchantImageView))
    }

    /**
     * The host list implements this to react when a merchant row is tapped.
     */
    interface OnFoodMerchantListener {
        fun onOpenFoodMerchantPackages(foodMerchant: ACDeliveryMerchant)
    }
}
