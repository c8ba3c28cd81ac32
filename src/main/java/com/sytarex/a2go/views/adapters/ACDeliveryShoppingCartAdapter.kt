/*
 * Renders an editable shopping cart of delivery packages and reports edits back to its owner. The
 * adapter mutates the packages list it was given in place. A quantity change writes orderQuantity
 * on the package before calling onQuantityChanged. A trash tap removes the package from the list
 * and animates that row out before calling onPackageDeleted. CartItemViewHolder only fills views
 * and wires the two callbacks it receives, so all list bookkeeping stays in onBindViewHolder.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryPackage
import com.sytarex.a2go.views.customViews.ACQuantityPicker

class ACDeliveryShoppingCartAdapter(
    val packages: MutableList<ACDeliveryPackage>,
    val listener: OnChangeListener
) : RecyclerView.Adapter<ACDeliveryShoppingCartAdapter.CartItemViewHolder>() {

    /**
     * Both callbacks run after the adapter has applied the change: the new quantity is already
     * stored on the package, or the package is already gone from packages.
     */
    interface OnChangeListener {
        fun onQuantityChanged(foodPackage: ACDeliveryPackage)
        fun onPackageDeleted(foodPackage: ACDeliveryPackage)
    }

    class CartItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view and both listeners are set again on each call, so a recycled row never keeps
         * callbacks from the package it showed before.
         */
        fun setPackage(
            foodPackage: ACDeliveryPackage,
            quantityChangeListener: (Int) -> Unit,
            trashListener: () -> Unit
        ) {

            ACGlideHelper.loadImage(
                foodPackage.mainImageResource?.href,
                itemView.findViewById<ImageView>(R.id.foodPackageImageView)
            )
            itemView.findViewById<TextView>(R.id.foodPackageTitleTextView).text = foodPackage.name
            itemView.findViewById<TextView>(R.id.descriptionTextView).text = foodPackage.description
            itemView.findViewById<ACQuantityPicker>(R.id.quantityPicker).apply {
                quantity = foodPackage.orderQuantity
                changeListener = quantityChangeListener
            }
            // The text is the package's totalPrice after round(), then a space, then the currency
            // from ACLoginManager.
            itemView.findViewById<TextView>(R.id.priceTextView).text =
                "${foodPackage.totalPrice.round()} ${ACLoginManager.userCurrency}"
            itemView.findViewById<RelativeLayout>(R.id.trashButton).setOnClickListener {
                trashListener()
            }
        }
    }

    override fun getItemCount(): Int {
        return packages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_food_package_editable, parent, false)
        return CartItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        // The lambdas capture the package object, not the position, so they still refer to the
        // right package after other rows shift.
        val acdp = packages[position]
        holder.setPackage(acdp, {
            // The quantity is stored before notifying, so the listener reads the new value from
            // the package.
            acdp.orderQuantity = it
            listener.onQuantityChanged(acdp)
        }, {
            // The bound position goes stale once earlier items are removed, so look it up again
            val index = packages.indexOf(acdp)
            // A negative index means the package is already gone, for example after a second tap.
            // Nothing is removed then, but onPackageDeleted still fires.
            if (index >= 0) {
                packages.removeAt(index)
                // Only the removed row is notified, so the list animates that single change
                // instead of redrawing everything.
                notifyItemRemoved(index)
            }
            listener.onPackageDeleted(acdp)
        })
    }
}
