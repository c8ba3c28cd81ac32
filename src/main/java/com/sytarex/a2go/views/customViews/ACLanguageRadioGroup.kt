/*
 * Holds a set of language buttons that act as one single-choice group. addRadioButton creates each
 * button, keeps it in a list and adds it as a child. A click unchecks every listed button and then
 * checks the clicked one. setSelectedLanguage checks the button whose language matches a locale,
 * or falls back to "en".
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.util.Locale

class ACLanguageRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var radioButtonLanguageList: MutableList<ACLanguageRadioButton> = mutableListOf()

    fun addRadioButton(
        drawable: Int,
        language: String,
        onRadioButtonChangedListener: (buttonId: ACLanguageRadioButton) -> Unit
    ) {
        val radioButton = ACLanguageRadioButton(context)
        radioButton.image = drawable
        radioButton.language = language
        radioButton.listener = OnClickListener {
            // The callback fires only when the clicked button was not already checked, so clicking
            // the current choice again reports nothing.
            if (!radioButton.isChecked) {
                onRadioButtonChangedListener(radioButton)
            }
            radioButtonLanguageList.forEach { it.isChecked = false }
            radioButton.isChecked = true
        }
        radioButtonLanguageList.add(radioButton)
        addView(radioButton)
    }

    fun setSelectedLanguage(locale: Locale) {
        // singleOrNull returns null both when no button matches and when two share the language,
        // so either case falls back to "en". single then throws unless exactly one "en" button was
        // added.
        val selectedLocaleLanguage =
            radioButtonLanguageList.singleOrNull {
                locale.language == it.language
            } ?: radioButtonLanguageList.single { it.language == "en" }

        selectedLocaleLanguage.isChecked = true
    }

}
