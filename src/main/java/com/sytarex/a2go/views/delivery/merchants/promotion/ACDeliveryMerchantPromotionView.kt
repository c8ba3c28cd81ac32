/*
 * A card view for promoting a single merchant. It shows the merchant's first additional image as a
 * background, the main image as a small picture, and the name and description. Setting merchant
 * redraws all four.
 */
package com.sytarex.a2go.views.delivery.merchants.promotion

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.models.delivery.ACDeliveryMerchant

class ACDeliveryMerchantPromotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflation runs before any merchant can be set, so the views that updateUi looks up
        // already exist.
        LayoutInflater.from(context).inflate(R.layout.view_food_merchant_promotion, this, true)
    }

    var merchant: ACDeliveryMerchant? = null
        set(value) {
            field = value
            updateUi()
        }

    private fun updateUi() {
        // The background uses only the first additional image. getOrNull gives null when the list
        // is empty or missing.
        ACGlideHelper.loadImage(merchant?.additionalImageResources?.getOrNull(0)?.href, findViewById<ImageView>(R.id.backgroundImageView))
        ACGlideHelper.loadImage(merchant?.mainImageResource?.href, findViewById<ImageView>(R.id.smallImageView))
        findViewById<TextView>(R.id.titleTextView).text = merchant?.name
        findViewById<TextView>(R.id.descriptionTextView).text = merchant?.description
    }
}
