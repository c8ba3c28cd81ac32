/*
 * Abstract host that shows two subclass-supplied fragments, the list first and the map second, as
 * pages of a ViewPager linked to a TabLayout. The pager is built once per view, right after
 * inflation.
 */
package com.sytarex.a2go.views.logistics.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.views.adapters.ACFragmentPagerAdapter
import kotlinx.android.synthetic.main.fragment_base_map_list.view.*

abstract class ACBaseMapListFragment : Fragment() {

    // Both must be available by onViewCreated, because setUpViewPager reads them there.
    abstract var listFragment: Fragment
    abstract var mapFragment: Fragment

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_map_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViewPager()
    }

    private fun setUpViewPager() {

        // Uses childFragmentManager, so the pages are children of this fragment and follow its
        // lifecycle.
        val adapter = ACFragmentPagerAdapter(childFragmentManager)
        adapter.addFragment(
                listFragment,
                requireContext().resources.getString(R.string.main_locations_pager_tab_list)
        )
        adapter.addFragment(
                mapFragment,
                requireContext().resources.getString(R.string.main_locations_pager_tab_map)
        )

        view?.viewPager!!.adapter = adapter
        // Tabs are created from the adapter's page titles, so the order of addFragment calls sets
        // the tab order.
        view?.tabLayout!!.setupWithViewPager(view?.viewPager)
    }

}
