/*
 * Bottom-sheet panel that shows the signed-in user's favourite places in a list. init must be
 * called with the live Realm results, the sheet's behavior and a click listener. It wires up the
 * adapter and then sets the starting state. Whenever the results change, the sheet is hidden if
 * the adapter is empty and collapsed otherwise. Tapping the container expands it.
 */
package com.sytarex.a2go.views.addresspicker.bottom_sheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.databinding.LayoutBottomSheetFavouritePlacesBinding
import com.sytarex.a2go.views.addresspicker.cache.ACRealmFavoritePlace
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.realm.RealmResults

class ACFavoritePlacesBottomSheet @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var behavior: BottomSheetBehavior<ACFavoritePlacesBottomSheet>? = null
        set(value) {
            // Null is ignored, so the previous behavior stays in place.
            if (value == null) return
            field = value

            value.apply {
                peekHeight = 150
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

    private val binding = LayoutBottomSheetFavouritePlacesBinding.inflate(LayoutInflater.from(context), this, true)
    private var adapter: ACFavouritePlacesRealmAdapter? = null

    fun init(
            items: RealmResults<ACRealmFavoritePlace>?,
            bottomSheetBehavior: BottomSheetBehavior<ACFavoritePlacesBottomSheet>,
            listener: ACFavoritePlaceClickListener
    ) {
        // Assigning through the property applies the peek height and the collapsed state before
        // the adapter exists.
        behavior = bottomSheetBehavior
        adapter = ACFavouritePlacesRealmAdapter(items, listener)
        binding.recyclerViewFavourites.layoutManager = LinearLayoutManager(context)
        binding.recyclerViewFavourites.adapter = adapter

        // Must run after the adapter is assigned, because collapse reads the adapter's item count
        // to choose between hidden and collapsed.
        initState(items)
        initClickListener()
    }

    private fun initState(items: RealmResults<ACRealmFavoritePlace>?) {
        if (items == null || items.isEmpty()) collapse()

        // Every change, additions included, collapses the sheet again, even if the user had
        // expanded it.
        items?.addChangeListener { _ ->
            collapse()
        }
    }

    fun collapse() {
        behavior?.apply {
            // Example: an empty result list gives an itemCount of 0, so the sheet is hidden, while
            // one saved place makes it collapse to the peek height. If the adapter is null, the
            // comparison is false and the sheet collapses.
            state =
                if (adapter?.itemCount == 0)
                    BottomSheetBehavior.STATE_HIDDEN
                else
                    BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun initClickListener() {
        binding.containerBottomSheet.setOnClickListener { _ ->
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}
