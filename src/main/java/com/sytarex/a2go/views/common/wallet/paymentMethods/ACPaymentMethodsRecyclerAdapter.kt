/*
 * Binds a list of payment methods to a RecyclerView, optionally followed by one extra "add" row at
 * the end. Each row's click goes to the PaymentMethodListener. In selection mode the adapter also
 * remembers one selected method, marks the tapped row and refreshes the row that was selected
 * before. Assigning a new list redraws everything, while removeItem drops a single row with a
 * removal animation.
 */
package com.sytarex.a2go.views.common.wallet.paymentMethods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACPaymentMethod

class ACPaymentMethodsRecyclerAdapter(private var callback: PaymentMethodListener) : RecyclerView.Adapter<ACPaymentMethodViewHolder>() {
    /**
     * Callbacks for row taps. addPaymentMethodClicked has an empty default, so listeners that
     * never show the add row need not implement it.
     */
    interface PaymentMethodListener {
        fun paymentMethodSelected(paymentMethod: ACPaymentMethod)
        fun addPaymentMethodClicked() {}
    }

    /**
     * Assigning a new list redraws every row. Changing the list in place is not noticed unless a
     * notify call follows.
     */
    var paymentMethods: MutableList<ACPaymentMethod>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var selectionMode = false
    var showAddButton = false
        get() = field
    private var selectedPaymentMethod: ACPaymentMethod? = null
        get() = field

    constructor(paymentMethodArrayList: List<ACPaymentMethod>, callback: PaymentMethodListener) : this(callback) {
        paymentMethods = paymentMethodArrayList.toMutableList()
    }

    override fun getItemCount(): Int {
        // For example, three methods with the add row shown give 4 rows: the methods at positions
        // 0 to 2 and the add row at 3.
        return (paymentMethods?.size ?: 0) + if (showAddButton) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACPaymentMethodViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_payment_method, parent, false)
        return ACPaymentMethodViewHolder(view)
    }

    override fun onBindViewHolder(holder: ACPaymentMethodViewHolder, position: Int) {
        // The add button, when shown, occupies the last position
        if (showAddButton && position == itemCount - 1) {
            setUpAddPaymentMethodView(holder)
        } else {
            val paymentMethod = paymentMethods?.get(position) ?: return
            setUpPaymentMethodView(holder, paymentMethod)
        }
    }

    private fun setUpPaymentMethodView(viewHolder: ACPaymentMethodViewHolder, paymentMethod: ACPaymentMethod) {
        viewHolder.setPaymentMethod(paymentMethod)

        viewHolder.setClickListener(View.OnClickListener {
            updateSelectionIfNecessary(viewHolder, paymentMethod)
            callback.paymentMethodSelected(paymentMethod)
        })

        if (selectionMode) {
            // Set on every bind because holders are recycled. Matching by id keeps the mark on a
            // different object that stands for the same method.
            viewHolder.isSelected = selectedPaymentMethod?.id == paymentMethod.id
        }
    }

    private fun setUpAddPaymentMethodView(viewHolder: ACPaymentMethodViewHolder) {
        viewHolder.setUpAsAdd()

        viewHolder.setClickListener(View.OnClickListener {
            callback.addPaymentMethodClicked()
        })
    }

    private fun updateSelectionIfNecessary(viewHolder: ACPaymentMethodViewHolder, newPaymentMethod: ACPaymentMethod) {
        if (!selectionMode) {
            return
        }

        val oldPaymentMethod: ACPaymentMethod? = selectedPaymentMethod
        selectedPaymentMethod = newPaymentMethod
        viewHolder.isSelected = true
        paymentMethods?.let {
            // The previous row is found by equality. With nothing selected before, indexOf gives
            // -1 and no row is refreshed. The tapped row was already marked directly above.
            val position = it.indexOf(oldPaymentMethod)
            if (position >= 0) notifyItemChanged(position)
        }
    }

    fun removeItem(paymentMethod: ACPaymentMethod) {
        paymentMethods?.let {
            val positionToRemove = it.indexOf(paymentMethod)
            paymentMethods?.removeAt(positionToRemove)
            notifyItemRemoved(positionToRemove)
        }
    }
}
