/*
 * Fills a price panel with per-minute and per-kilometre rates for night and day rental, plus a
 * daily maximum price, each followed by the logged-in user's currency.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACRemoteConfig
import com.sytarex.a2go.models.ACCarPricing

class ACPriceInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_price_info, this, true)
    }

    /**
     * Colours only the inner price layout, leaving this view's own background as it was.
     */
    override fun setBackgroundColor(@ColorInt colorRes: Int) {
        findViewById<LinearLayout>(R.id.normalPriceLayout).setBackgroundColor(colorRes)
    }

    fun setDataSource(pricing: ACCarPricing, dailyMaxPrice: String) {
        val currency = ACLoginManager.userCurrency
        // A remote config flag chooses between the promotional and the regular per-day label.
        val pricePerDayRes = if (ACRemoteConfig.dailyDiscountPromotionEnabled)
            R.string.price_info_price_per_day_promotional else R.string.price_info_price_per_day

        // The night and day lines share pricePerKm and differ only in the per-minute price.
        findViewById<TextView>(R.id.nightRentTextView).text = String.format(
            "%s %s / min, %s %s / km",
            pricing.pricePerNightMin?.round(), currency, pricing.pricePerKm?.round(), currency
        )
        findViewById<TextView>(R.id.dayRentTextView).text = String.format(
            "%s %s / min, %s %s / km",
            pricing.pricePerDayMin?.round(), currency, pricing.pricePerKm?.round(), currency
        )
        // dailyMaxPrice is inserted exactly as given, between the chosen label and the currency.
        findViewById<TextView>(R.id.pricePerDayTextView).text = String.format(
            "%s %s %s", context.getString(pricePerDayRes), dailyMaxPrice, currency
        )
    }
}
