/*
 * Shows one feedback row per delivered order and, on confirmation, sends each order's rating and
 * note to ACDeliveryClient.updateOrderCompleted. It calls onDeliveryConfirmed once every order has
 * succeeded. setUpOrders adds the rows in the same order as orders, so child i of
 * ordersLinearLayout belongs to orders[i], and confirmOrdersDelivery relies on that. Confirmed
 * indices and the counter persist across button presses, so a retry resends only the orders still
 * outstanding.
 */
package com.sytarex.a2go.views.delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.network.delivery.clients.ACDeliveryClient
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.customViews.ACEditText
import com.sytarex.a2go.views.customViews.ACRatingView
import com.sytarex.a2go.views.delivery.merchants.ACDeliveryOrderFeedbackView

class ACDeliveryFeedbackFragment : Fragment()
{
    /**
     * This is the single loading or error dialog on screen, replaced only through setDialog so the
     * previous one is dismissed first.
     */
    private var dialog: ACDialog? = null
    /**
     * Counts the distinct orders the server confirmed; it is compared with orders.size to decide
     * when to call onDeliveryConfirmed.
     */
    private var confirmedDeliveries = 0
    /**
     * Holds the indices into orders that already succeeded; they are skipped on a retry, and a
     * repeated success for the same index is not counted twice.
     */
    private val confirmedOrderIndices = mutableSetOf<Int>()
    /**
     * createInstance keeps the orders in arguments, so they survive recreation, and assigns
     * onDeliveryConfirmed before the view is created.
     */
    @Suppress("UNCHECKED_CAST")
    val orders: List<ACDeliveryOrder> by lazy { requireArguments().getSerializable(ARG_ORDERS) as List<ACDeliveryOrder> }
    lateinit var onDeliveryConfirmed: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        return inflater.inflate(R.layout.fragment_food_delivery_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        setUpOrders()
        setUpConfirmClickListener()
    }

    override fun onDestroy()
    {
        super.onDestroy()

        dialog?.dismiss()
    }

    private fun setUpOrders()
    {
        orders.forEachIndexed { index, order ->

            ACDeliveryOrderFeedbackView(requireContext()).apply {

                setOrder(order)
                // The last row hides its divider, e.g. with 3 orders only index 2 gets GONE.
                findViewById<View>(R.id.dividerView).visibility =
                    if (index == orders.size - 1) View.GONE else View.VISIBLE

                view!!.findViewById<LinearLayout>(R.id.ordersLinearLayout).addView(this)
            }
        }
    }

    private fun setUpConfirmClickListener()
    {
        view!!.findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener {

            if (areOrdersRated())
                confirmOrdersDelivery()
            else
                Toast.makeText(
                    requireContext(),
                    R.string.delivery_feedback_rating_missing,
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    private fun areOrdersRated(): Boolean
    {
        val ordersLinearLayout = requireView().findViewById<ViewGroup>(R.id.ordersLinearLayout)

        (0 until ordersLinearLayout.childCount).forEach {

            val ratingView =
                (ordersLinearLayout.getChildAt(it) as? ACDeliveryOrderFeedbackView)
                    ?.findViewById<ACRatingView>(R.id.ratingView)

            // A child that is not a feedback row, or has no rating view, yields null rather than
            // false and so counts as rated; only an explicitly unrated view blocks confirmation.
            if (ratingView?.isRated() == false) return false
        }

        return true
    }

    private fun confirmOrdersDelivery()
    {
        setDialog(ACDialogHelper.showLoadingDialog(requireContext(), null))

        val ordersLinearLayout = requireView().findViewById<LinearLayout>(R.id.ordersLinearLayout)

        orders.forEachIndexed { index, order ->

            if (index in confirmedOrderIndices) return@forEachIndexed

            val view = ordersLinearLayout.getChildAt(index) as ACDeliveryOrderFeedbackView
            // The request carries one less than the displayed rating, e.g. a currentRating of 5 is
            // sent as 4.
            val rating = view.findViewById<ACRatingView>(R.id.ratingView).currentRating - 1
            val note = view.findViewById<ACEditText>(R.id.noteEditText).text

            ACDeliveryClient.updateOrderCompleted(
                order.id,
                rating,
                note,
                {
                    // Example: with 3 orders where indices 0 and 1 succeed and 2 fails, the
                    // counter stops at 2 and the error dialog replaces the loading one. The next
                    // press sends only index 2, and its success brings the counter to 3 and calls
                    // onDeliveryConfirmed.
                    if (confirmedOrderIndices.add(index)) confirmedDeliveries++
                    if (confirmedDeliveries == orders.size) onDeliveryConfirmed()

                }, { error ->

                    setDialog(ACDialogHelper.showErrorDialog(requireContext(), error))
                }
            )
        }
    }

    @Suppress("unused")
    fun getConfirmedDeliveries(): Int = confirmedDeliveries

    @Suppress("unused")
    fun setConfirmedDeliveries(value: Int) { this.confirmedDeliveries = value }

    @Suppress("unused")
    fun getDialog(): ACDialog? = dialog

    /**
     * Dismissing before assigning keeps at most one dialog open, e.g. an error dialog closes the
     * loading dialog it replaces.
     */
    fun setDialog(value: ACDialog?)
    {
        dialog?.dismiss()
        dialog = value
    }

    companion object
    {
        private const val ARG_ORDERS = "argOrders"

        fun createInstance(
            orders: List<ACDeliveryOrder>,
            onDeliveryConfirmed: () -> Unit
        ) =
            ACDeliveryFeedbackFragment().also {

                it.arguments = Bundle().apply { putSerializable(ARG_ORDERS, ArrayList(orders)) }
                it.onDeliveryConfirmed = onDeliveryConfirmed
            }
    }
}
