/*
 * A filters screen that hosts exactly one of two filter fragments in its container. Callers build
 * the launch intent with getIntent. The boolean extra picks history filters when true and location
 * filters when false or missing. The fragment is added only when the activity starts fresh.
 */
package com.sytarex.a2go.views.filters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sytarex.a2go.R
import com.sytarex.a2go.views.activities.ACBaseActivity
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersFragment
import com.sytarex.a2go.views.filters.locations.ACLocationFiltersFragment

class ACFiltersActivity : ACBaseActivity() {

	companion object {
		const val EXTRA_SHOW_HISTORY_FILTER = "show_history_filter"

		/**
		 * The flag set here is the one read back by shouldShowHistoryFilter, so callers do not
		 * need to know the extra's key.
		 */
		fun getIntent(context: Context, shouldShowHistoryFilters: Boolean): Intent {
			val intent = Intent(context, ACFiltersActivity::class.java)
			intent.putExtra(EXTRA_SHOW_HISTORY_FILTER, shouldShowHistoryFilters)
			return intent
		}
	}

	/**
	 * The read is lazy because the activity's intent is only available once the activity exists,
	 * not when the field is constructed.
	 */
	private val shouldShowHistoryFilter by lazy {
		intent.getBooleanExtra(EXTRA_SHOW_HISTORY_FILTER, false)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_filters)
		supportActionBar?.title = resources.getString(R.string.filters_title)
		supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
		// On recreation the fragment manager restores the fragment that was added earlier. Adding
		// another one here would stack a duplicate in the container.
		if (savedInstanceState != null) {
			return
		}
		if (shouldShowHistoryFilter) {
			showFiltersHistoryFragment()
		} else {
			showFiltersLocationsFragment()
		}
	}

	private fun showFiltersLocationsFragment() {
		supportFragmentManager.beginTransaction()
			.add(R.id.container, ACLocationFiltersFragment())
			.commit()
	}

	private fun showFiltersHistoryFragment() {
		supportFragmentManager.beginTransaction()
			.add(R.id.container, ACHistoryFiltersFragment())
			.commit()
	}
}
