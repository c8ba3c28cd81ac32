/*
 * Footer row for a paging list that shows either a spinner while the next page loads or a tappable
 * no-connection message. Tapping the message switches back to the spinner and asks the paging
 * interface for the next page.
 */
package com.sytarex.a2go.views.customViews

import android.graphics.PorterDuff
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter

open class ACProgressViewHolder(itemView: View, private val paging: ACBasePagingAdapter.PagingInterface): RecyclerView.ViewHolder(itemView) {

    private var isLoading: Boolean = false

    fun isLoading() = this.isLoading

    /**
     * Keeps the spinner and the error layout mutually exclusive: true shows only the spinner,
     * false only the error.
     */
    fun setLoading(value : Boolean) {
        isLoading = value
        itemView.findViewById<ConstraintLayout>(R.id.loadMoreErrorLayout).visibility =
            if (value) View.GONE else View.VISIBLE
        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility =
            if (value) View.VISIBLE else View.GONE
    }

    init {
        // Tints the spinner's indeterminate drawable with a colour resource using MULTIPLY mode.
        itemView.findViewById<ProgressBar>(R.id.progressBar)
            .indeterminateDrawable
            .setColorFilterWithCompatibility(
                ContextCompat.getColor(itemView.context, R.color.avant_dark_blue),
                PorterDuff.Mode.MULTIPLY
            )

        itemView.findViewById<TextView>(R.id.loadMoreTextView).text =
            itemView.context.getString(R.string.error_view_error_no_internet_connection)

        // Tapping the error retries loading the next page
        itemView.findViewById<ConstraintLayout>(R.id.loadMoreErrorLayout).setOnClickListener {
            // The spinner replaces the error before the request is made, and a gone layout cannot
            // be tapped again.
            itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.loadMoreErrorLayout).visibility = View.GONE
            paging.loadNextPage()
        }
    }
}
