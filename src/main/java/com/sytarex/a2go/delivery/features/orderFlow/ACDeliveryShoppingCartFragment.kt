/*
 * Shows a delivery shopping cart passed in the fragment arguments, lets the user change quantities
 * or delete packages, and leads on to checkout. The cart's packages list is handed to
 * ACDeliveryShoppingCartAdapter, which edits that same list and calls back here. Each callback
 * updates the cart, refreshes the total cost and stores the cart as the activity result. When a
 * user is logged in, checkout goes straight to the host activity. Otherwise it opens the login
 * screen and tries again once that screen returns RESULT_OK.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFoodShoppingCartBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.delivery.data.models.ACDeliveryShoppingCart
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity

class ACDeliveryShoppingCartFragment : Fragment(),
        ACDeliveryShoppingCartAdapter.OnChangeListener {

    companion object {
        const val ARG_CART = "argCart"
        /**
         * Result code set on the host activity whenever the cart changes, with the updated cart
         * stored in the result under ARG_CART.
         */
        const val RESULT_UPDATED_CART = 100

        private const val CODE_LOGIN = 2

        /**
         * The cart goes in as a Serializable argument that onCreate reads back. If the fragment is
         * built without arguments, requireArguments in onCreate throws.
         */
        fun createInstance(shoppingCart: ACDeliveryShoppingCart) =
                ACDeliveryShoppingCartFragment().apply {
                    arguments = Bundle().apply { putSerializable(ARG_CART, shoppingCart) }
                }
    }

    private var _binding: FragmentFoodShoppingCartBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and reading it outside that span throws.
     */
    val binding: FragmentFoodShoppingCartBinding get() = _binding!!

    private lateinit var shoppingCart: ACDeliveryShoppingCart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        shoppingCart = requireArguments().getSerializable(ARG_CART) as ACDeliveryShoppingCart
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFoodShoppingCartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        supportActionBar?.title = getString(R.string.delivery_cart_title)

        initUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == CODE_LOGIN) {
            // Login returns here, so checkout is retried without the user pressing purchase again.
            showCheckoutFragmentIfPossible()
        }
    }

    private fun initUi() {
        updateTotalCost()

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = ACDeliveryShoppingCartAdapter(
                shoppingCart.packages,
                this
        )

        binding.purchaseButton.setOnClickListener { showCheckoutFragmentIfPossible() }
    }

    private fun showCheckoutFragmentIfPossible() {
        // The host activity must be an ACDeliveryCheckoutActivity, or the cast throws.
        if (ACLoginManager.isUserLoggedIn()) {
            (activity as ACDeliveryCheckoutActivity).setCheckoutFragment(shoppingCart)
        } else {
            startActivityForResult(
                    Intent(activity, ACLoginActivity::class.java),
                    CODE_LOGIN)
        }
    }

    private fun updateTotalCost() {
        binding.totalCostTextView.text =
                getString(
                        R.string.delivery_checkout_total_cost,
                        "${shoppingCart.totalCost.round()} ${ACLoginManager.getUserCurrency()}"
                )
    }

    /**
     * Each setResult call replaces the previous one, so the launching screen receives the cart as
     * it stands after the last edit.
     */
    private fun updateActivityResult() {
        activity?.setResult(RESULT_UPDATED_CART, Intent().apply {
            putExtra(ARG_CART, shoppingCart)
        })
    }

    override fun onQuantityChanged(foodPackage: ACDeliveryPackage) {
        shoppingCart.setPackage(foodPackage)
        updateTotalCost()
        updateActivityResult()
    }

    override fun onPackageDeleted(foodPackage: ACDeliveryPackage) {
        // By this point the adapter has already removed the package from shoppingCart.packages,
        // which is the same list it was given in initUi.
        shoppingCart.removePackage(foodPackage)
        updateTotalCost()
        updateActivityResult()

        // Deleting the last package closes the whole screen, and the updated cart has already been
        // set as the result.
        if (shoppingCart.packages.isEmpty()) {
            activity?.finish()
        }
    }
}
