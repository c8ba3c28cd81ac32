/*
 * Provides a reusable price row with a title, a formatted price and a separator line beneath it.
 * Inflating the layout in init has to happen first, because every property reads or writes the
 * inflated child views directly and keeps no state of its own. Its getters therefore always
 * reflect the views' current state.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.R

class ACRentOrderPriceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_order_rent_booking, this, true)
    }

    var title: String
        get() {
            return findViewById<TextView>(R.id.titleTextView).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.titleTextView).text = value
        }

    var isTitleBold: Boolean
        get() {
            return findViewById<TextView>(R.id.titleTextView).typeface.isBold
        }
        set(value) {
            findViewById<TextView>(R.id.titleTextView).typeface =
                Typeface.defaultFromStyle(if (value) Typeface.BOLD else Typeface.NORMAL)
        }

    var isSeparatorVisible: Boolean
        get() {
            return findViewById<View>(R.id.separatorView).visibility == View.VISIBLE
        }
        set(value) {
            // INVISIBLE, unlike GONE, keeps the separator's space in the layout, so hiding it does
            // not shift the rows below.
            findViewById<View>(R.id.separatorView).visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    var isSeparatorThick: Boolean
        get() {
            // Layout heights are in pixels, so thickness is judged from the raw height: any value
            // above 1, such as the 5 set below, reads as thick.
            return findViewById<View>(R.id.separatorView).layoutParams.height > 1
        }
        set(value) {
            // The modified params are assigned back because assigning layoutParams is what makes
            // the view request a new layout with the changed height.
            findViewById<View>(R.id.separatorView).layoutParams = findViewById<View>(R.id.separatorView).layoutParams.apply {
                height = if (value) 5 else 1
            }
        }

    fun setPrice(price: Double, currency: String) {
        // Formatting uses the default locale, so 12.5 with "EUR" gives "12.50 EUR", or "12,50 EUR"
        // where the comma is the decimal separator.
        findViewById<TextView>(R.id.priceTextView).text = "%.2f %s".format(price, currency)
    }
}
