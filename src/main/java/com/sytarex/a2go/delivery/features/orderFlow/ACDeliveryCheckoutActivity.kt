/*
 * Hosts the delivery checkout flow in one frame and picks its first screen from the launch extras.
 * A single package goes straight to the checkout fragment inside a new cart, while a cart opens
 * the shopping-cart fragment first. The two createIntent overloads write those extras.
 * setCheckoutFragment later pushes checkout over the cart, and the toolbar home button pops that
 * entry back.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityFoodCheckoutBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.delivery.data.models.ACDeliveryShoppingCart
import com.sytarex.a2go.main.features.ACBaseActivity

class ACDeliveryCheckoutActivity : ACBaseActivity() {
    private lateinit var binding: ActivityFoodCheckoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFoodCheckoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.delivery_checkout_title)

        // If both extras are present, the package wins because the when checks it first.
        val foodPackage: ACDeliveryPackage? = intent.extras?.getSerializable(ARG_PACKAGE) as? ACDeliveryPackage
        val shoppingCart: ACDeliveryShoppingCart? = intent.extras?.getSerializable(ARG_CART) as? ACDeliveryShoppingCart
        // The fragment is set up only on a fresh start, because after recreation the fragment
        // manager restores the one shown and replacing it again would drop its state.
        if (savedInstanceState == null) when {
            foodPackage != null -> setInitialFragment(ACDeliveryCheckoutFragment.createInstance(ACDeliveryShoppingCart(foodPackage = foodPackage)))
            shoppingCart != null -> setInitialFragment(ACDeliveryShoppingCartFragment.createInstance(shoppingCart))
            else -> throw Exception("Food checkout activity expects either food package or shopping cart as an argument.")
        }
    }

    companion object {
        private const val ARG_PACKAGE = "argPackage"
        private const val ARG_CART = "argCart"

        fun createIntent(context: Context, foodPackages: ACDeliveryPackage): Intent {
            val intent = Intent(context, ACDeliveryCheckoutActivity::class.java)
            intent.putExtra(ARG_PACKAGE, foodPackages)
            return intent
        }

        fun createIntent(context: Context, shoppingCart: ACDeliveryShoppingCart): Intent {
            val intent = Intent(context, ACDeliveryCheckoutActivity::class.java)
            intent.putExtra(ARG_CART, shoppingCart)
            return intent
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home pops only entries pushed by setCheckoutFragment. With an empty back stack, the
        // default handling runs instead.
        if (item.itemId == android.R.id.home && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This fragment is not added to the back stack, so pressing back on the first screen leaves
     * the activity.
     */
    private fun setInitialFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.frameLayout,
                fragment,
            )
            .commitAllowingStateLoss()
    }

    /**
     * The first animation pair plays on push and the second plays when this entry is popped.
     */
    fun setCheckoutFragment(shoppingCart: ACDeliveryShoppingCart) {
        supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .replace(
                R.id.frameLayout,
                ACDeliveryCheckoutFragment.createInstance(shoppingCart),
                null,
            )
            .commitAllowingStateLoss()
    }
}
