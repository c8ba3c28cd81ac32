/*
 * Hosts the delivery ordering flow for one merchant and holds the shopping cart that its fragments
 * add to. Fragments are swapped inside one frame layout, starting with the package list. A bar at
 * the bottom shows the cart's item count and total and opens checkout. The checkout activity
 * returns either an updated cart, which replaces the current one, or RESULT_OK, which closes this
 * activity. Back at the root asks before an unemptied cart is dropped.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityFoodDeliveryBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryMerchant
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.delivery.data.models.ACDeliveryShoppingCart
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.common.extensions.scaleToNormal
import com.sytarex.a2go.main.common.extensions.scaleToNothing
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.Serializable

class ACDeliveryFlowActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFoodDeliveryBinding

    /**
     * Read on first use; launching without the extra from getIntent makes this throw.
     */
    private val merchant: ACDeliveryMerchant by lazy { intent.extras!!.get(ARG_FOOD_MERCHANT) as ACDeliveryMerchant }

    var cachedPackages: List<ACDeliveryPackage>? = null
    var shoppingCart: ACDeliveryShoppingCart = ACDeliveryShoppingCart()
        set(value) {
            field = value
            updateShoppingCartUi()
        }


    //LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFoodDeliveryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the shown fragment, so the first fragment
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            setInitialFragment()
        }

        // A duration of 0 hides the bar at once on start.
        hideCartLayout(0)

        binding.cartLayout.setOnClickListener{openShoppingCart()}
    }

    override fun attachBaseContext(base: Context) {
        // The current locale is applied first, then the context is wrapped for ViewPump.
        val newBase: Context = ACLocaleManager.applyCurrentLocale(base)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code is not checked; any result carrying this code and a cart extra replaces
        // the cart through the setter.
        if (resultCode == ACDeliveryShoppingCartFragment.RESULT_UPDATED_CART) {
            val cart = data?.getSerializableExtra("argCart") as? ACDeliveryShoppingCart
            cart?.let { shoppingCart = it }
        }

        // Checked separately, so a completed checkout ends the whole flow.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object {
        private const val ARG_FOOD_MERCHANT = "ACFoodMerchant"
        private const val REQUEST_CART = 1

        fun getIntent(activity: Activity, foodMerchant: ACDeliveryMerchant): Intent {
            val intent = Intent(activity, ACDeliveryFlowActivity::class.java)
            intent.putExtra(ARG_FOOD_MERCHANT, foodMerchant as Serializable)
            return intent
        }
    }


    //TOOLBAR
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button pops one fragment while any are on the back stack; at the root
        // it falls through to the default handling.
        if (item.itemId == android.R.id.home && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            // At the root with items in the cart, leaving happens only through the dialog button
            // given the listener below.
            if (shoppingCart.packages.isNotEmpty()) {
                ACDialogHelper.showInfoDialog(this@ACDeliveryFlowActivity,
                    getString(R.string.delivery_cart_warning_title),
                    getString(R.string.delivery_cart_warning_description),
                    R.string.delivery_cart_warning_keep_cart,
                    R.string.delivery_cart_warning_empty_cart,
                    null,
                    object : ACDialog.OnDialogButtonPressed {
                        override fun onClick(dialog: ACDialog) {
                            // The qualified super call runs the default back handling, so this
                            // override's cart check is not repeated.
                            super@ACDeliveryFlowActivity.onBackPressed()
                        }
                    }
                )
            } else {
                super.onBackPressed()
            }
        } else
            super.onBackPressed()
    }


    //NAVIGATION
    private fun setInitialFragment() {
        supportFragmentManager.beginTransaction().apply {
            // The first fragment appears without animation; only its pop animations slide.
            setCustomAnimations(R.anim.no_animation, R.anim.no_animation, R.anim.enter_from_left, R.anim.exit_to_right)
            replace(R.id.foodDeliveryFrameLayout, ACDeliveryPackageListFragment.getInstance(merchant))
            commitAllowingStateLoss()
        }
    }

    /**
     * Replaces the current fragment with a slide from the right; without addToBackStack, back does
     * not return to the replaced fragment.
     */
    fun setNextFragment(fragment: Fragment, addToBackStack: Boolean) {
        supportFragmentManager.beginTransaction().apply {
            if (addToBackStack) {
                addToBackStack(null)
            }
            setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            replace(R.id.foodDeliveryFrameLayout, fragment)
            commitAllowingStateLoss()
        }
    }

    
    //SHOPPING CART
    private fun updateShoppingCartUi() {
        var orderQuantity = 0
        // Counts units, not packages: quantities 2 and 1 give 3.
        shoppingCart.packages.onEach {
            orderQuantity += it.orderQuantity
        }

        // Each package's totalPrice is multiplied by its quantity: 4.5 × 2 plus 3.0 × 1 gives
        // 12.0.
        val totalPrice = shoppingCart.packages.sumOf { it.totalPrice * it.orderQuantity }

        binding.cartQuantityTextView.text = "$orderQuantity ${resources.getQuantityString(R.plurals.delivery_package_quantity, orderQuantity)}"
        binding.cartPriceTextView.text = "${totalPrice.round()} ${ACLoginManager.getUserCurrency()}"

        // The bar is shown only when at least one unit is ordered, so packages that all have
        // quantity 0 keep it hidden.
        if (orderQuantity > 0) {
            showCartLayout()
        } else
            hideCartLayout()
    }

    fun addToShoppingCart(foodPackage: ACDeliveryPackage) {
        // setPackage changes the existing cart in place, so the refresh is called explicitly.
        shoppingCart.setPackage(foodPackage)
        updateShoppingCartUi()
    }

    fun isPackageInCart(foodPackage: ACDeliveryPackage): Boolean {
        // Matches on id only, so a package object with other field values still counts as in the
        // cart.
        return shoppingCart.packages.any { it.id == foodPackage.id }
    }

    fun hideCartLayout(millis: Long = 200) {
        // The bar is set to GONE only after the shrink animation ends.
        binding.cartLayout.scaleToNothing(0F, millis) {
            binding.cartLayout.visibility = View.GONE
        }
    }

    fun showCartLayout() {
        // An empty cart keeps the bar hidden even when this is called from outside.
        if (shoppingCart.packages.isNotEmpty()) {
            binding.cartLayout.visibility = View.VISIBLE
            binding.cartLayout.scaleToNormal(1F, 200)
        }
    }

    private fun openShoppingCart() {
        // The current cart goes to checkout; the outcome comes back through onActivityResult.
        startActivityForResult(ACDeliveryCheckoutActivity.createIntent(this, shoppingCart), REQUEST_CART)
    }
}
