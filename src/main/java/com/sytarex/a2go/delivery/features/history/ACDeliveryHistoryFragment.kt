/*
 * Hosts delivery history as two tabs: the order history list and the delivery transactions list.
 * The binding exists only between onCreateView and onDestroyView. onViewCreated sets the title and
 * then builds the pager, which needs the binding already set.
 */
package com.sytarex.a2go.delivery.features.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentHistoryBinding
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.features.ACFragmentPagerAdapter
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.history.transactions.ACTransactionListFragment

class ACDeliveryHistoryFragment : Fragment() {
	private var _binding: FragmentHistoryBinding? = null
	/**
	 * This accessor throws if it is read outside the view's lifetime.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = FragmentHistoryBinding.inflate(inflater, container, false)

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		supportActionBar?.setTitle(R.string.history_title)
		setUpViewPager()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Clearing the binding stops the fragment from keeping destroyed views alive.
		_binding = null
	}

	private fun setUpViewPager() {
		// childFragmentManager is used because the pages are nested inside this fragment.
		val adapter = ACFragmentPagerAdapter(childFragmentManager).apply {
			addFragment(ACDeliveryHistoryListFragment(),
					getString(R.string.food_delivery_history_title))
			addFragment(ACTransactionListFragment.getInstance(ACServiceType.Delivery),
					getString(R.string.food_delivery_transactions))
		}
		binding.viewPager.apply {
			this.adapter = adapter
			// A limit of 2 keeps both tabs' pages alive at once.
			offscreenPageLimit = 2
		}
		// The tabs are built from the pager's adapter, so the adapter must be assigned before this
		// call.
		binding.tabLayout.setupWithViewPager(binding.viewPager)
	}
}
