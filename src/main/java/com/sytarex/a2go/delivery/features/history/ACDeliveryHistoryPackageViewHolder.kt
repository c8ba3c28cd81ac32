/*
 * Binds one ordered package in an order's details: its title, a nested list of its items, and
 * package and item counts. The nested list starts clipped to 220dp with a gradient overlay, and
 * tapping the overlay area toggles between that height and full wrap-content height. The collapse
 * flag lives in the holder, and RecyclerView reuses holders across packages, so setData resets it.
 */
package com.sytarex.a2go.delivery.features.history

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemFoodHistoryPackageBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrderedPackage
import com.sytarex.a2go.main.common.ACUtility

class ACDeliveryHistoryPackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemFoodHistoryPackageBinding.bind(itemView)

    private var isCollapsed = true
    private var packageItem: ACDeliveryOrderedPackage? = null

    init {
        binding.dummyView.setOnClickListener {
            showOrHidePackageDetails()
        }
    }

    /**
     * The item count shown is the package's item list size times its quantity; for example, 3
     * items in a package ordered 2 times shows 6.
     */
    fun setData(foodPackage: ACDeliveryOrderedPackage) {
        packageItem = foodPackage

        // Set title
        binding.foodPackageTitleTextView.text = foodPackage.name

        // Init layout manager
        binding.recyclerViewFood.layoutManager = LinearLayoutManager(itemView.context)
        // Each bind sets the height back to the collapsed 220dp, along with isCollapsed and the arrow.
        isCollapsed = true
        // Cancelling stops a toggle animation left running on a recycled row, which would
        // otherwise finish over the 90f set next.
        binding.imageArrowItems.animate().cancel()
        binding.imageArrowItems.rotation = 90f
        val layoutParams = binding.recyclerViewFood.layoutParams
        layoutParams.height = ACUtility.dpToPx(itemView.context, 220)
        binding.recyclerViewFood.layoutParams = layoutParams

        // Set adapter
        ACDeliveryHistoryItemsAdapter(foodPackage.quantity).apply {
            // A new adapter is built on each bind because the package quantity is fixed when the
            // adapter is constructed.
            binding.recyclerViewFood.adapter = this
            items = foodPackage.items
        }

        // Set quantity of packages texts
        binding.quantityPackagesTextView.text = "${foodPackage.quantity} " +
                itemView.context.resources.getQuantityString(R.plurals.delivery_package_quantity, foodPackage.quantity)

        // Set quantity of items texts
        binding.quantityTextView.text = "${foodPackage.items.size * foodPackage.quantity} " +
                itemView.context.resources.getQuantityString(R.plurals.delivery_quantity, foodPackage.items.size * foodPackage.quantity)

        binding.gradientRecyclerView.visibility = View.VISIBLE
    }

    private fun showOrHidePackageDetails() {
        isCollapsed = !isCollapsed

        val layoutParams = binding.recyclerViewFood.layoutParams

        // Collapsed means 220dp high with the gradient shown and the arrow at 90f; expanded means
        // WRAP_CONTENT with the gradient gone and the arrow at -90f.
        val height = if (isCollapsed) ACUtility.dpToPx(itemView.context, 220) else ViewGroup.LayoutParams.WRAP_CONTENT
        val visibility = if (isCollapsed) View.VISIBLE else View.GONE
        val rotation = if (isCollapsed) 90f else -90f

        layoutParams.height = height
        binding.gradientRecyclerView.visibility = visibility
        binding.imageArrowItems.animate().rotation(rotation).setDuration(250).start()

        // Reassigning the layout params is what applies the new height.
        binding.recyclerViewFood.layoutParams = layoutParams
    }
}
