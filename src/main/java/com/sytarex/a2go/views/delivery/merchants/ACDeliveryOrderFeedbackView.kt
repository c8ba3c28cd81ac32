/*
 * Shows a summary of a delivery order: a short order number, address, delivery date, price with
 * the user's currency, and the ordered packages. Setting order fills these views. Every line
 * except the title starts with a localized label drawn in the text_dark color.
 */
package com.sytarex.a2go.views.delivery.merchants

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getDateAndTimeString
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.views.customViews.ACRatingView

class ACDeliveryOrderFeedbackView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    var order: ACDeliveryOrder? = null
        set(value) {
            field = value
            updateUi()
        }

    init {
        // The layout is attached to this view, so the findViewById calls below search its inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_delivery_order_feedback, this, true)
        // The rating widget's text is turned off once here and is never changed by order updates.
        findViewById<ACRatingView>(R.id.ratingView).showText = false
    }

    private fun updateUi() {
        // A null order returns early and leaves whatever the previous order displayed.
        order ?: return
        // Only the last six characters of the order id are shown
        findViewById<TextView>(R.id.titleTextView).text = "${context.getString(R.string.delivery_feedback_order_number)} ${order!!.id.substring(order!!.id.length - 6).toUpperCase()}"
        setText(findViewById(R.id.addressTextView), R.string.delivery_feedback_address, order?.deliveryAddress?.fullAddressName)
        setText(findViewById(R.id.timeTextView), R.string.delivery_feedback_date, order?.deliveryDate?.getDateAndTimeString())
        setText(findViewById(R.id.priceTextView), R.string.delivery_feedback_price, "${order?.price?.round()} ${ACLoginManager.getUserCurrency()}")
        // Each package becomes its own indented line; for example, two packages give "\n    -
        // Pizza (2x)\n    - Soda (1x)". The result is empty when the order has no packages.
        var items = ""
        order?.joinedPackages?.forEach { joinedPackage ->
            items += "\n    - ${joinedPackage.name} (${joinedPackage.quantity}x)"
        }
        // Items start with a newline, so the list begins under its label.
        setText(findViewById(R.id.itemsTextView), R.string.delivery_feedback_items, items)
    }

    /**
     * Writes "prefix value" into textView and colors only the label part.
     */
    private fun setText(textView: TextView, prefixRes: Int, value: String?) {
        val prefix = context.getString(prefixRes)
        val spanText = SpannableString("$prefix $value")
        val color = ContextCompat.getColor(context, R.color.text_dark)
        // The span covers indices 0 until prefix.length; for example, a six-letter label colors
        // characters 0 to 5 and leaves the space and the value in the default color.
        spanText.setSpan(ForegroundColorSpan(color), 0, prefix.length, 0)
        textView.text = spanText
    }
}
