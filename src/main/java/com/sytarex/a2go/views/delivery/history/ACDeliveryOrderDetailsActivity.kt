/*
 * Hosts the details of one delivery order. createIntent packs the order and a tracking flag into
 * extras. onCreate reads them lazily, titles the action bar with the package count and places the
 * details fragment in frameLayout. The up button pops the fragment back stack when it has entries
 * and otherwise falls back to default handling.
 */
package com.sytarex.a2go.views.delivery.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryOrder
import com.sytarex.a2go.views.activities.ACBaseActivity
import java.io.Serializable

class ACDeliveryOrderDetailsActivity : ACBaseActivity() {

	/**
	 * The !! and the cast mean the activity must be started with an intent from createIntent; a
	 * missing extra throws on first access.
	 */
	private val order: ACDeliveryOrder by lazy { intent.extras!!.get(ARG_FOOD_HISTORY) as ACDeliveryOrder }
	private val shouldShowTracking: Boolean by lazy { intent.extras!!.get(ARG_SHOW_TRACKING) as Boolean }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_food_history_details)

		// For example, 3 packages gives "3 " followed by the plural form chosen for quantity 3.
		supportActionBar?.title = "${order.packages.size} ${resources.getQuantityString(R.plurals.delivery_package_quantity, order.packages.size)}"

		setInitialFragment(ACDeliveryOrderDetailsFragment.getInstance(order, shouldShowTracking))
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// setInitialFragment never adds to the back stack, so only fragments pushed later make
		// this branch apply.
		if (item.itemId == android.R.id.home && supportFragmentManager.backStackEntryCount > 0) {
			supportFragmentManager.popBackStackImmediate()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	// region HELPERS
	private fun setInitialFragment(fragment: Fragment) {
		// Runs on every onCreate, including recreation, and replaces any fragment already in
		// frameLayout; the transaction will not throw if state was already saved.
		supportFragmentManager
			.beginTransaction()
			.replace(R.id.frameLayout, fragment)
			.commitAllowingStateLoss()
	}
	// endregion

	companion object {
		private const val ARG_FOOD_HISTORY = "argFoodHistory"
		private const val ARG_SHOW_TRACKING = "argShowTracking"

		/**
		 * showTracking defaults to true, so callers must pass false explicitly to hide tracking.
		 */
		fun createIntent(context: Context, foodItem: ACDeliveryOrder, showTracking: Boolean = true): Intent {
			return Intent(context, ACDeliveryOrderDetailsActivity::class.java).apply {
				putExtra(ARG_FOOD_HISTORY, foodItem as Serializable)
				putExtra(ARG_SHOW_TRACKING, showTracking)
			}
		}
	}
}
