/*
 * Shows the history screen as tabs in a ViewPager under a filter button, with tabs chosen by the
 * service type passed to newInstance. Car sharing tabs share a scroll listener that hides the
 * button while scrolling down and shows it on scroll up or tab change; for car rental the button
 * stays hidden. The button opens the filters activity, its tint follows ACHistoryFiltersManager on
 * every resume, and that manager is reset when the fragment is destroyed.
 */
package com.sytarex.a2go.main.features.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.features.history.ACRentHistoryListFragment
import com.sytarex.a2go.databinding.FragmentHistoryBinding
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.features.ACFiltersActivity
import com.sytarex.a2go.main.features.ACFragmentPagerAdapter
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.main.features.history.list.ACHistoryListFragment
import com.sytarex.a2go.main.features.history.statistics.ACStatisticsFragment
import com.sytarex.a2go.main.features.history.transactions.ACTransactionListFragment

class ACHistoryFragment : Fragment(), ViewPager.OnPageChangeListener {

    companion object {
        const val KEY_SERVICE_TYPE = "serviceType"
        fun newInstance(serviceType: ACServiceType): ACHistoryFragment {
            val fragment = ACHistoryFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_SERVICE_TYPE, serviceType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: FragmentHistoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentHistoryBinding get() = _binding!!

    /**
     * Read lazily from arguments; a fragment created without newInstance has no argument, and the
     * cast of null to a non-null type throws.
     */
    private val serviceType: ACServiceType by lazy { arguments?.getSerializable(KEY_SERVICE_TYPE) as ACServiceType }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // dy <= 0 means scrolling up or no vertical movement, which shows the button; any
            // downward scroll hides it.
            if (dy <= 0) {
                binding.filtersFab.show()
            } else {
                binding.filtersFab.hide()
            }
        }
    }

    private val filterHistoryFabClickListener = View.OnClickListener { view ->
        val context = view.context
        val intent = ACFiltersActivity.getIntent(context, true)
        startActivity(Intent(intent))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.setTitle(R.string.history_title)
        setUpViewPager()
        setUpSystemInsets()
        binding.filtersFab.setOnClickListener(filterHistoryFabClickListener)
    }

    override fun onResume() {
        super.onResume()
        // Runs again on return from the filters activity, so the tint picks up filters applied
        // there.
        updateFabBackground()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Filters are reset only when the fragment itself is destroyed, not when only its view is
        // destroyed.
        ACHistoryFiltersManager.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // A downward scroll on the previous tab may have hidden the button, so every newly
        // selected car sharing tab shows it again.
        if (serviceType == ACServiceType.CarSharing) {
            binding.filtersFab.show()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    private fun setUpViewPager() {
        val pagerAdapter = ACFragmentPagerAdapter(childFragmentManager)
        if (serviceType == ACServiceType.CarRental) {
            // Car rental pages get no scroll listener and onPageSelected skips this type, so the
            // button stays hidden.
            binding.filtersFab.hide()
            pagerAdapter.addFragment(ACRentHistoryListFragment(), getString(R.string.history_rent))
            pagerAdapter.addFragment(
                ACTransactionListFragment.getInstance(serviceType),
                getString(R.string.history_transactions)
            )
        }
        if (serviceType == ACServiceType.CarSharing) {
            pagerAdapter.addFragment(
                ACHistoryListFragment().apply { onScrollListener = this@ACHistoryFragment.onScrollListener },
                getString(R.string.history_rent)
            )
            pagerAdapter.addFragment(
                ACStatisticsFragment().apply { onScrollListener = this@ACHistoryFragment.onScrollListener },
                getString(R.string.history_statistics)
            )
            pagerAdapter.addFragment(ACTransactionListFragment.getInstance(serviceType).apply { onScrollListener = this@ACHistoryFragment.onScrollListener } ,
                getString(R.string.history_transactions)
            )

        }
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(this)
        // Keeps two pages on each side of the current one; with at most three tabs every page
        // stays within the limit from any tab, e.g. from tab 0 the others are 1 and 2 away.
        binding.viewPager.offscreenPageLimit = 2
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun updateFabBackground() {
        // Applied filters take priority over service type: with filters applied both types turn
        // pink; otherwise car sharing is dark blue and any other type green.
        val colorRes = when {
            ACHistoryFiltersManager.areFiltersApplied -> R.color.avant_pink
            serviceType == ACServiceType.CarSharing -> R.color.avant_dark_blue
            else -> R.color.avant_green
        }
        binding.filtersFab.backgroundTintList = ContextCompat.getColorStateList(requireContext(), colorRes)
    }

    private fun setUpSystemInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val layoutParams = binding.filtersFab.layoutParams as RelativeLayout.LayoutParams

            // Adds the system bar's bottom inset to the base margin, e.g. a 48 px fab_margin and a
            // 126 px navigation bar give 174 px; the cast above needs the button's parent to be a
            // RelativeLayout.
            layoutParams.bottomMargin = (resources.getDimensionPixelSize(R.dimen.fab_margin) + systemBars.bottom)
            binding.filtersFab.layoutParams = layoutParams

            insets
        }
    }
}
