/*
 * Shows one voucher row. Assigning `voucher` immediately fills in the formatted value, the
 * campaign name and the HTML validity text. It then waits for the badge view's first pre-draw,
 * when its laid-out width and height are known, and sets a corner drawable of that exact size on
 * it.
 */
package com.sytarex.a2go.main.features.wallet.vouchers

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemVoucherBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.extensions.getDateAndTimeString
import com.sytarex.a2go.main.common.extensions.getSpannedHtml
import com.sytarex.a2go.main.data.models.ACVoucher
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ACVoucherViewHolder(val binding: ItemVoucherBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Applied once per holder, so rebinding does not need to repeat it.
        binding.valueTextView.setTypeface(null, Typeface.BOLD)
    }

    /**
     * Every assignment re-renders the row. Assigning null returns early and leaves the previous
     * voucher's content on screen.
     */
    var voucher: ACVoucher? = null
        set(value) {
            field = value
            render()
        }

    private fun render() {
        if (voucher == null)
            return

        // The value is formatted with the voucher's own currency and then inserted into the
        // localized template.
        binding.valueTextView.text = itemView.context.getString(
            R.string.wallet_voucher_value,
            ACPriceFormatter(voucher!!.currency).getSimplePriceText(voucher?.value?.current!!)
        )
        binding.titleTextView.text = voucher?.campaign?.name

        val validFrom = voucher?.validFrom?.getDateAndTimeString()
        val validTill = voucher?.validTill?.getDateAndTimeString()
        binding.validityTextView.text = itemView.context.getString(R.string.wallet_vouchers_validity, validFrom, validTill).getSpannedHtml()

        try {
            // Before layout the view's size is zero. Waiting for pre-draw gives the drawable real
            // dimensions to compute its triangle and star from.
            binding.badgeImageView.doOnPreDraw {
                val background = ACBadgeCornerDrawable(
                    it.width.toFloat(),
                    it.height.toFloat(),
                    ContextCompat.getColor(itemView.context, R.color.yellow)
                )
                binding.badgeImageView.setImageDrawable(background)
            }
        } catch (ex: Exception) {
            // The exception is reported to Crashlytics and not rethrown, so the row still shows
            // its text fields.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }
}
