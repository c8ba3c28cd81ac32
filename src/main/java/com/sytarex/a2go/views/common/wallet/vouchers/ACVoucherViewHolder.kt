/*
 * Binds one voucher to an item view: assigning the voucher property immediately redraws the value,
 * the campaign name, the validity dates and a corner badge. The value combines the rounded current
 * amount with the logged-in user's currency. The validity text is built from a string resource and
 * parsed as HTML. The badge waits for the view's pre-draw pass so that the drawable can be sized
 * from the measured image view.
 */
package com.sytarex.a2go.views.common.wallet.vouchers

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getDateString
import com.sytarex.a2go.extensions.getSpannedHtml
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACVoucher
import com.sytarex.a2go.views.customViews.BadgeCornerDrawable
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ACVoucherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        // Bold is applied once per holder here rather than on every render, and recycled holders
        // keep this typeface.
        itemView.findViewById<TextView>(R.id.valueTextView).setTypeface(null, Typeface.BOLD)
    }

    /**
     * Assigning a voucher, even the same one again, triggers render, so the adapter only needs to
     * set this property to rebind the row.
     */
    var voucher: ACVoucher? = null
        set(value) {
            field = value
            render()
        }

    private fun render() {
        val valueString =
            "${voucher?.value?.current?.round()} ${ACLoginManager.getUserCurrency()}"
        itemView.findViewById<TextView>(R.id.valueTextView).text = itemView.context.getString(
            R.string.wallet_voucher_value,
            valueString
        )

        itemView.findViewById<TextView>(R.id.titleTextView).text = voucher?.campaign?.name

        val startDate: String? = voucher?.validFrom?.getDateString()
        val endDate: String? = voucher?.validTill?.getDateString()

        itemView.findViewById<TextView>(R.id.validityTextView).text =
            itemView.context.getString(
                R.string.wallet_vouchers_validity,
                startDate,
                endDate
            ).getSpannedHtml()

        // An exception from finding the view or registering the listener is recorded to
        // Crashlytics and swallowed, so the rest of the row still shows. Code in the listener body
        // runs later, outside this try.
        try {
            val badgeImageView = itemView.findViewById<ImageView>(R.id.badgeImageView)

            // Draw the badge only once the view has been laid out, so its size is known.
            OneShotPreDrawListener.add(badgeImageView) {
                // Width and height are read at pre-draw time, so they are the laid-out pixel size
                // of the badge view.
                val drawable = BadgeCornerDrawable(
                    badgeImageView.width,
                    badgeImageView.height,
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.yellow
                    )
                )
                itemView.findViewById<ImageView>(R.id.badgeImageView).setImageDrawable(drawable)
            }
        } catch (exc: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exc)
        }
    }
}
