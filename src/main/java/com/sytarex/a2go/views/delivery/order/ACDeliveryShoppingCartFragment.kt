/*
 * Shows a delivery shopping cart received as a serialized fragment argument, listing its packages
 * in a RecyclerView through ACDeliveryShoppingCartAdapter, which reports quantity changes and
 * deletions back here. Each change updates the cart held in the field, redraws the total and sets
 * the activity result to the updated cart. The purchase button hands the cart to the host
 * ACDeliveryCheckoutActivity when a user is logged in. Otherwise it opens ACLoginActivity and
 * retries once that login returns RESULT_OK.
 */
package com.sytarex.a2go.views.delivery.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.extensions.supportActionBar
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryPackage
import com.sytarex.a2go.models.delivery.ACDeliveryShoppingCart
import com.sytarex.a2go.views.activities.ACLoginActivity
import com.sytarex.a2go.views.adapters.ACDeliveryShoppingCartAdapter

class ACDeliveryShoppingCartFragment:
    Fragment(),
    ACDeliveryShoppingCartAdapter.OnChangeListener
{

    companion object {
        const val ARG_CART = "argCart"

        /**
         * Result code under which the edited cart is returned, as the ARG_CART extra of the result
         * intent.
         */
        const val RESULT_UPDATED_CART = Activity.RESULT_FIRST_USER + 99

        private const val CODE_PAYMENT_METHOD = 1
        private const val CODE_LOGIN = 2


        /**
         * The cart is stored under ARG_CART so that onCreate can read it back; an instance made
         * without this factory has no arguments, and requireArguments() then throws.
         */
        fun createInstance(shoppingCart: ACDeliveryShoppingCart): ACDeliveryShoppingCartFragment {
            val fragment = ACDeliveryShoppingCartFragment()

            val bundle = Bundle()
            bundle.putSerializable(ARG_CART, shoppingCart)

            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var shoppingCart: ACDeliveryShoppingCart


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read in onCreate so the field is set before onViewCreated and the adapter callbacks use
        // it; a missing or differently typed argument makes the non-null cast throw.
        shoppingCart = requireArguments().getSerializable(ARG_CART) as ACDeliveryShoppingCart
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_food_shopping_cart,
            container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        supportActionBar?.title = getString(R.string.delivery_cart_title)

        initUi()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful login is handled, and it retries checkout at once; a cancelled login
        // leaves the user on the cart.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_LOGIN) {
            showCheckoutFragmentIfPossible()
        }
    }


    private fun initUi() {
        // Uses requireView(), so initUi must run only after the view exists, which is why
        // onViewCreated calls it.
        updateTotalCost()

        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter is given the cart's own package list, and edits come back through the
        // OnChangeListener callbacks below.
        val adapter = ACDeliveryShoppingCartAdapter(shoppingCart.packages, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        requireView().findViewById<AppCompatButton>(R.id.purchaseButton)
            .setOnClickListener { showCheckoutFragmentIfPossible() }
    }

    private fun showCheckoutFragmentIfPossible() {
        if (ACLoginManager.isUserLoggedIn()) {
            // The cast throws ClassCastException if this fragment is hosted by any other activity.
            val activity = activity as ACDeliveryCheckoutActivity
            activity.setCheckoutFragment(shoppingCart)
        } else {
            startActivityForResult(Intent(activity, ACLoginActivity::class.java),
                CODE_LOGIN
            )
        }
    }

    private fun updateTotalCost() {
        val foodOrder = shoppingCart

        // The format argument is the rounded total and the user's currency joined by one space.
        requireView().findViewById<TextView>(R.id.totalCostTextView).text =
            getString(
                R.string.delivery_checkout_total_cost,
                "${foodOrder.totalCost.round()} ${ACLoginManager.getUserCurrency()}"
            )
    }

    private fun updateActivityResult() {
        val intent = Intent()
        intent.putExtra(ARG_CART, shoppingCart)

        // The result is replaced on every edit, so whenever the activity finishes it returns the
        // latest cart.
        activity?.setResult(RESULT_UPDATED_CART, intent)
    }


    // region ACDeliveryShoppingCartAdapter.OnChangeListener

    override fun onQuantityChanged(foodPackage: ACDeliveryPackage) {
        // The cart is changed first so the total and the returned cart both include the new
        // quantity.
        shoppingCart.setPackage(foodPackage)

        updateTotalCost()
        updateActivityResult()
    }

    override fun onPackageDeleted(foodPackage: ACDeliveryPackage) {
        // Same order as for a quantity change: change the cart, then redraw the total and refresh
        // the result.
        shoppingCart.removePackage(foodPackage)

        updateTotalCost()
        updateActivityResult()

        // A deletion that leaves the cart empty also closes the activity, which returns the empty
        // cart.
        if (shoppingCart.packages.isEmpty()) {
            activity?.finish()
        }
    }

    // endregion
}
