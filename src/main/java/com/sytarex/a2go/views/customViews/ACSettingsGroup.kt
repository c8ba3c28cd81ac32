/*
 * A vertical-or-horizontal container, per its LinearLayout settings, to which settings rows are
 * added one at a time in code. Each added row is configured, kept in a list and appended as the
 * last child view.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.sytarex.a2go.R

class ACSettingsGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var settingItems: MutableList<ACSettingsItem> = mutableListOf()

    /**
     * Returns the created row so the caller can adjust it further. The click callback receives
     * that same row.
     */
    fun addSettings(
        @DrawableRes drawable: Int,
        text: String,
        caption: String?,
        settingsClickedListener: ((ACSettingsItem) -> Unit)? = null
    ): ACSettingsItem {
        val item = ACSettingsItem(context)
        item.image = drawable
        item.text = text
        item.findViewById<TextView>(R.id.captionTextView).text = caption
        // The wrapper is installed even when the callback is null, in which case taps do nothing.
        item.listener = View.OnClickListener { settingsClickedListener?.invoke(item) }

        settingItems.add(item)
        addView(item)

        return item
    }
}
