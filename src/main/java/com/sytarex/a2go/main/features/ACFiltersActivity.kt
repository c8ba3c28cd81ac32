/*
 * Activity that hosts one of two filter screens in its container: the history filters when
 * launched with EXTRA_SHOW_HISTORY_FILTER set to true, otherwise the location filters. Callers
 * build the launch intent with getIntent. onCreate inflates the view binding and calls
 * setContentView, so the base class sets up the toolbar. It then sets the title, the close icon
 * and the inset padding.
 */
package com.sytarex.a2go.main.features

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityFiltersBinding
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersFragment
import com.sytarex.a2go.main.features.filters.locations.ACLocationFiltersFragment

class ACFiltersActivity : ACBaseActivity() {

    /**
     * Held only between onCreate and onDestroy; binding throws IllegalStateException when read
     * outside that span.
     */
    private var _binding: ActivityFiltersBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Read once from the launch intent; a missing extra counts as false.
     */
    private val shouldShowHistoryFilter: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_SHOW_HISTORY_FILTER, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityFiltersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs after setContentView because the base class creates the support action bar there,
        // and initUi sets that bar's title and icon.
        initUi()

        // Fragments are added only on a fresh start; adding one again after recreation would put a
        // second fragment into the container.
        if (savedInstanceState != null) {
            // The fragment manager restores the previously added fragment.
        } else if (shouldShowHistoryFilter) {
            showFiltersHistoryFragment()
        } else {
            showFiltersLocationsFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
    }

    private fun initUi() {
        supportActionBar?.title = resources.getString(R.string.filters_title)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)

        // The top system bar inset becomes toolbar top padding and the bottom inset becomes root
        // bottom padding, for example 24 and 48 pixels; the insets are returned unconsumed, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updatePadding(top = systemBarsInsets.top)
            v.updatePadding(bottom = systemBarsInsets.bottom)
            insets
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

    companion object {
        const val EXTRA_SHOW_HISTORY_FILTER = "show_history_filter"

        /**
         * For example, getIntent(context, true) opens the history filters on a fresh start, while
         * false opens the location filters.
         */
        fun getIntent(context: Context, shouldShowHistoryFilters: Boolean): Intent {
            val intent = Intent(context, ACFiltersActivity::class.java)
            intent.putExtra(EXTRA_SHOW_HISTORY_FILTER, shouldShowHistoryFilters)
            return intent
        }
    }

}
