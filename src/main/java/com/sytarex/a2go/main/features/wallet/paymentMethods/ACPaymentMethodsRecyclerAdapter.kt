package com.sytarex.a2go.main.features.wallet.paymentMethods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.databinding.ItemPaymentMethodBinding
import com.sytarex.a2go.main.data.models.ACPaymentMethod

/**
 * Rows map one-to-one to paymentMethods indexes. When showAddButton is set, one extra row follows
 * them.
 */
class ACPaymentMethodsRecyclerAdapter(callback: PaymentMethodListener) : RecyclerView.Adapter<ACPaymentMethodViewHolder>() {

    /**
     * A listener to handle the events that occur when the user
     * selects a payment method or asks to add one.
     */
    interface PaymentMethodListener {

        fun paymentMethodSelected(paymentMethod: ACPaymentMethod)

        fun addPaymentMethodClicked() {}
    }

    private var callback: PaymentMethodListener? = callback

    // Controls whether a payment method can be selected
    var selectionMode: Boolean = false

    var showAddButton: Boolean = false

    // Holds the list of payment methods shown
    var paymentMethods: MutableList<ACPaymentMethod>? = null
        set(value) {
            field = value
            // Assigning a new list redraws every row. Editing the held list in place does not
            // notify the adapter.
            notifyDataSetChanged()
        }

    // Holds the payment method that was last selected
    private var selectedPaymentMethod: ACPaymentMethod? = null

    // Constructors

    constructor(paymentMethodArrayList: List<ACPaymentMethod>,
                callback: PaymentMethodListener) : this(callback) {
        paymentMethods = paymentMethodArrayList.toMutableList()
    }

    // Adapter Overrides

    override fun getItemCount(): Int {
        // Example: three methods with showAddButton set gives 4 rows, with the add row at position
        // 3.
        return (paymentMethods?.count() ?: 0) + if (showAddButton) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACPaymentMethodViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemPaymentMethodBinding.inflate(inflater, parent, false)
        // One layout serves both kinds of row. setUpAsAdd restyles a holder for the add row.
        return ACPaymentMethodViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ACPaymentMethodViewHolder, position: Int) {

        // When shown, the "Add" button is the last row of the list.
        if (showAddButton && position == itemCount - 1) {
            setUpAddPaymentMethodView(holder)
            return
        }

        // Set up standard payment method view
        val paymentMethod = paymentMethods?.get(position)
        paymentMethod?.let {
            setUpPaymentMethodView(holder, it)
        }
    }

    // Private Methods

    /**
     * Sets up a view holder to appear as a standard payment
     * method.
     *
     * @param holder The view holder to configure and
     * update
     * @param paymentMethod The payment method that
     * the holder should represent
     */
    private fun setUpPaymentMethodView(holder: ACPaymentMethodViewHolder,
                                       paymentMethod: ACPaymentMethod) {
        holder.paymentMethod = paymentMethod
        // The listener is reset on every bind, so a recycled holder reports the method it shows
        // now, not one it showed earlier.
        holder.clickListener = View.OnClickListener {
            updateSelectionIfNecessary(holder, paymentMethod)
            callback?.paymentMethodSelected(paymentMethod)
        }

        if (selectionMode) {
            // Rows are matched by id rather than by instance, so the selection survives a new list
            // that carries the same ids.
            holder.selected = selectedPaymentMethod?.id == paymentMethod.id
        }
    }

    /**
     * Sets up a view holder to appear as an 'Add' payment method
     * button.
     *
     * @param holder The view holder to configure and
     * update.
     */
    private fun setUpAddPaymentMethodView(holder: ACPaymentMethodViewHolder) {
        holder.setUpAsAdd()
        holder.clickListener = View.OnClickListener {
            callback?.addPaymentMethodClicked()
        }
    }

    /**
     * If selection mode is enabled, then the new payment object
     * will replace the previously selected payment method,
     * and the UI will be updated to reflect this change.
     *
     * @param viewHolder The new selected payment method view,
     * use to update the UI.
     *
     * @param newPaymentMethod The payment method corresponding
     * to the holder selected.
     */
    private fun updateSelectionIfNecessary(viewHolder: ACPaymentMethodViewHolder,
                                           newPaymentMethod: ACPaymentMethod) {

        // We only need to do a change if the adapter
        // is currently in selection mode.
        if (!selectionMode) {
            return
        }

        // Update the selected payment method variable and communicate
        // the change to the user interface.
        val lastSelected = selectedPaymentMethod
        selectedPaymentMethod = newPaymentMethod
        // The tapped holder is marked at once. The previous row is redrawn by notifyItemChanged
        // below, where rebinding clears its mark.
        viewHolder.selected = true

        // Update the old cell, if there was one selected
        paymentMethods?.let {
            val cellPosition = it.indexOf(lastSelected)
            if (cellPosition >= 0) notifyItemChanged(cellPosition)
        }
    }

    fun removeItem(paymentMethod: ACPaymentMethod) {
        paymentMethods?.let {
            val index = it.indexOf(paymentMethod)
            // The same index is removed from the list and announced to the adapter, so positions
            // stay aligned with the rows shown.
            it.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
