/*
 * Shows a bottom sheet menu built from menu items passed to newInstance. After the view is
 * created, each item is given a reference to this fragment and is added as a view to the sheet's
 * container. The items are held only in a property and not in the arguments bundle.
 */
package com.sytarex.a2go.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.ACBaseBottomSheetFragment
import com.sytarex.a2go.views.customViews.ACBottomSheetMenuItem
import kotlinx.android.synthetic.main.layout_bottom_sheet.*

class ACBottomSheetMenuFragment : ACBaseBottomSheetFragment() {

    companion object {

        /**
         * The vararg array is copied into a list, and so is the list passed to the overload below
         * it.
         */
        fun newInstance(vararg items: ACBottomSheetMenuItem): ACBottomSheetMenuFragment {
            val fragment = ACBottomSheetMenuFragment()
            fragment.bottomSheetItems = items.toMutableList()
            return fragment
        }

        fun newInstance(items: List<ACBottomSheetMenuItem>): ACBottomSheetMenuFragment {
            val fragment = ACBottomSheetMenuFragment()
            fragment.bottomSheetItems = items.toMutableList()
            return fragment
        }
    }

    // It is read only in setUpBottomSheetItems, so it must be set before the view is created. If
    // it is null, the sheet shows only its title and close button.
    var bottomSheetItems: List<ACBottomSheetMenuItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeImageView.setOnClickListener { dismiss() }
        titleTextView.text = getString(R.string.bottom_sheet_view_title)

        setUpBottomSheetItems()
    }

    private fun setUpBottomSheetItems() {
        // Add all bottom sheet items to the container with setting the according bottom sheet dialog fragment.
        bottomSheetItems?.forEach {
            // Each item gets this fragment before it is added to the container.
            it.setBottomSheetDialogFragment(this)
            container.addView(it)
        }
    }

}
