/*
 * Runs the delivery checkout flow inside one frame container. Callers start it through one of the
 * two createIntent factories, which store either a package or a cart in the extras under separate
 * keys. On first creation, onCreate picks the starting screen from whichever extra is present: a
 * package is wrapped in a new cart and opens the checkout fragment directly, while a cart opens
 * the cart fragment. setCheckoutFragment moves from the cart to checkout and records that step on
 * the back stack, so the home button can pop back to the cart.
 */
package com.sytarex.a2go.views.delivery.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryPackage
import com.sytarex.a2go.models.delivery.ACDeliveryShoppingCart
import com.sytarex.a2go.views.activities.ACBaseActivity
import java.io.Serializable

class ACDeliveryCheckoutActivity : ACBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_checkout)
        supportActionBar?.title = getString(R.string.delivery_checkout_title)

        // Both extras are read because either one may be present. getSerializable yields null when
        // extras or the key are absent, and the `is` checks below then reject it.
        val foodPackage = intent.extras?.getSerializable(ARG_PACKAGE)
        val shoppingCart = intent.extras?.getSerializable(ARG_CART)

        // The guard applies only on first creation, because on recreation the fragment manager
        // restores the current fragment itself. The package branch is tested first, so a package
        // wins if both extras are set.
        if (savedInstanceState == null) when {
            foodPackage is ACDeliveryPackage -> {
                val cart = ACDeliveryShoppingCart(foodPackage)
                setInitialFragment(ACDeliveryCheckoutFragment.createInstance(cart))
            }
            shoppingCart is ACDeliveryShoppingCart -> {
                setInitialFragment(ACDeliveryShoppingCartFragment.createInstance(shoppingCart))
            }
            else -> throw Exception("Food checkout activity expects either food package or shopping cart as an argument.")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home pops the back stack only when it has entries, which here means after
        // setCheckoutFragment. Otherwise the event goes to the superclass.
        if (item.itemId == android.R.id.home && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This fragment is not added to the back stack, so it stays as the root and popping never
     * removes it.
     */
    private fun setInitialFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.frameLayout, fragment)
            .commitAllowingStateLoss()
    }

    fun setCheckoutFragment(shoppingCart: ACDeliveryShoppingCart) {
        supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            .replace(R.id.frameLayout, ACDeliveryCheckoutFragment.createInstance(shoppingCart), null)
            .commitAllowingStateLoss()
    }

    companion object {

        private const val ARG_PACKAGE = "argPackage"
        private const val ARG_CART = "argCart"

        fun createIntent(context: Context, foodPackages: ACDeliveryPackage): Intent {
            return Intent(context, ACDeliveryCheckoutActivity::class.java).apply {
                // The cast selects the Serializable overload of putExtra, which is the form
                // onCreate reads back with getSerializable.
                putExtra(ARG_PACKAGE, foodPackages as Serializable)
            }
        }

        fun createIntent(context: Context, shoppingCart: ACDeliveryShoppingCart): Intent {
            return Intent(context, ACDeliveryCheckoutActivity::class.java).apply {
                putExtra(ARG_CART, shoppingCart as Serializable)
            }
        }
    }
}
