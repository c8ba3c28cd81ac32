/*
 * Shows the selected payment method and an optional "change" control. Assigning paymentMethod
 * redraws the label and icon through updateUi. hideChangeButton hides the control at once and
 * records whether the next non-null assignment should show it again. Call it before assigning a
 * method for that choice to take effect.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACPaymentMethod

class ACSelectPaymentMethodView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_select_payment_method, this, true)
    }

    /**
     * Only updateUi reads this flag, and only hideChangeButton writes it.
     */
    private var showChangeButton = false

    var paymentMethod: ACPaymentMethod? = null
        set(value) {
            field = value
            updateUi()
        }

    /**
     * A null method leaves the label, icon and change control as they were.
     */
    private fun updateUi() {
        paymentMethod?.let { method ->
            if (method.isPersonal) {
                // Personal methods append the current user's rounded account balance and currency
                // in parentheses, and are held to one line. Other methods may wrap to two lines.
                val personalCash = "${method.prettyName} (${ACLoginManager.currentUser?.accountBalance?.round()} ${ACLoginManager.userCurrency})"
                findViewById<TextView>(R.id.paymentMethodTextView).text = personalCash
                findViewById<TextView>(R.id.paymentMethodTextView).maxLines = 1
            } else {
                findViewById<TextView>(R.id.paymentMethodTextView).text = method.prettyName
                findViewById<TextView>(R.id.paymentMethodTextView).maxLines = 2
            }
            findViewById<ImageView>(R.id.paymentMethodImageView).setImageResource(method.iconResource)
            // The control is only ever made visible here. When the flag is false it stays in
            // whatever state hideChangeButton or the layout left it.
            if (showChangeButton) {
                findViewById<LinearLayout>(R.id.changeLinearLayout).visibility = View.VISIBLE
            }
        }
    }

    fun hideChangeButton(showOnDataChange: Boolean) {
        showChangeButton = showOnDataChange
        findViewById<LinearLayout>(R.id.changeLinearLayout).visibility = View.GONE
    }

}
