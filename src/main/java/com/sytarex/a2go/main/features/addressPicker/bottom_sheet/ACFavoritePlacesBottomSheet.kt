/*
 * Shows favourite places from a StateFlow in a RecyclerView inside a bottom sheet. Callers must
 * call init, which stores the BottomSheetBehavior, starts collecting the flow and sets up
 * expand-on-tap. Each emitted list builds a fresh adapter, which is swapped in on the main thread.
 * After that the sheet hides if the list is empty and collapses otherwise. Collection is cancelled
 * on detach and restarted from startCollect on reattach.
 */
package com.sytarex.a2go.main.features.addressPicker.bottom_sheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.databinding.LayoutBottomSheetFavouritePlacesBinding
import com.sytarex.a2go.main.features.addressPicker.cache.ACFavoritePlace
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

class ACFavoritePlacesBottomSheet@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    internal lateinit var binding: LayoutBottomSheetFavouritePlacesBinding

    internal var adapter: ACFavouritePlacesRecyclerAdapter? = null

    private var collectJob: Job? = null

    /**
     * Kept so onAttachedToWindow can restart collection with the same flow, listener and color
     * after a detach.
     */
    private var startCollect: (() -> Job)? = null

    var behavior: BottomSheetBehavior<ACFavoritePlacesBottomSheet>? = null
        set(value) {
            // A null assignment is ignored, keeping the previous behavior.
            value ?: return
            field = value
            // peekHeight is in pixels.
            value.peekHeight = 150
            value.state = BottomSheetBehavior.STATE_COLLAPSED
        }

    init {
        binding =LayoutBottomSheetFavouritePlacesBinding.
        inflate(LayoutInflater.from(context),this,true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Does nothing before init, since startCollect is still null.
        if (collectJob?.isActive != true) collectJob = startCollect?.invoke()
    }

    override fun onDetachedFromWindow() {
        collectJob?.cancel()
        super.onDetachedFromWindow()
    }

    fun init(
        items: StateFlow<List<ACFavoritePlace>>,
        bottomSheetBehavior: BottomSheetBehavior<ACFavoritePlacesBottomSheet>,
        listener: ACFavoritePlaceClickListener,
        color: Int
    ) {
        behavior = bottomSheetBehavior
        initState(items, listener, color)
        initClickListener()
    }

    private fun initState(
        items: StateFlow<List<ACFavoritePlace>>,
        listener: ACFavoritePlaceClickListener,
        color: Int
    ) {
        // Stops any collection from an earlier init before its lambda is replaced.
        collectJob?.cancel()
        startCollect = {
            CoroutineScope(Dispatchers.Default).launch {
                // A StateFlow emits its current value first, so the list appears as soon as
                // collection starts.
                items.collect { list ->
                    adapter = ACFavouritePlacesRecyclerAdapter(list, listener, color)
                    withContext(Dispatchers.Main) {
                        collapse()
                        binding.recyclerViewFavourites.adapter = adapter
                    }
                }
            }
        }
        collectJob = startCollect?.invoke()

        binding.recyclerViewFavourites.layoutManager = LinearLayoutManager(context)
    }

    fun collapse() {
        behavior?.apply {
            // An empty list hides the sheet. A null adapter gives null rather than 0 here, so with
            // no emission yet the sheet collapses.
            state = if (adapter?.itemCount == 0)
                BottomSheetBehavior.STATE_HIDDEN
            else
                BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun initClickListener() {
        binding.containerBottomSheet.setOnClickListener {
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
