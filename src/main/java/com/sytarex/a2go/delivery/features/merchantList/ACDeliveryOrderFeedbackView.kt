/*
 * Shows a summary of a finished delivery order for feedback: an order-number title plus address,
 * date, price and item lines, each opening with a coloured label. Assigning `order` triggers
 * `updateUi`, which builds each line's value and hands it to `setText` to colour the label part.
 */
package com.sytarex.a2go.delivery.features.merchantList

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutDeliveryOrderFeedbackBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.getDateAndTimeString
import com.sytarex.a2go.main.common.extensions.round
import java.util.Locale

class ACDeliveryOrderFeedbackView: FrameLayout {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    lateinit var binding: LayoutDeliveryOrderFeedbackBinding

    /**
     * Every assignment re-renders at once. Assigning null leaves the text from the previous order
     * on screen, because `updateUi` skips all work when `order` is null.
     */
    var order: ACDeliveryOrder? = null
        set(value) {
            field = value
            updateUi()
        }

    init {
        // The third argument `true` attaches the inflated layout to this view, so no separate
        // `addView` is needed.
        binding = LayoutDeliveryOrderFeedbackBinding.inflate(LayoutInflater.from(context), this, true)
        binding.ratingView.showText = false
    }

    private fun updateUi() {
        order?.let { order ->
            // Title shows the last six characters of the order id
            binding.titleTextView.text = context.getString(R.string.delivery_feedback_order_number) + " " + order.id.substring(order.id.length - 6).uppercase(Locale.getDefault())
            setText(binding.addressTextView, R.string.delivery_feedback_address, order.deliveryAddress?.fullAddressName)
            setText(binding.timeTextView, R.string.delivery_feedback_date, order.deliveryDate?.getDateAndTimeString())
            setText(binding.priceTextView, R.string.delivery_feedback_price, "${order.price.round()} ${ACLoginManager.userCurrency}")

            // Each package adds its own line that starts with a newline, so the list begins below
            // the label. For example, packages Soup ×2 and Tea ×1 give "\n    - Soup (2x)\n    -
            // Tea (1x)". A null or empty package list leaves the label with nothing after it.
            var itemsString = ""
            order.joinedPackages?.forEach { item ->
                itemsString += "\n" + "    - ${item.name} (${item.quantity}x)"
            }
            setText(binding.itemsTextView, R.string.delivery_feedback_items, itemsString)
        }
    }

    /**
     * Builds "label value" from a string resource and colours only the label with `text_dark`. A
     * null value becomes empty, leaving the label and a trailing space. For a 6-character label,
     * the span covers indices 0 to 6.
     */
    private fun setText(textView: TextView, prefixColored: Int, value: String?) {
        val prefix = context.getString(prefixColored)
        val text = "$prefix ${value.orEmpty()}"
        val spannableString = SpannableString(text)
        val color = ContextCompat.getColor(context, R.color.text_dark)
        spannableString.setSpan(ForegroundColorSpan(color), 0, prefix.length, 0)
        textView.text = spannableString
    }
}
