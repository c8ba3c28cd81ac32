/*
 * Stacks language rows in a LinearLayout, tracks each one in radioButtonLanguageList and makes a
 * tap check only the tapped row, like a radio group.
 */
package com.sytarex.a2go.main.features.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.sytarex.a2go.main.common.ACLanguage
import java.util.Locale

class ACLanguageRadioGroup(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var radioButtonLanguageList: MutableList<ACLanguageRadioButton> = mutableListOf()

    fun addRadioButton(
        language: ACLanguage,
        onRadioButtonChangedListener: (languageRadioButton: ACLanguageRadioButton) -> Unit
    ) {
        val languageRadioButton = ACLanguageRadioButton(context)
        // The callback fires only if the tapped row was not already checked, and it runs before
        // the checks change, so it still sees the old state.
        languageRadioButton.initData(language = language) {
            if (!languageRadioButton.isChecked) {
                onRadioButtonChangedListener.invoke(languageRadioButton)
            }

            // Set all Languages to unchecked
            for (i in 0 until radioButtonLanguageList.size) {
                radioButtonLanguageList[i].isChecked = false
            }

            // Only select the clicked RadioButton
            languageRadioButton.isChecked = true
        }
        radioButtonLanguageList.add(languageRadioButton)
        addView(languageRadioButton)
    }

    fun setSelectedLanguage(locale: Locale) {
        // singleOrNull gives null on no match or on several matches; the English fallback then
        // needs exactly one English row, or single throws. A locale whose language has no row
        // selects English.
        val radioButtonSelected = radioButtonLanguageList.singleOrNull { radioButton ->
            locale.language == radioButton.language.alphaCode
        } ?: radioButtonLanguageList.single { radioButton ->
            radioButton.language.alphaCode == ACLanguage.ENGLISH.alphaCode
        }
        radioButtonSelected.isChecked = true
    }

}
