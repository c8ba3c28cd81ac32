/*
 * Runs the delivery ordering flow for one merchant. It opens on the package list fragment and
 * swaps in further fragments on request. It also keeps a shopping cart whose totals drive a
 * floating cart bar. Fragments work through this activity's addToShoppingCart, isPackageInCart and
 * setNextFragment; tapping the bar starts checkout for a result, which may return a changed cart
 * or end the flow. Back handling warns before a non-empty cart is dropped at the root screen.
 */
package com.sytarex.a2go.views.delivery.order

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
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.extensions.scaleToNormal
import com.sytarex.a2go.extensions.scaleToNothing
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryMerchant
import com.sytarex.a2go.models.delivery.ACDeliveryPackage
import com.sytarex.a2go.models.delivery.ACDeliveryShoppingCart
import com.sytarex.a2go.views.customViews.ACDialog
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.android.synthetic.main.activity_food_delivery.*

class ACDeliveryFlowActivity : AppCompatActivity() {

    // Read lazily from the launch extras set by getIntent; if the extra is missing, the !! throws
    // on first use.
    private val merchant by lazy {
        intent.extras!!.get(ARG_FOOD_MERCHANT) as ACDeliveryMerchant
    }

    // Assigning a new cart, as the checkout result does, redraws the bar through this setter;
    // setPackage changes the cart in place, so addToShoppingCart has to redraw it itself.
    var shoppingCart: ACDeliveryShoppingCart = ACDeliveryShoppingCart()
        set(value) {
            field = value
            updateShoppingCartUi()
        }

    var cachedPackages: List<ACDeliveryPackage>? = null

    companion object {

        private const val ARG_FOOD_MERCHANT = "ACFoodMerchant"
        private const val REQUEST_CART = 1

        fun getIntent(activity: Activity, foodMerchant: ACDeliveryMerchant): Intent {
            val intent = Intent(activity, ACDeliveryFlowActivity::class.java)
            intent.putExtra(ARG_FOOD_MERCHANT, foodMerchant)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_food_delivery)
        setInitialFragment()
        // A zero duration hides the bar at once, so it does not visibly shrink away when the
        // screen first appears.
        hideCartLayout(0)
        cartLayout.setOnClickListener { openShoppingCart() }
    }

    override fun attachBaseContext(base: Context) {
        // The locale is applied before ViewPump wraps the context, so the wrapped context carries
        // the chosen locale.
        super.attachBaseContext( ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Checkout returned the cart, possibly changed
        if (resultCode == 100) {
            (data?.getSerializableExtra("argCart") as? ACDeliveryShoppingCart)?.let { shoppingCart = it }
        }

        // Result code 100 only replaces the cart and keeps the flow open, while RESULT_OK (-1)
        // closes the whole flow.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button pops one fragment while any are stacked; at the root it falls
        // through to default handling.
        if (item.itemId == android.R.id.home) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The warning shows only on the root fragment with a non-empty cart; the listener passed
        // here runs the normal back, which closes the activity and its cart.
        if (supportFragmentManager.backStackEntryCount == 0 && shoppingCart.packages.isNotEmpty()) {
            ACDialogHelper.showInfoDialog(
                this,
                getString(R.string.delivery_cart_warning_title),
                getString(R.string.delivery_cart_warning_description),
                R.string.delivery_cart_warning_keep_cart,
                R.string.delivery_cart_warning_empty_cart,
                null,
                object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        super@ACDeliveryFlowActivity.onBackPressed()
                    }

                })
        } else {
            super.onBackPressed()
        }
    }

    // The first screen appears with no animation, but the pop animations still slide it in from
    // the left when a stacked fragment is popped back to it.
    private fun setInitialFragment() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.no_animation,
                R.anim.no_animation,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            .replace(R.id.foodDeliveryFrameLayout, ACDeliveryPackageListFragment.getInstance(merchant))
            .commitAllowingStateLoss()
    }

    // When addToBackStack is false, the current fragment is replaced with no stack entry, so back
    // skips over it.
    fun setNextFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right)
            .replace(R.id.foodDeliveryFrameLayout, fragment)
            .commitAllowingStateLoss()
    }

    private fun updateShoppingCartUi() {
        var totalQuantity = 0
        var totalPrice = 0.0
        for (orderPackage in shoppingCart.packages) {
            totalQuantity += orderPackage.orderQuantity
            // Each package's totalPrice is multiplied by its orderQuantity; for example, 3 at 4.5
            // plus 1 at 10.0 gives a quantity of 4 and a price of 23.5.
            totalPrice += orderPackage.totalPrice * orderPackage.orderQuantity
        }

        cartQuantityTextView.text = "$totalQuantity ${resources.getQuantityString(R.plurals.delivery_package_quantity, totalQuantity)}"
        cartPriceTextView.text = "${totalPrice.round()} ${ACLoginManager.getUserCurrency()}"

        // An empty cart hides the bar with the default 200 ms animation.
        if (totalQuantity > 0) {
            showCartLayout()
        } else {
            hideCartLayout()
        }
    }

    fun addToShoppingCart(foodPackage: ACDeliveryPackage) {
        shoppingCart.setPackage(foodPackage)
        updateShoppingCartUi()
    }

    fun isPackageInCart(foodPackage: ACDeliveryPackage): Boolean {
        // Packages are matched by id only, so a changed copy of a package already in the cart
        // still counts as present.
        return shoppingCart.packages.find { it.id == foodPackage.id } != null
    }

    fun hideCartLayout(duration: Long = 200) {
        cartLayout.scaleToNothing(0f, duration) {
            cartLayout.visibility = View.GONE
        }
    }

    fun showCartLayout() {
        // Guards direct calls too, so the bar never appears while the cart is empty.
        if (shoppingCart.packages.isNotEmpty()) {
            cartLayout.visibility = View.VISIBLE
            cartLayout.scaleToNormal(1f, 200)
        }
    }

    private fun openShoppingCart() {
        val intent = ACDeliveryCheckoutActivity.createIntent(this, shoppingCart)
        // onActivityResult checks only resultCode, never REQUEST_CART, so any returned result is
        // handled the same way.
        startActivityForResult(intent, REQUEST_CART)
    }

}
