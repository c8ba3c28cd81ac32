/*
 * Shows delivery history as two swipeable tabs, the past-order list first and the delivery
 * transaction list second. onCreateView only inflates the layout. onViewCreated then sets the
 * action bar title and builds the pager. Building the pager needs the view to exist, because it
 * reaches the pager and tabs through requireView.
 */
package com.sytarex.a2go.views.delivery.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getSupportActionBar
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.views.adapters.ACFragmentPagerAdapter
import com.sytarex.a2go.views.fragments.ACTransactionListFragment
import kotlinx.android.synthetic.main.fragment_food_history.view.*

class ACDeliveryHistoryFragment : Fragment() {

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? = inflater.inflate(R.layout.fragment_food_history, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		getSupportActionBar()?.setTitle(R.string.history_title)

		setUpViewPager()
	}

	private fun setUpViewPager() {
		// childFragmentManager makes the tab fragments children of this fragment, so they live and
		// die with it.
		val adapter = ACFragmentPagerAdapter(childFragmentManager).apply {
			addFragment(ACDeliveryHistoryListFragment(), getString(R.string.food_delivery_history_title))
			addFragment(ACTransactionListFragment.getInstance(ACServiceType.Delivery), getString(R.string.food_delivery_transactions))
		}

		requireView().viewPager.adapter = adapter
		// Only two pages exist, so a limit of 2 keeps both page fragments alive while switching
		// tabs.
		requireView().viewPager.offscreenPageLimit = 2
		// Binds tab taps and page swipes together so each one follows the other.
		requireView().tabLayout.setupWithViewPager(requireView().viewPager)
	}
}
