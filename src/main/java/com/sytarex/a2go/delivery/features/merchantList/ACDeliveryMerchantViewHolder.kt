/*
 * Binds one merchant row. Setting merchant immediately rewrites the name, description and image,
 * and a click reports the bound merchant to the listener.
 */
package com.sytarex.a2go.delivery.features.merchantList

import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFoodMerchantBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryMerchant
import com.sytarex.a2go.main.common.ACGlideHelper

class ACDeliveryMerchantViewHolder(
    private val foodMerchantListener: OnFoodMerchantListener,
    private val binding: ItemFoodMerchantBinding
) : RecyclerView.ViewHolder(binding.root) {

    var merchant: ACDeliveryMerchant? = null
        set(value) {
            field = value
            updateUi()
        }

    init {
        // The listener is attached once and reads merchant at click time, so a recycled holder
        // reports whatever it was last bound to. With no merchant bound, the click does nothing.
        binding.root.setOnClickListener {
            merchant?.let {
                foodMerchantListener.onOpenFoodMerchantPackages(it)
            }
        }
    }

    private fun updateUi() {
        binding.nameTextView.text = merchant?.name
        binding.descriptionTextView.text = merchant?.description

        ACGlideHelper.loadImage(merchant?.mainImageResource?.href, binding.foodMerchantImageView)
    }

    interface OnFoodMerchantListener {
        fun onOpenFoodMerchantPackages(foodMerchant: ACDeliveryMerchant)
    }
}
