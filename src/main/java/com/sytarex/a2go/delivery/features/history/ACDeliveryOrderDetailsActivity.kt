/*
 * Hosts the details screen of one delivery order. createIntent packs the order and a tracking flag
 * into the intent extras. onCreate reads them lazily, titles the action bar with the package
 * count, and places an ACDeliveryOrderDetailsFragment built from the same two values into the
 * frame layout. The home button pops the fragment back stack when it has entries and otherwise
 * falls through to the base activity.
 */
package com.sytarex.a2go.delivery.features.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityFoodHistoryDetailsBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrder
import com.sytarex.a2go.main.features.ACBaseActivity

class ACDeliveryOrderDetailsActivity : ACBaseActivity() {

    companion object {
        private const val ARG_FOOD_HISTORY = "argFoodHistory"
        private const val ARG_SHOW_TRACKING = "argShowTracking"

        fun createIntent(context: Context, foodItem: ACDeliveryOrder, shouldShowTracking: Boolean = true) =
            Intent(context, ACDeliveryOrderDetailsActivity::class.java)
                .putExtra(ARG_FOOD_HISTORY, foodItem)
                .putExtra(ARG_SHOW_TRACKING, shouldShowTracking)
    }

    /**
     * Assumes the intent came from createIntent: missing extras throw on the !!, and a value of
     * the wrong type throws on the cast.
     */
    private val order: ACDeliveryOrder by lazy {
        intent.extras!!.get(ARG_FOOD_HISTORY) as ACDeliveryOrder
    }

    private val shouldShowTracking: Boolean by lazy {
        intent.extras!!.get(ARG_SHOW_TRACKING) as Boolean
    }

    private lateinit var binding: ActivityFoodHistoryDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFoodHistoryDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // For example, an order with 3 packages shows "3 " followed by the plural form chosen for
        // three.
        supportActionBar?.title = "${order.packages.size} " + resources.getQuantityString(R.plurals.delivery_package_quantity, order.packages.size)

        setInitialFragment(ACDeliveryOrderDetailsFragment.getInstance(order, shouldShowTracking))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setInitialFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets the transaction go ahead even if the activity state has
        // already been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, fragment)
            .commitAllowingStateLoss()
    }
}
