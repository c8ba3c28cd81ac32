/*
 * Renders one promoted merchant as a page: a background image, a small main image, the merchant's
 * name and its description. Assigning `merchant` reloads both images through `ACGlideHelper` and
 * resets both texts.
 */
package com.sytarex.a2go.delivery.features.merchantList.promotion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.sytarex.a2go.databinding.ViewFoodMerchantPromotionBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryMerchant
import com.sytarex.a2go.main.common.ACGlideHelper

class ACDeliveryMerchantPromotionView: FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var merchant: ACDeliveryMerchant? = null
        set(value) {
            field = value
            updateUi()
        }

    /**
     * This initializer runs during construction, before any caller can assign `merchant`, so
     * `updateUi` always finds the binding ready.
     */
    private val binding = ViewFoodMerchantPromotionBinding.inflate(LayoutInflater.from(context), this, true)

    private fun updateUi() {
        // Only the first additional image is used. A missing merchant, list or entry gives null
        // here.
        val backgroundImage: String? = merchant?.additionalImageResources?.getOrNull(0)?.href
        ACGlideHelper.loadImage(backgroundImage, binding.backgroundImageView)

        val imageUrl = merchant?.mainImageResource?.href
        ACGlideHelper.loadImage(imageUrl, binding.smallImageView)

        // A null merchant clears both text views.
        binding.titleTextView.text = merchant?.name
        binding.descriptionTextView.text = merchant?.description
    }

}
