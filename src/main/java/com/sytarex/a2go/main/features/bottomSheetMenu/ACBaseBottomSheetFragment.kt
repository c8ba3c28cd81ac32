/*
 * Base for bottom sheets that always open fully expanded and share one theme.
 */
package com.sytarex.a2go.main.features.bottomSheetMenu

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.sytarex.a2go.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class ACBaseBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet view exists only once the dialog is shown, so its state is set here; the !!
        // throws if no design_bottom_sheet frame is found.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (
                    dialogInterface as BottomSheetDialog
                    ).findViewById<View>(
                com.sytarex.a2go.R.id.design_bottom_sheet
            ) as? FrameLayout
            BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun getTheme(): Int {
        // Used by the dialog fragment when it builds the dialog.
        return R.style.BottomSheetWhiteNavigationBar
    }
}
