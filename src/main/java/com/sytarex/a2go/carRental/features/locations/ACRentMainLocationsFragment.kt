/*
 * Hosts a two-tab pager, with the location list on page 0 and the map on page 1, and routes a
 * location picked on either page to one place. Both children report to this fragment through
 * OnRentLocationSelectedListener. It forwards the choice to onLocationSelectedListener, or opens
 * the details activity when no listener is set. The map is set up only when its tab is first
 * selected, because onPageSelected calls initMapIfNecessary.
 */
package com.sytarex.a2go.carRental.features.locations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.databinding.FragmentRentMainLocationsBinding
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.features.ACFragmentPagerAdapter
import java.io.Serializable

class ACRentMainLocationsFragment: Fragment(), ViewPager.OnPageChangeListener,
    OnRentLocationSelectedListener {

    var onLocationSelectedListener: OnRentLocationSelectedListener? = null

    /**
     * Reuses a child already held by childFragmentManager, for example after recreation, so the
     * listener lands on the instance the pager shows; otherwise a new one is made.
     */
    private val listFragment: ACRentLocationListFragment by lazy {
        childFragmentManager.fragments.filterIsInstance<ACRentLocationListFragment>().firstOrNull()
            ?: ACRentLocationListFragment()
    }
    private val mapFragment: ACRentLocationsMapFragment by lazy {
        childFragmentManager.fragments.filterIsInstance<ACRentLocationsMapFragment>().firstOrNull()
            ?: ACRentLocationsMapFragment()
    }

    private var _binding: FragmentRentMainLocationsBinding? = null
    private val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentRentMainLocationsBinding.inflate(
        inflater,
        container,
        false,
    ).run {
        _binding = this
        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the action bar title when an action bar is available.
        supportActionBar?.setTitle(R.string.locations_filter_locations)

        setUpViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) = Unit

    override fun onPageSelected(position: Int) {
        when(position){
            // Position 1 is the map only because setUpViewPager adds it second; changing the add
            // order breaks this.
            1 -> mapFragment.initMapIfNecessary()
        }
    }

    override fun onPageScrollStateChanged(state: Int)  = Unit

    /**
     * With no outer listener, it opens the details activity and passes the location under the key
     * "location"; otherwise it only delegates.
     */
    override fun onLocationSelected(location: ACRentLocation) {
        if(onLocationSelectedListener == null){
            Intent(context, ACRentLocationDetailsActivity::class.java).run {
                // The cast throws a ClassCastException at runtime if ACRentLocation is not
                // Serializable.
                this.putExtra("location", location as Serializable)
                startActivity(this)
            }
        } else {
            onLocationSelectedListener?.onLocationSelected(location)
        }
    }

    private fun setUpViewPager() {
        binding.viewPager.run {
            addOnPageChangeListener(this@ACRentMainLocationsFragment)

            // Listeners are attached before the adapter is set, so selections from either page
            // reach this fragment.
            listFragment.locationSelectedListener = this@ACRentMainLocationsFragment
            mapFragment.locationSelectedListener = this@ACRentMainLocationsFragment
            adapter = ACFragmentPagerAdapter(childFragmentManager).apply {
                addFragment(
                    listFragment,
                    requireContext().resources.getString(R.string.locations_filter_locations)
                )
                addFragment(
                    mapFragment,
                    requireContext().resources.getString(R.string.main_locations_pager_tab_map)
                )
            }
        }
        // Tabs take their titles from the adapter's addFragment calls.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }
}
