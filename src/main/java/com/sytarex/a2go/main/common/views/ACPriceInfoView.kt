/*
 * Fills a price panel from a car pricing: a night text and a day text, each combining a minute
 * price and a mileage price, plus a bottom description. The description is the per-day label and
 * the maximum daily price; with showAdditionalInfo it is extended by optional included-km lines
 * and the minimum rent fee. The label is chosen from the remote-config promotion flag on each
 * call. The background color goes to the normal price layout rather than the root.
 */
package com.sytarex.a2go.main.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutPriceInfoBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.ACRemoteConfig
import com.sytarex.a2go.main.data.models.ACCarPricing

class ACPriceInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    private val binding: LayoutPriceInfoBinding = LayoutPriceInfoBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    override fun setBackgroundColor(color: Int) {
        binding.normalPriceLayout.setBackgroundColor(color)
    }

    /**
     * Precondition: pricePerKm, pricePerDayMin and maxDailyPrice must be non-null, and
     * minRentPrice too when showAdditionalInfo is true; otherwise the non-null assertions throw.
     */
    fun setDataSource(pricing: ACCarPricing, showAdditionalInfo: Boolean = false) {
        val rentText = if (ACRemoteConfig.getDailyDiscountPromotionEnabled()) {
            R.string.price_info_price_per_day_promotional
        } else {
            R.string.price_info_price_per_day
        }
        val priceFormatter = ACPriceFormatter()

        val nightRentText = priceFormatter.getMinuteAndMileagePriceText(
            minutePrice = pricing.pricePerNightMin, mileagePrice = pricing.pricePerKm!!
        )
        binding.nightRentTextView.text = nightRentText

        val dayRentText = priceFormatter.getMinuteAndMileagePriceText(
            minutePrice = pricing.pricePerDayMin!!, mileagePrice = pricing.pricePerKm
        )
        binding.dayRentTextView.text = dayRentText

        // Label and price are joined by one space, e.g. the per-day label followed by the
        // formatted maximum daily price.
        var bottomDescription = String.format(
            "%s %s", context.getString(rentText), priceFormatter.getSimplePriceText(pricing.maxDailyPrice!!)
        )

        if (showAdditionalInfo) {
            // The block appears only when included km is applied and an additional-km price
            // exists; otherwise it adds an empty string, e.g. amount 100 gives "100 km" and then
            // the per-km price, each pair preceded by a blank line.
            val includedKmText = if (pricing.includedKM?.applied == true && pricing.additionalKMPrice != null) {
                String.format(
                    "\n\n%s %s\n\n%s %s",
                    context.getString(R.string.price_info_included_km),
                    pricing.includedKM?.amount.toString() + " km",
                    context.getString(R.string.price_calculator_additional_km),
                    priceFormatter.getMileagePrice(pricing.additionalKMPrice)
                )
            } else {
                ""
            }

            // The minimum fee is always added when showAdditionalInfo is true, whether or not the
            // included-km block appears.
            val minimum = String.format(
                "\n\n%s %s",
                context.getString(R.string.price_calculator_minimum_rent_fee),
                priceFormatter.getSimplePriceText(pricing.minRentPrice!!)
            )
            // The order is fixed: the per-day line, then the included km and additional-km price,
            // then the minimum fee.
            bottomDescription = bottomDescription.plus(includedKmText).plus(minimum)
            binding.pricePerDayTextView.text = bottomDescription
        } else {
            binding.pricePerDayTextView.text = bottomDescription
        }
    }
}
