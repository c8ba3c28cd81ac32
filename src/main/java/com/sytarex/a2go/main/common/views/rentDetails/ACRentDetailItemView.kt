/*
 * Shows one title-value pair from the inflated rent-detail layout. setText fills both text views
 * and returns the view itself, so creating and filling it can be chained.
 */
package com.sytarex.a2go.main.common.views.rentDetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.sytarex.a2go.databinding.LayoutRentDetailBinding

class ACRentDetailItemView (context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle)
{

    private val binding   = LayoutRentDetailBinding.inflate(LayoutInflater.from(context), this, true)

    fun setText(title: String, value: String?) : ACRentDetailItemView {
        binding.titleTextView.text = title
        binding.valueTextView.text = value
        return this
    }

}
