/*
 * Shows the editable cart packages in a RecyclerView and reports each edit back through
 * OnChangeListener. Each row's view holder fills in the image, title, description, quantity and
 * price, and onBindViewHolder gives it two lambdas. The quantity lambda writes the new
 * orderQuantity into the package and then calls onQuantityChanged. The trash lambda removes the
 * package from packages, notifies the removal and then calls onPackageDeleted. Because packages is
 * the list object passed in, these removals also change that list for whoever passed it.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFoodPackageEditableBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.round

/**
 * packages is changed in place when a row is deleted, and listener is called only after the change
 * has been applied to the list.
 */
class ACDeliveryShoppingCartAdapter(
        val packages: MutableList<ACDeliveryPackage>,
        val listener: OnChangeListener
) : RecyclerView.Adapter<ACDeliveryShoppingCartAdapter.CartItemViewHolder>() {

    interface OnChangeListener {
        fun onPackageDeleted(foodPackage: ACDeliveryPackage)
        fun onQuantityChanged(foodPackage: ACDeliveryPackage)
    }

    override fun getItemCount() = packages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        val binding = ItemFoodPackageEditableBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)

        return CartItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        val acdp = packages[position]

        // Positions shift after removals, so the current index is looked up on each callback
        holder.setPackage(acdp,
                quantityChangeListener = {
                    val currentPosition = packages.indexOf(acdp)
                    if (currentPosition >= 0) {
                        // Runs only while the package is still listed, so a late quantity change
                        // from a row whose package was already removed is dropped.
                        packages[currentPosition].orderQuantity = it
                        listener.onQuantityChanged(packages[currentPosition])
                    }
                },
                trashListener = {
                    val currentPosition = packages.indexOf(acdp)
                    packages.remove(acdp)
                    if (currentPosition >= 0) {
                        // The list is changed before the adapter is notified, as RecyclerView
                        // expects. If the package was already gone, no removal is notified, but
                        // onPackageDeleted still runs. Example: deleting index 0 of three rows
                        // leaves the package that was at index 2 at index 1, which its next
                        // indexOf call finds.
                        notifyItemRemoved(currentPosition)
                    }
                    listener.onPackageDeleted(acdp)
                }
        )
    }

    class CartItemViewHolder(val binding: ItemFoodPackageEditableBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun setPackage(foodPackage: ACDeliveryPackage,
                       quantityChangeListener: (Int) -> Unit,
                       trashListener: () -> Unit
        ) {
            ACGlideHelper.loadImage(foodPackage.mainImageResource?.href, binding.foodPackageImageView)

            binding.foodPackageTitleTextView.text = foodPackage.name
            binding.descriptionTextView.text = foodPackage.description
            // The listener is emptied while the quantity is set, so any callback fired by that
            // assignment on a recycled row does nothing. It cannot reach an earlier bind's lambda
            // or count the bound value as a user edit, and the new lambda is attached only
            // afterwards.
            binding.quantityPicker.changeListener = {}
            binding.quantityPicker.quantity = foodPackage.orderQuantity
            binding.quantityPicker.changeListener = quantityChangeListener
            binding.priceTextView.text = "${foodPackage.totalPrice.round()} ${ACLoginManager.getUserCurrency()}"

            binding.trashButton.setOnClickListener { trashListener() }
        }
    }
}
