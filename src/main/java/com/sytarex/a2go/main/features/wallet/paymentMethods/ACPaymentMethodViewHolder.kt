/*
 * Binds one payment method to a list row. Setting paymentMethod redraws the name, balance suffix,
 * icon and the default and unverified indicators, while selected and clickListener each change a
 * single view directly. Because paymentMethod and selected both write the default indicator's
 * visibility, whichever is assigned last decides it. setUpAsAdd instead turns the row into an
 * entry for adding a new method.
 */
package com.sytarex.a2go.main.features.wallet.paymentMethods

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemPaymentMethodBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.data.models.ACPaymentMethod

class ACPaymentMethodViewHolder(private val binding: ItemPaymentMethodBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The listener is kept and attached to the whole row, so assigning null removes the row's
     * click handling.
     */
    var clickListener: View.OnClickListener? = null
        set(value) {
            field = value
            binding.rootLayout.setOnClickListener(value)
        }

    var paymentMethod: ACPaymentMethod? = null
        set(value) {
            field = value
            updateViews()
        }

    /**
     * When false the indicator becomes INVISIBLE and keeps its space, unlike updateViews, which
     * uses GONE for a non-default method.
     */
    var selected: Boolean = false
        set(value) {
            field = value
            binding.defaultMethodIndicatorView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }

    /**
     * Does nothing while paymentMethod is null, so the row keeps whatever it showed before.
     */
    private fun updateViews() {
        paymentMethod?.let {
            val name = it.getPrettyName(binding.root.context)
            // The suffix stays empty when there is no balance. With a balance, the row shows the
            // name followed by the formatted primary-currency amount in parentheses.
            var nameSuffix: String = ""
            if (it.balance != null) {
                nameSuffix = " (" + ACPriceFormatter().getOnlyPrimaryCurrencyText(it.balance!!) + ")"
            }
            binding.paymentMethodTextView.text = name + nameSuffix
            binding.paymentMethodImageView.setImageResource(it.getIconResource())
            binding.defaultMethodIndicatorView.visibility = if (it.default == true) View.VISIBLE else View.GONE
            // A null verified flag counts as unverified here, so the indicator is shown.
            binding.unverifiedMethodIndicatorView.visibility = if (it.verified == true) View.GONE else View.VISIBLE

            // There is no explanation when the method is not default and verified is true or null.
            // A default or explicitly unverified method gets a toast.
            if (it.default != true && it.verified != false) {
                binding.indicatorExplanationView.setOnClickListener(null)
            } else {
                // The toast text checks verified, not default. A verified method shows the default
                // message, and any other shows the unverified one, including a default method
                // whose flag is null.
                binding.indicatorExplanationView.setOnClickListener { _ ->
                    Toast.makeText(
                        itemView.context, if (it.verified == true) itemView.context.getString(R.string.payment_method_viewholder_default) else itemView.context.getString(
                            R.string.payment_method_viewholder_unverified
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Replaces the icon, tint and title with the add entry and hides both indicators.
     * paymentMethod and the click listener are left as they were.
     */
    public fun setUpAsAdd() {
        binding.paymentMethodImageView.setImageResource(R.drawable.ic_add_white)
        binding.paymentMethodImageView.imageTintList = ContextCompat.getColorStateList(itemView.context, R.color.grey_60)
        binding.paymentMethodTextView.text = itemView.context.getString(R.string.new_payment_method_title)
        binding.defaultMethodIndicatorView.visibility = View.GONE
        binding.unverifiedMethodIndicatorView.visibility = View.GONE
    }
}
