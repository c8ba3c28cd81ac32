/*
 * Renders one package as a card whenever packageData is assigned. The card shows either a
 * top-rounded image or the package name, then a bullet row for each info entry, a buy button
 * labelled free or with a price, an optional tag and a background that depends on the
 * insurance-only flag.
 */
package com.sytarex.a2go.views.packages

import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.extensions.spannedHtml
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.models.ACPackage
import com.sytarex.a2go.views.customViews.ACBulletTextView
import kotlinx.android.synthetic.main.item_package.view.*

class ACPackageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // Setting this, even to the same value, renders again at once; setting null returns early and
    // leaves the current content in place.
    var packageData : ACPackage? = null
        set(value) {
            field = value
            renderUi()
        }

    init {
        // Attaches item_package with this view as root so that the synthetic references used in
        // renderUi resolve before any data is set.
        LayoutInflater.from(context).inflate(R.layout.item_package, this, true)
    }

    private fun renderUi() {
        val packageData = this.packageData ?: return

        // An image URL takes precedence over the name. With a URL the title is made invisible but
        // keeps its space; without one the image is removed from layout and the name is shown.
        packageData.mainImageResource?.href?.let { imageUrl ->
            titleTextView.visibility = View.INVISIBLE
            setUpImageView()
            ACGlideHelper.loadImage(imageUrl, imageView)
        } ?: run {
            imageView.visibility = View.GONE
            titleTextView.text = this.packageData?.name
        }



        packageData?.additionalInfo?.let { descriptions ->
            for (description in descriptions) {
                // Each info string is parsed as HTML and added as its own bullet row, in list
                // order.
                descriptionLinearLayout.addView(
                    ACBulletTextView(context).apply {
                        text = description.spannedHtml
                    }
                )
            }
        }

        this.packageData!!.let { packageData ->
            if(packageData.price == 0.0) {
                buyButton.text = context.getString(R.string.packages_free)
            } else {
                val booking = context.getString(R.string.general_purchase)
                val price = "$booking\n${this.packageData?.price?.round()} ${ACLoginManager.getUserCurrency()}"
                val styledPrice = SpannableString(price)
                // The purchase label, from 0 up to booking.length, is drawn at 10dp. For example,
                // an 8-character label covers characters 0 to 7, and the second span bolds
                // everything from the newline through the currency.
                styledPrice.setSpan(
                    AbsoluteSizeSpan(10, true),
                    0,
                    booking.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                styledPrice.setSpan(
                    StyleSpan(Typeface.BOLD),
                    booking.length,
                    styledPrice.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                buyButton.text = styledPrice
            }
        }

        specialTagView.visibility = if (this.packageData?.tagText != null) View.VISIBLE else View.INVISIBLE
        specialTagView.text = this.packageData?.tagText

        rootLayout.setBackgroundResource(if(this.packageData?.isInsuranceOnly == true) R.drawable.background_package_blue_dark else R.drawable.background_package_blue)

    }

    /**
     * Setup imageViews bounds
     */
    private fun setUpImageView() {
        // The 16dp radius is also added to the height, so the rounded rectangle reaches that far
        // below the view. Its bottom corners fall outside the bounds, and only the top corners are
        // clipped round.
        val dpToPx = ACUtility.dpToPx(context, 16)
        imageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (outline != null) {
                    outline.setRoundRect(0, 0, view!!.width, view.height + dpToPx, dpToPx)
                }
            }
        }
        imageView.clipToOutline = true
    }



}
