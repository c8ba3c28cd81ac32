/*
 * Shows a centred two-part sentence whose wording depends on the current service type, read once
 * at construction. The first part is in a light colour. The second part is bold, underlined and
 * dark, and looks like a link. A tap anywhere on the view opens the terms and conditions screen.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.views.termsAndConditions.ACTermsAndConditionsActivity

class TermsTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        val text = SpannableString(getTermsPart1() + " " + getTermsPart2())
        // Spans start at part1 length + 1 to skip the joining space: with a 10-character part1,
        // the space is at index 10 and styling covers index 11 to the end.
        text.setSpan(UnderlineSpan(), getTermsPart1().length + 1, text.length, 0)
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_light)), 0, getTermsPart1().length, 0)
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_dark)), getTermsPart1().length + 1, text.length, 0)
        text.setSpan(StyleSpan(Typeface.BOLD), getTermsPart1().length + 1, text.length, 0)

        // The text is built only once, so a later change of the current service does not update
        // it.
        setText(text)
        gravity = Gravity.CENTER

        // The listener is on the whole view, not only on the underlined part.
        setOnClickListener {
            context.startActivity(Intent(context, ACTermsAndConditionsActivity::class.java))
        }
    }

    private fun getTermsPart1() : String {
        // For any service other than the three listed, both parts are empty and the view shows
        // only the single space.
        return when(ACAppPreferences.currentService) {
            ACServiceType.CarSharing -> context.getString(R.string.terms_text_sharing_part1)

            ACServiceType.CarRental -> context.getString(R.string.terms_text_rental_part1)

            ACServiceType.Delivery -> context.getString(R.string.terms_text_delivery_part1)

            else -> ""
        }
    }

    private fun getTermsPart2() : String {
        return when(ACAppPreferences.currentService) {
            ACServiceType.CarSharing -> context.getString(R.string.terms_text_sharing_part2)

            ACServiceType.CarRental -> context.getString(R.string.terms_text_rental_part2)

            ACServiceType.Delivery -> context.getString(R.string.terms_text_delivery_part2)

            else -> ""
        }
    }
}
