/*
 * Inflates the bullet-item layout into this constraint layout at construction and mirrors its text
 * property onto the layout's item text view.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.sytarex.a2go.databinding.LayoutBulletTextviewBinding

class ACBulletTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding = LayoutBulletTextviewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Setting text stores the value and pushes it straight into the inflated text view.
     */
    var text: CharSequence? = null
        set(value) {
            field = value
            binding.itemTextView.text = value
        }
}
