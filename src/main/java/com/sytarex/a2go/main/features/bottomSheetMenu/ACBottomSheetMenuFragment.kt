/*
 * Shows menu item views in an expanded bottom sheet with a titled header and a close button. Items
 * come in through newInstance and are kept in bottomSheetItems. onViewCreated then adds each item
 * to the container and hands it this fragment, so a tap on any item runs its action and dismisses
 * the sheet.
 */
package com.sytarex.a2go.main.features.bottomSheetMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutBottomSheetBinding

class ACBottomSheetMenuFragment : ACBaseBottomSheetFragment() {

    private var _binding: LayoutBottomSheetBinding? = null
    private val binding get() = _binding!!

    var bottomSheetItems: List<ACBottomSheetMenuItem>? = null

    companion object {
        fun newInstance(vararg items: ACBottomSheetMenuItem) = ACBottomSheetMenuFragment().apply {
            bottomSheetItems = items.toMutableList()
        }

        /**
         * Copies into a new list, so later changes to the caller's list are not seen here.
         */
        fun newInstance(items: List<ACBottomSheetMenuItem>) = ACBottomSheetMenuFragment().apply {
            bottomSheetItems = items.toMutableList()
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutBottomSheetBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerView.closeImageView.setOnClickListener {
            dismiss()
        }
        binding.headerView.titleTextView.text = getString(R.string.bottom_sheet_view_title)
        setUpBottomSheetItems()
    }


    private fun setUpBottomSheetItems(){
        // A null list leaves the container empty.
        bottomSheetItems?.forEach {
            it.bottomSheetDialogFragment = this
            binding.container.addView(it)
        }
    }
}
