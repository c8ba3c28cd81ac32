/*
 * Runs the navigation drawer for the delivery service. On creation it plays a slide-in transition
 * and stores Delivery as the current service. The base drawer activity asks for the logged-in or
 * logged-out item list and passes item clicks to handleNavigationClick. That method either
 * highlights an item and swaps in a fragment, or hands control elsewhere through an intent, the
 * logout flag, service selection or the support dialog. The search item is tied to the default
 * merchant screen.
 */
package com.sytarex.a2go.views.delivery

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTrackedView
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.views.activities.ACLoginActivity
import com.sytarex.a2go.views.common.userProfile.ACUserProfileFragment
import com.sytarex.a2go.views.common.wallet.ACWalletFragment
import com.sytarex.a2go.views.delivery.activeorders.ACDeliveryActiveOrderListFragment
import com.sytarex.a2go.views.delivery.history.ACDeliveryHistoryFragment
import com.sytarex.a2go.views.delivery.merchants.ACDeliveryMainMerchantFragment
import com.sytarex.a2go.views.drawer.ACBaseDrawerActivity
import com.sytarex.a2go.views.drawer.ACNavigationItemView
import com.sytarex.a2go.views.settings.ACSettingsActivity

class ACDeliveryDrawerActivity : ACBaseDrawerActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
		// This runs after super.onCreate, so anything the base class reads during its own creation
		// still sees the service stored before.
		ACAppPreferences.setCurrentService(ACServiceType.Delivery)
	}

	/**
	 * The items are lazy because getString and baseContext need the activity to be created first.
	 * Building them in plain initializers would run during construction, before resources are
	 * available.
	 */
	private val activeOrdersItem by lazy { ACNavigationItemView(baseContext, getString(R.string.delivery_drawer_active_orders), R.drawable.ic_active_order, this) }
	private val searchItem by lazy { ACNavigationItemView(baseContext, getString(R.string.delivery_drawer_search), R.drawable.icon_search, this) }
	override val profileItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_personal_info), R.drawable.ic_profile, this) }
	private val logOutItem by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_log_out), R.drawable.ic_logout, this) }
	private val logInItem by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_log_in), R.drawable.ic_login, this) }
	private val changeServiceItem by lazy { ACNavigationItemView(baseContext, getString(R.string.base_drawer_change_service), R.drawable.ic_change_service, this, false) }
	private val settingsItem  by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_settings), R.drawable.ic_settings, this) }
	private val helpItem  by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_help), R.drawable.ic_help, this) }
	private val historyItem by lazy { ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_history), R.drawable.ic_history, this) }
	override val walletItem by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_wallet), R.drawable.ic_payment, this) }

	/**
	 * This is true only while the search item is highlighted. That is the same item
	 * setDefaultFragment hands to replaceFragment together with the merchant screen.
	 */
	override fun isDefaultFragmentPresented() = searchItem.isHighlighted

	/**
	 * Each lazy item is built once per activity, so these branches match the exact instances
	 * placed in the drawer. Only branches that swap the content highlight their item. Login,
	 * logout, settings, service change and help leave the current highlight in place.
	 */
	override fun handleNavigationClick(navigationItem: ACNavigationItemView) {
		when (navigationItem) {
			searchItem -> {
				highlightNavigationItem(navigationItem)
				setNextFragment(ACDeliveryMainMerchantFragment())
			}

			activeOrdersItem -> {
				highlightNavigationItem(navigationItem)
				setNextFragment(ACDeliveryActiveOrderListFragment())
			}

			profileItem -> {
				highlightNavigationItem(navigationItem)
				setNextFragment(ACUserProfileFragment())
			}

			logOutItem -> setPerformLogOut(true)

			logInItem -> setNextIntent(ACLoginActivity.createIntent(applicationContext))

			changeServiceItem -> startServiceSelectionActivity()

			settingsItem -> setNextIntent(Intent(applicationContext, ACSettingsActivity::class.java))

			helpItem -> {
				ACDialogHelper.showSupportDialog(this)
				ACTracking.trackButtonClickEvent(ACTrackedButton.Help, ACTrackedView.NavigationDrawer)
			}

			historyItem -> {
				highlightNavigationItem(navigationItem)
				setNextFragment(ACDeliveryHistoryFragment())
			}

			walletItem -> {
				highlightNavigationItem(navigationItem)
				// Unlike the other fragment branches, the wallet fragment is configured before
				// use, with braintreeOnly set.
				setNextFragment(ACWalletFragment().apply { braintreeOnly = true  })
			}
		}
	}

	override fun setLoggedInNavigation() {
		// The null entries sit between groups of items, so setNavigationItems has to accept nulls
		// in its list.
		setNavigationItems(listOf(
				activeOrdersItem,
				searchItem,
				historyItem,
				walletItem,
				profileItem,
				null,
				changeServiceItem,
				null,
				settingsItem,
				helpItem,
				null,
				logOutItem))
	}

	/**
	 * Active orders, history, wallet, profile and logout are left out here, so none of their click
	 * branches can be reached while logged out.
	 */
	override fun setLoggedOutNavigation() {
		setNavigationItems(listOf(
				logInItem,
				searchItem,
				null,
				changeServiceItem,
				null,
				settingsItem,
				helpItem))
	}

	override fun setDefaultFragment() = replaceFragment(ACDeliveryMainMerchantFragment(), searchItem)

	/**
	 * The badge is always updated, even when the count is zero or negative. Visibility follows the
	 * count: 3 shows the item with a badge of 3, while 0 hides it.
	 */
	@Suppress("UNUSED")
	fun showActiveOrdersNavigationItem(activeOrders: Int) {
		activeOrdersItem.setBadge(activeOrders, R.drawable.circle_turquoise)
		activeOrdersItem.visibility = if (activeOrders > 0) View.VISIBLE else View.GONE
	}
}
