/*
 * Hosts the history screen as tabbed pages chosen by the service type given to newInstance. Car
 * rental gets rent history and transactions, and car sharing gets history, statistics and
 * transactions. The filter floating button belongs to the hosting drawer activity, so this
 * fragment drives its visibility, tint and click handler from its own lifecycle and from page and
 * list scroll events. The click handler is attached only between onResume and onPause, and the
 * shared ACHistoryFiltersManager is reset when the fragment is destroyed.
 */
package com.sytarex.a2go.views.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.supportActionBar
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.views.adapters.ACFragmentPagerAdapter
import com.sytarex.a2go.views.drawer.ACBaseDrawerActivity
import com.sytarex.a2go.views.filters.ACFiltersActivity
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.views.rentacar.main.history.ACRentHistoryListFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.android.synthetic.main.fragment_history.*

class ACHistoryFragment : Fragment(), ViewPager.OnPageChangeListener {

    companion object {
        const val KEY_SERVICE_TYPE = "serviceType"

        /**
         * Stores the service type in the fragment arguments, where the lazy serviceType property
         * reads it back.
         */
        fun newInstance(serviceType : ACServiceType) : ACHistoryFragment {
            val fragment = ACHistoryFragment()

            val bundle = Bundle()
            bundle.putSerializable(KEY_SERVICE_TYPE, serviceType)

            fragment.arguments = bundle

            return fragment
        }
    }

    // Resolved on first use, which requires the host activity to be an ACBaseDrawerActivity.
    private val filterHistoryFab: FloatingActionButton by lazy {
        val baseActivity = activity as ACBaseDrawerActivity
        baseActivity.filterHistoryFab
    }

    // The cast expects the value that newInstance placed in the arguments.
    private val serviceType by lazy {
        arguments?.getSerializable(KEY_SERVICE_TYPE) as ACServiceType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.setTitle(R.string.history_title)


        // The button is shown first and setUpViewPager then hides it again for car rental, so only
        // car sharing keeps it visible.
        filterHistoryFab.show()

        setUpViewPager()
    }

    override fun onResume() {
        super.onResume()
        updateFabBackground()
        // The button is owned by the activity, so its handler is set on resume and cleared on
        // pause. This keeps a paused fragment from handling its clicks.
        filterHistoryFab.setOnClickListener(filterHistoryFabClickListener)
    }

    override fun onPause() {
        super.onPause()
        filterHistoryFab.setOnClickListener(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The filter manager is reached without an instance, so its state outlives this fragment.
        // Resetting it here ties that state to this screen's lifetime.
        ACHistoryFiltersManager.reset()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        //do nothing
    }

    override fun onPageSelected(position: Int) {
        // Only car sharing shows the button again on a page change. For car rental it stays
        // hidden.
        if(serviceType == ACServiceType.CarSharing)
        filterHistoryFab.show()
    }

    override fun onPageScrollStateChanged(state: Int) {
        //do nothing
    }

    //region private methods
    private fun setUpViewPager() {
        val fragmentManager = childFragmentManager
        val pagerAdapter = ACFragmentPagerAdapter(fragmentManager)
        // The order of addFragment calls sets the tab order, and the rental pages receive no
        // scroll listener.
        if(serviceType == ACServiceType.CarRental){
            filterHistoryFab.hide()
            pagerAdapter.addFragment(ACRentHistoryListFragment(), getString(R.string.history_rent))
            pagerAdapter.addFragment(ACTransactionListFragment.getInstance(serviceType), getString(R.string.history_transactions))
        }
        if(serviceType == ACServiceType.CarSharing){
            // Each car sharing page receives the shared scroll listener, so scrolling any of the
            // three lists shows or hides the filter button.
            pagerAdapter.addFragment(ACHistoryListFragment().apply { onScrollListener = this@ACHistoryFragment.onScrollListener }, getString(R.string.history_rent))
            pagerAdapter.addFragment(ACStatisticsFragment().apply { onScrollListener = this@ACHistoryFragment.onScrollListener }, getString(R.string.history_statistics))
            pagerAdapter.addFragment(ACTransactionListFragment.getInstance(serviceType).apply{ onScrollListener = this@ACHistoryFragment.onScrollListener }, getString(R.string.history_transactions))
        }

        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(this)
        // This keeps up to two pages alive on each side of the current one. With at most three
        // tabs, no page is recreated when the user switches tabs.
        viewPager.offscreenPageLimit = 2
        // Builds one tab for each page in the adapter and keeps the tabs and the pager in sync.
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun updateFabBackground() {
        // Applied filters take priority over service type. For example, car sharing with filters
        // gives pink, car sharing without filters gives dark blue, and car rental without filters
        // gives green.
        val backgroundColorId = when {
            ACHistoryFiltersManager.areFiltersApplied -> R.color.avant_pink
            serviceType == ACServiceType.CarSharing -> R.color.avant_dark_blue
            else -> R.color.avant_green
        }
        filterHistoryFab.backgroundTintList = ContextCompat.getColorStateList(requireContext(), backgroundColorId)
    }

    //endregion

    //region listeners
    private val onScrollListener = object :RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // A dy of zero or less (scrolling up or no vertical movement) shows the button, and a
            // positive dy (scrolling down) hides it.
            if(dy <= 0){
                filterHistoryFab.show()
            } else{
                filterHistoryFab.hide()
            }

        }
    }
    private val filterHistoryFabClickListener = View.OnClickListener { view ->
        val intent = ACFiltersActivity.getIntent(view.context, true)
        startActivity(Intent(intent))
    }
    //endregion
}
