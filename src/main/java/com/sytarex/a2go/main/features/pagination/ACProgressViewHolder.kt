package com.sytarex.a2go.main.features.pagination

import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemProgressBarBinding
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility

/**
 * ACProgressViewHolder is a RecyclerView.ViewHolder specifically designed
 * to display a progress bar (loading indicator) and handle pagination events.
 */
open class ACProgressViewHolder(
    private val binding: ItemProgressBarBinding,        // View binding reference for item_progress_bar layout
    private val paging: ACBasePagingAdapter.PagingInterface  // Pagination handler interface
) : RecyclerView.ViewHolder(binding.root) {

    // -----------------------------
    // Properties
    // -----------------------------

    /**
     * Indicates whether this ViewHolder is currently in loading state.
     *
     * Setting it updates the visibility of:
     * - ProgressBar (shown when loading)
     * - Error layout (shown when NOT loading)
     */
    var isLoading: Boolean = false
        set(value) {
            // The progress bar and the error layout are always shown exclusively of each other.
            field = value

            // If we are loading, hide the error layout
            binding.loadMoreErrorLayout.visibility = if (value) View.GONE else View.VISIBLE

            // Show ProgressBar when loading, hide when not loading
            binding.progressBar.visibility = if (value) View.VISIBLE else View.GONE
        }

    // -----------------------------
    // Initialization block
    // -----------------------------
    init {
        /*
         * Set the ProgressBar color:
         * Here, we apply avant_dark_blue color with MULTIPLY mode.
         */
        binding.progressBar.indeterminateDrawable.setColorFilterWithCompatibility(
            ContextCompat.getColor(itemView.context, R.color.avant_dark_blue),  // fetch color from resources
            PorterDuff.Mode.MULTIPLY  // multiply blending mode
        )

        /*
         * Set initial text for the "error" or "load more" TextView:
         * This indicates no internet or loading failed,
         * prompting user to retry loading the next page.
         */
        binding.loadMoreTextView.text = itemView.context.getString(R.string.error_view_error_no_internet_connection)

        /*
         * Set a click listener on the load more error layout:
         * When user clicks the error message,
         * - Show the ProgressBar
         * - Hide the error layout
         * - Trigger loading the next page of data
         */
        binding.loadMoreErrorLayout.setOnClickListener {
            // Retry swaps the views directly without setting isLoading, then requests the next
            // page. When the paging handler is the fragment, that request clears the stored error,
            // so the next bind shows the spinner.
            binding.progressBar.visibility = View.VISIBLE
            binding.loadMoreErrorLayout.visibility = View.GONE
            paging.loadNextPage()
        }
    }
}
