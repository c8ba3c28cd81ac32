/*
 * Shows the selected payment method as a name and an icon, and optionally a "change" control.
 * Assigning paymentMethod redraws the view through updateUi. hideChangeButton hides the change
 * control right away and sets whether later assignments should show it again.
 */
package com.sytarex.a2go.main.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.databinding.LayoutSelectPaymentMethodBinding
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.data.models.ACPaymentMethod

class ACSelectPaymentMethodView @JvmOverloads constructor
(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
{

    // Each assignment, including one with the same value, refreshes the views. Assigning null
    // leaves whatever was shown before.
    var paymentMethod: ACPaymentMethod? = null
        set(value)
        {
            field = value
            updateUi()
        }

    private val binding = LayoutSelectPaymentMethodBinding.inflate(LayoutInflater.from(context), this, true)
    // Set only by hideChangeButton. It starts false, so updateUi never reveals the change control
    // until hideChangeButton(true) has been called.
    private var showChangeButton: Boolean = false

    private fun updateUi()
    {
        paymentMethod?.let {
            val name = it.getPrettyName(context)
            // Personal methods also show the current user's account balance. Text is limited to
            // one line there and two lines otherwise.
            if(it.isPersonal())
            {
                binding.paymentMethodTextView.text =
                    "$name (${ACPriceFormatter().getSimplePriceText(ACLoginManager.currentUser?.accountBalance!!)})"
                binding.paymentMethodTextView.maxLines = 1
            }
            else
            {
                binding.paymentMethodTextView.text = name
                binding.paymentMethodTextView.maxLines = 2
            }

            binding.paymentMethodImageView.setImageResource(it.getIconResource())

            // updateUi can only make the control visible. Hiding it is left to hideChangeButton.
            if(showChangeButton)
                binding.changeLinearLayout.visibility = View.VISIBLE
        }
    }

    fun hideChangeButton(showOnDataChange: Boolean)
    {
        showChangeButton = showOnDataChange
        binding.changeLinearLayout.visibility = View.GONE
    }

    fun setPaymentMethodTextColor(colorInt: Int)
    {
        binding.paymentMethodTextView.setTextColor(ContextCompat.getColor(context, colorInt))
    }
}
