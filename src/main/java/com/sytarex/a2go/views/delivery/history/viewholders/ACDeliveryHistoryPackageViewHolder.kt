/*
 * Shows one ordered package as a card whose inner item list starts collapsed at 220 dp under a
 * gradient and expands to wrap its content when the dummy view is tapped. setData rebinds the card
 * and resets the height, gradient and arrow to the collapsed state, so a recycled holder does not
 * carry another package's expanded state. showOrHidePackageDetails flips isCollapsed and applies
 * the matching height, gradient and arrow angle. The item adapter is built with the package
 * quantity, so each item row multiplies its count by it.
 */
package com.sytarex.a2go.views.delivery.history.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.models.delivery.ACDeliveryOrderedPackage
import com.sytarex.a2go.views.adapters.ACDeliveryHistoryItemsAdapter

class ACDeliveryHistoryPackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var packageItem: ACDeliveryOrderedPackage? = null

    /**
     * True means the 220 dp collapsed state; setData sets it back to true on every bind.
     */
    private var isCollapsed: Boolean = true

    init {
        itemView.findViewById<View>(R.id.dummyView).setOnClickListener { showOrHidePackageDetails() }
    }

    private fun showOrHidePackageDetails() {
        isCollapsed = !isCollapsed
        val params = itemView.findViewById<RecyclerView>(R.id.recyclerViewFood).layoutParams
        // Collapsed uses ACUtility.dpToPx on 220; expanded uses WRAP_CONTENT, so the list grows to
        // hold all its rows.
        val newHeight = if (isCollapsed) ACUtility.dpToPx(itemView.context, 220) else ViewGroup.LayoutParams.WRAP_CONTENT
        val gradientVisibility = if (isCollapsed) View.VISIBLE else View.GONE
        // The arrow points at 90 degrees when collapsed and -90 when expanded, animated over 250
        // ms.
        val degrees = if (isCollapsed) 90f else -90f

        params.height = newHeight

        itemView.findViewById<View>(R.id.gradientRecyclerView).visibility = gradientVisibility
        itemView.findViewById<ImageView>(R.id.imageArrowItems).animate().rotation(degrees).setDuration(250).start()
        // Assigning the params back makes the view request a new layout; changing the height field
        // alone does not.
        itemView.findViewById<RecyclerView>(R.id.recyclerViewFood).layoutParams = params

    }

    fun setData(foodPackage: ACDeliveryOrderedPackage) {
        this.packageItem = foodPackage
        isCollapsed = true
        itemView.findViewById<TextView>(R.id.foodPackageTitleTextView).text = foodPackage.name
        // Each bind installs a fresh LinearLayoutManager and, below, a fresh adapter.
        itemView.findViewById<RecyclerView>(R.id.recyclerViewFood).layoutManager = LinearLayoutManager(itemView.context)
        val params = itemView.findViewById<RecyclerView>(R.id.recyclerViewFood).layoutParams
        params.height = ACUtility.dpToPx(itemView.context, 220)
        itemView.findViewById<RecyclerView>(R.id.recyclerViewFood).layoutParams = params
        // The package quantity given to the adapter is the multiplier each item row applies to its
        // own quantity.
        val adapter = ACDeliveryHistoryItemsAdapter(foodPackage.quantity)
        itemView.findViewById<RecyclerView>(R.id.recyclerViewFood).apply { this.adapter = adapter }
        adapter.setItems(foodPackage.items)
        itemView.findViewById<TextView>(R.id.quantityPackagesTextView).text = "${foodPackage.quantity} ${itemView.context.resources.getQuantityString(R.plurals.delivery_package_quantity, foodPackage.quantity)}"
        // Example: 4 items in a package ordered 2 times give 8, shown with the delivery_quantity
        // plural for 8.
        val quantity = foodPackage.items.size * foodPackage.quantity
        itemView.findViewById<TextView>(R.id.quantityTextView).text = "$quantity ${itemView.context.resources.getQuantityString(R.plurals.delivery_quantity, quantity)}"
        itemView.findViewById<View>(R.id.gradientRecyclerView).visibility = View.VISIBLE
        // Cancelling first stops an arrow animation from a previous bind from finishing after the
        // reset to 90 degrees.
        itemView.findViewById<ImageView>(R.id.imageArrowItems).animate().cancel()
        itemView.findViewById<ImageView>(R.id.imageArrowItems).rotation = 90f
    }

}
