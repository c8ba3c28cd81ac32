/*
 * Menu row view showing an icon and a title. A tap anywhere on it runs onClick and then dismisses
 * the fragment stored in bottomSheetDialogFragment. Every constructor funnels into the
 * three-argument one, which inflates the layout.
 */
package com.sytarex.a2go.main.features.bottomSheetMenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.databinding.ItemBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ACBottomSheetMenuItem: ConstraintLayout{

     val binding: ItemBottomSheetBinding
     var onClick: (() -> Unit)? = null
     var bottomSheetDialogFragment: BottomSheetDialogFragment? = null

    constructor(
        context: Context,
        drawable: Int,
        title: String,
        onClick: (() -> Unit)? = null
    ) : this(context) {
        binding.iconImageView.setImageResource(drawable)
        binding.titleTextView.text = title
        // Assigned after the delegated constructor, which works because the listener reads onClick
        // at tap time, not at registration.
        this.onClick = onClick
    }

    constructor(
        context: Context,
    ) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr){
        // Inflating with attach set to true adds the layout as a child of this view.
        binding = ItemBottomSheetBinding.inflate(LayoutInflater.from(context), this, true)

        binding.rootLayout.setOnClickListener {
            onClick?.invoke()
            bottomSheetDialogFragment?.dismiss()
        }
    }
}
