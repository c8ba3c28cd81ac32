/*
 * Builds a settings section at runtime by appending rows to this LinearLayout in call order.
 * addButton creates a tappable ACSettingsItem and addCheckBox creates a toggling
 * ACSettingsRadioButton. Each method returns the new row so the caller can change it later.
 */
package com.sytarex.a2go.main.features.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes

class ACSettingsGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    fun addButton(
        @DrawableRes icon: Int,
        description: String,
        caption: String? = null,
        settingsClickedListener: ((ACSettingsItem) -> Unit)? = null
    ): ACSettingsItem {
        val acSettingsItem = ACSettingsItem(context)
        acSettingsItem.image = icon
        acSettingsItem.titleText = description
        // A null caption leaves the item's caption at its default empty text.
        caption?.apply {
            acSettingsItem.captionText = this
        }
        // Wraps the callback so it receives the item itself; with a null callback, taps still
        // register but do nothing.
        acSettingsItem.listener = View.OnClickListener {
            settingsClickedListener?.invoke(acSettingsItem)
        }
        addView(acSettingsItem)
        return acSettingsItem
    }

     fun addCheckBox(
         @DrawableRes icon: Int,
         title: String,
         isChecked: Boolean,
         onCheckChangeListener: (Boolean) -> Unit
     ): ACSettingsRadioButton {
        val acSettingsRadioButton = ACSettingsRadioButton(context)
        acSettingsRadioButton.setData(
            iconSrc = icon,
            title = title,
            onCheckChangeListener = onCheckChangeListener
        )
        // Setting the initial state through the property does not run onCheckChangeListener; only
        // a tap on the row does.
        acSettingsRadioButton.isChecked = isChecked
        addView(acSettingsRadioButton)
        return acSettingsRadioButton
    }
}
