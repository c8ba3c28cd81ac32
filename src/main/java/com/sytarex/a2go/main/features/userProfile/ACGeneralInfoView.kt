/*
 * A labelled value row built from an inflated layout binding. Its title comes from the infoTitle
 * XML attribute at construction, and callers set content and showAlert afterwards. The title and
 * content properties read and write their text views directly, with no backing field. Each
 * assignment to showAlert recolors the content text and shows or hides the alert badge.
 */
package com.sytarex.a2go.main.features.userProfile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutGeneralInfoBinding

class ACGeneralInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: LayoutGeneralInfoBinding = LayoutGeneralInfoBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String
        get() = binding.titleTextView.text.toString()
        set(value) {
            binding.titleTextView.text = value
        }

    var content: String?
        get() = binding.contentTextView.text.toString()
        set(value) {
            // Null content is displayed as "-", so reading content back afterwards returns "-"
            // rather than null.
            binding.contentTextView.text = value ?: "-"
        }

    var showAlert: Boolean = false
        set(value) {
            field = value
            val colorRes = if (field) R.color.red else R.color.grey_80
            binding.contentTextView.setTextColor(ContextCompat.getColor(context, colorRes))
            binding.alertBadge.visibility = if (field) View.VISIBLE else View.GONE
        }

    init {
        initAttrs(attrs)
        // The showAlert setter does not run for its false default, so the badge is hidden here.
        // The content color stays as the layout declares it until showAlert is first assigned.
        binding.alertBadge.visibility = View.GONE
    }

    private fun initAttrs(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ACGeneralInfoView)
        // A missing infoTitle attribute gives an empty title.
        title = typedArray.getString(R.styleable.ACGeneralInfoView_infoTitle) ?: ""
        typedArray.recycle()
    }
}
