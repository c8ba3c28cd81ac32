/*
 * Row in a bottom sheet menu with an icon and a title. Tapping it runs the given action and then
 * dismisses the dialog fragment assigned to it.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.sytarex.a2go.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.item_bottom_sheet.view.*

class ACBottomSheetMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var bottomSheetDialogFragment: BottomSheetDialogFragment? = null
    var onClick: (() -> Unit)? = null

    // Delegating to this(context) runs init first, so the inflated icon and title views exist
    // before they are filled.
    constructor(context: Context, drawable: Int, title: String, onClick: (() -> Unit)? = null) : this(context) {
        this.onClick = onClick
        iconImageView.setImageResource(drawable)
        titleTextView.text = title
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, this, true)
        // The action runs before the dismissal. If either property is unset, that step is simply
        // skipped.
        rootLayout.setOnClickListener {
            onClick?.invoke()
            bottomSheetDialogFragment?.dismiss()
        }
    }
}
