/*
 * Renders one ACPackage as a card every time packageData is assigned. The card shows either the
 * remote image or, without an image, the package name, plus one bullet row per additionalInfo
 * entry. The buy button shows the free text for a price of exactly 0.0 and the formatted price
 * otherwise. The tag appears only when tagText is set, and insurance-only packages get the darker
 * background.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemPackageBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.extensions.getSpannedHtml
import com.sytarex.a2go.main.data.models.ACPackage

class ACPackageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    var packageData: ACPackage? = null
        set(value) {
            field = value
            renderUi()
        }

    val binding = ItemPackageBinding.inflate(LayoutInflater.from(context), this, true)

    private fun renderUi() {
        packageData ?: return
        val imageUrl = packageData?.mainImageResource?.href
        if (imageUrl != null) {
            // INVISIBLE keeps the title's space in the layout while the image loads in its place.
            binding.titleTextView.visibility = View.INVISIBLE
            ACGlideHelper.loadImage(imageUrl, binding.imageView)
        } else {
            binding.imageView.visibility = View.GONE
            binding.titleTextView.text = packageData?.name
        }
        packageData?.additionalInfo?.forEach {
            // Each info string is parsed as HTML and appended as its own bullet row.
            binding.descriptionLinearLayout.addView(ACBulletTextView(context).apply {
                text = it.getSpannedHtml()
            })
        }
        binding.buyButton.text = if (packageData!!.price == 0.0) {
            context.getString(R.string.packages_free)
        } else {
            ACPriceFormatter().getSimplePriceText(packageData?.price!!, true)
        }
        val tagText = packageData?.tagText
        // INVISIBLE rather than GONE keeps the card height the same whether or not there is a tag.
        binding.specialTagView.visibility = if (tagText != null) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        binding.specialTagView.text = packageData?.tagText
        binding.rootLayout.setBackgroundResource(if (packageData?.isInsuranceOnly() == true) R.drawable.background_package_blue_dark else R.drawable.background_package_blue)
    }
}
