/*
 * A custom row view that inflates its layout into itself and shows one language's icon and label
 * next to a check box.
 */
package com.sytarex.a2go.main.features.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.databinding.LayoutLanguageRadioBinding
import com.sytarex.a2go.main.common.ACLanguage

class ACLanguageRadioButton(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: LayoutLanguageRadioBinding
    lateinit var language: ACLanguage

    /**
     * The setter copies the value onto the check box, so the field and what is drawn stay in step;
     * ACLanguageRadioGroup is what sets it.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            binding.checkBox.isChecked = value
        }

    init {
        binding = LayoutLanguageRadioBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Must run before language is read, since it is lateinit; the listener goes on the container,
     * so a tap anywhere on the row triggers it.
     */
    fun initData(language: ACLanguage, listener: View.OnClickListener) {
        this.language = language
        binding.container.setOnClickListener(listener)
        binding.imageViewRadioButton.setImageDrawable(ContextCompat.getDrawable(context, language.icon))
        binding.textRadioButton.setText(language.text)
    }

}
