/*
 * Shows one feedback row per delivered order, asks the user to rate each, and reports each order
 * as completed through ACDeliveryClient. Orders come from the fragment arguments and rows are
 * added to ordersLinearLayout in the same order, which confirmOrdersDelivery relies on to pair
 * each order with its row by index. Successful orders are counted and remembered so a later press
 * resends only the rest, and onDeliveryConfirmed runs once the count reaches the number of orders.
 * The dialog setter keeps at most one dialog open at a time.
 */
package com.sytarex.a2go.delivery.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFoodDeliveryFeedbackBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.delivery.features.merchantList.ACDeliveryOrderFeedbackView
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper

class ACDeliveryFeedbackFragment : Fragment() {

    /**
     * Counts successful completions across all presses and is compared with orders.size to decide
     * when to call onDeliveryConfirmed.
     */
    var confirmedDeliveries = 0
    private val confirmedOrderIds = mutableSetOf<String>()
    private var _binding: FragmentFoodDeliveryFeedbackBinding? = null
    /**
     * createInstance keeps the orders in arguments, so they survive recreation, and assigns
     * onDeliveryConfirmed, which reading unset throws.
     */
    @Suppress("UNCHECKED_CAST")
    val orders: List<ACDeliveryOrder> by lazy { requireArguments().getSerializable(ARG_ORDERS) as List<ACDeliveryOrder> }
    lateinit var onDeliveryConfirmed: () -> Unit
    /**
     * Assigning a new dialog dismisses the previous one, so an error dialog replaces the loading
     * dialog.
     */
    var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Throws when read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentFoodDeliveryFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpOrders()
        setUpConfirmClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()

        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment no longer holds the destroyed view hierarchy.
        _binding = null
    }

    private fun setUpOrders() {
        orders.forEachIndexed { index, order ->
            ACDeliveryOrderFeedbackView(requireContext()).apply {
                this.order = order
                // Inside apply, binding is the row's own binding, hence the qualified fragment
                // binding on the next line; the divider is hidden only under the last row, so of 3
                // orders only index 2 has none.
                binding.dividerView.visibility = if (index == orders.size - 1) View.GONE else View.VISIBLE
                this@ACDeliveryFeedbackFragment.binding.ordersLinearLayout.addView(this)
            }
        }
    }

    private fun setUpConfirmClickListener() {
        binding.confirmButton.setOnClickListener {
            if (areOrdersRated()) {
                confirmOrdersDelivery()
            } else {
                Toast
                    .makeText(
                        requireContext(),
                        R.string.delivery_feedback_rating_missing,
                        Toast.LENGTH_SHORT,
                    ).show()
            }
        }
    }

    private fun areOrdersRated(): Boolean {
        // Returns false at the first row whose rating view reports not rated; rows with a null
        // binding or rating view and children of other types count as rated, and an empty layout
        // gives true.
        binding.ordersLinearLayout.forEach {
            if (it is ACDeliveryOrderFeedbackView &&
                it.binding?.ratingView?.isRated() == false
            ) {
                return false
            }
        }
        return true
    }

    private fun confirmOrdersDelivery() {
        // Nothing in this method dismisses the loading dialog on success; only a later error
        // dialog or onDestroy removes it here.
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), null)
        // Example: with 3 orders where two succeed and one fails, confirmedDeliveries is 2 and an
        // error dialog shows; the next press skips the two stored ids, sends only the third, and
        // on success the count reaches 3. The rating sent is the row's currentRating minus 1, so 5
        // is sent as 4.
        orders.forEachIndexed { index, order ->
            // Orders already confirmed by an earlier press are not sent again.
            if (order.id in confirmedOrderIds) return@forEachIndexed
            (binding.ordersLinearLayout.getChildAt(index) as ACDeliveryOrderFeedbackView).binding.let { binding ->
                ACDeliveryClient.updateOrderCompleted(
                    orderId = order.id,
                    rating = binding.ratingView.currentRating - 1,
                    note = binding.noteEditText.text,
                    success = {
                        confirmedOrderIds.add(order.id)
                        confirmedDeliveries++
                        if (confirmedDeliveries == orders.size) {
                            // Runs only once every order has succeeded, counting successes from
                            // all presses, and reads the lateinit callback that createInstance
                            // assigns.
                            onDeliveryConfirmed()
                        }
                    },
                    error = {
                        dialog = ACDialogHelper.showErrorDialog(requireContext(), it)
                    },
                )
            }
        }
    }

    companion object {
        private const val ARG_ORDERS = "argOrders"

        fun createInstance(
            orders: List<ACDeliveryOrder>,
            onDeliveryConfirmed: () -> Unit,
        ) = ACDeliveryFeedbackFragment().apply {
            // The list is copied into an ArrayList, which is Serializable, and stored under
            // ARG_ORDERS, the same key orders reads back lazily.
            arguments = Bundle().apply { putSerializable(ARG_ORDERS, ArrayList(orders)) }
            this.onDeliveryConfirmed = onDeliveryConfirmed
        }
    }
}
