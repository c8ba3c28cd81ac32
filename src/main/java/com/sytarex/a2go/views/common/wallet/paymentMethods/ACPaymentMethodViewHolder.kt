/*
 * Binds one payment method to a list row. Assigning paymentMethod redraws the name, balance, icon
 * and indicator views, and clickListener wires taps on the row's card. The selected flag shows or
 * hides the default indicator, while setUpAsAdd turns the row into an add-new-method entry
 * instead. Every view is looked up by id on each write.
 */
package com.sytarex.a2go.views.common.wallet.paymentMethods

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACPaymentMethod

class ACPaymentMethodViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * Setting a non-null value redraws the row at once; setting null leaves whatever the views
     * showed before.
     */
    var paymentMethod: ACPaymentMethod? = null
        set(value) {
            field = value
            updateViews()
        }

    var clickListener: View.OnClickListener? = null
        set(value) {
            field = value
            itemView.findViewById<CardView>(R.id.rootLayout).setOnClickListener(value)
        }

    /**
     * Writes the same indicator view as updateViews, so whichever of the two runs last decides its
     * visibility; false makes it INVISIBLE and keeps its space, unlike the GONE used in
     * updateViews.
     */
    var selected: Boolean = false
        set(value) {
            field = value
            itemView.findViewById<View>(R.id.defaultMethodIndicatorView).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }

    private fun updateViews() {
        // The text is the pretty name, followed by the balance in parentheses when one exists; for
        // example, prettyName Visa and balance 12.5 give "Visa (12.5)".
        this.paymentMethod?.let { paymentMethod ->
            itemView.findViewById<TextView>(R.id.paymentMethodTextView).text = "${paymentMethod.prettyName}${if (paymentMethod.balance != null) " (${paymentMethod.balance})" else ""}"
            itemView.findViewById<ImageView>(R.id.paymentMethodImageView).setImageResource(paymentMethod.getIconResource())
            itemView.findViewById<View>(R.id.defaultMethodIndicatorView).visibility = if (paymentMethod.default == true) View.VISIBLE else View.GONE
            // A verified value of null counts as unverified here, so the warning shows unless
            // verified is exactly true.
            itemView.findViewById<View>(R.id.unverifiedMethodIndicatorView).visibility = if (paymentMethod.verified == true) View.GONE else View.VISIBLE
            // Explanation taps are wired only when the method is default or verified is exactly
            // false; otherwise any listener left from an earlier binding of this row is cleared.
            if (!(paymentMethod.default == true || paymentMethod.verified == false)) {
                itemView.findViewById<View>(R.id.indicatorExplanationView).setOnClickListener(null)
            } else {
                itemView.findViewById<View>(R.id.indicatorExplanationView).setOnClickListener {
                    // A verified method reaching this point is a default one and gets the default
                    // explanation; every other method gets the unverified explanation.
                    Toast.makeText(itemView.context, if (paymentMethod.verified == true) itemView.context.getText(R.string.payment_method_viewholder_default).toString() else itemView.context.getString(
                        R.string.payment_method_viewholder_unverified), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Leaves paymentMethod and any listener on the explanation view as they were, and tints the
     * icon grey.
     */
    fun setUpAsAdd() {
        itemView.findViewById<ImageView>(R.id.paymentMethodImageView).setImageResource(R.drawable.ic_add_white)
        itemView.findViewById<ImageView>(R.id.paymentMethodImageView).imageTintList = ContextCompat.getColorStateList(itemView.context, R.color.grey_60)
        itemView.findViewById<TextView>(R.id.paymentMethodTextView).text = itemView.context.getString(R.string.new_payment_method_title)
        itemView.findViewById<View>(R.id.defaultMethodIndicatorView).visibility = View.GONE
        itemView.findViewById<View>(R.id.unverifiedMethodIndicatorView).visibility = View.GONE
    }
}
