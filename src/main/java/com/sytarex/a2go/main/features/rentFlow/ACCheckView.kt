/*
 * Builds a checklist row whose checked state is held by the inner expand view. A tap anywhere on
 * the row layout toggles that state, and isChecked reads it back. setDataSource only copies the
 * step's title into the main text.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.databinding.LayoutChecklistItemBinding
import com.sytarex.a2go.main.data.models.ACCheckStep

class ACCheckView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: LayoutChecklistItemBinding = LayoutChecklistItemBinding.inflate(LayoutInflater.from(context), this, true)

    val isChecked: Boolean
        get() = binding.expandView.isChecked

    init {
        binding.rootLayout.setOnClickListener {
            binding.expandView.changeCheckedState()
        }
    }

    fun setText(text: String) {
        binding.mainTextView.text = text
    }

    fun setDataSource(step: ACCheckStep?) {
        // A null step leaves the current text unchanged.
        if (step == null) return
        setText(step.title)
    }
}
