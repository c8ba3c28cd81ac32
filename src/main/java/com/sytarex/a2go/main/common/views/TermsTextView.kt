/*
 * Shows a centered, tappable terms notice whose wording depends on
 * ACAppPreferences.currentService, and opens ACTermsAndConditionsActivity when tapped. The init
 * block joins two service-specific string parts with one space. It then styles the first part in
 * text_light and the second part underlined, bold and in text_dark. The service is read only
 * during construction, so a later change of service does not update a view that already exists.
 */
package com.sytarex.a2go.main.common.views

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
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.termsAndConditions.ACTermsAndConditionsActivity

class TermsTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr){

    init {
        // Part one covers indices 0 until len1, the joining space sits at len1, and part two runs
        // from len1 + 1 to the end. For example, parts of 5 and 7 characters give a 13-character
        // string, with part two styled over 6 until 13 and the space left unstyled.
        val spannableString = SpannableString("${getTermsPart1()} ${getTermsPart2()}")
        spannableString.setSpan(UnderlineSpan(), getTermsPart1().length + 1, spannableString.length, 0)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_light)), 0, getTermsPart1().length, 0)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_dark)), getTermsPart1().length + 1, spannableString.length, 0)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), getTermsPart1().length + 1, spannableString.length, 0)
        setText(spannableString)
        gravity = Gravity.CENTER
        setOnClickListener {
            context.startActivity(Intent(context, ACTermsAndConditionsActivity::class.java))
        }
    }

    /**
     * Any service other than the four listed yields an empty part, so the view then shows only the
     * single space.
     */
    private fun getTermsPart1() = when(ACAppPreferences.currentService){
        ACServiceType.CarSharing -> context.getString(R.string.terms_text_sharing_part1)
        ACServiceType.CarRental -> context.getString(R.string.terms_text_rental_part1)
        ACServiceType.Delivery -> context.getString(R.string.terms_text_delivery_part1)
        ACServiceType.Courier -> context.getString(R.string.terms_text_courier_part1)
        else -> ""
    }

    private fun getTermsPart2() = when(ACAppPreferences.currentService){
        ACServiceType.CarSharing -> context.getString(R.string.terms_text_sharing_part2)
        ACServiceType.CarRental -> context.getString(R.string.terms_text_rental_part2)
        ACServiceType.Delivery -> context.getString(R.string.terms_text_delivery_part2)
        ACServiceType.Courier -> context.getString(R.string.terms_text_courier_part2)
        else -> ""
    }


}
