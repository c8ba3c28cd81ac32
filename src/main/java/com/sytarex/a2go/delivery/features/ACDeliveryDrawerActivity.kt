/*
 * Hosts the delivery service behind the shared navigation drawer: it builds the drawer entries,
 * chooses which ones a logged-in or logged-out user sees, and maps each tapped entry to an action.
 * Entries that open a screen highlight themselves and pass a new fragment to setNextFragment,
 * while login, settings and logout only set nextIntent or performLogOut and start nothing
 * themselves. The search entry doubles as the default screen, so setDefaultFragment and
 * isDefaultFragmentPresented both rely on searchItem. Other screens update the active-orders entry
 * through showActiveOrdersNavigationItem.
 */
package com.sytarex.a2go.delivery.features

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sytarex.a2go.R
import com.sytarex.a2go.delivery.features.activeOrders.ACDeliveryActiveOrderListFragment
import com.sytarex.a2go.delivery.features.history.ACDeliveryHistoryFragment
import com.sytarex.a2go.delivery.features.merchantList.ACDeliveryMainMerchantFragment
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.mainNavigation.ACBaseDrawerActivity
import com.sytarex.a2go.main.features.mainNavigation.ACNavigationItemView
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.sytarex.a2go.main.features.settings.ACSettingsActivity
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTrackedView
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.sytarex.a2go.main.features.userProfile.ACUserProfileFragment
import com.sytarex.a2go.main.features.wallet.ACWalletFragment

class ACDeliveryDrawerActivity : ACBaseDrawerActivity() {

    /**
     * Each entry is built lazily on first use and then kept, so the same instance appears in both
     * drawer lists and is compared by equality against these stored instances in
     * handleNavigationClick.
     */
    private val activeOrdersItem: ACNavigationItemView by lazy {
        ACNavigationItemView(
            baseContext,
            getString(R.string.delivery_drawer_active_orders),
            R.drawable.ic_active_order,
            this,
        )
    }
    private val searchItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.delivery_drawer_search), R.drawable.icon_search, this)
    }
    /**
     * walletItem and profileItem override members of ACBaseDrawerActivity, so the base class works
     * with these same instances.
     */
    override val walletItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_wallet), R.drawable.ic_payment, this)
    }
    override val profileItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_personal_info), R.drawable.ic_profile, this)
    }
    private val historyItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_history), R.drawable.ic_history, this)
    }
    private val logOutItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_log_out), R.drawable.ic_logout, this)
    }
    private val logInItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_log_in), R.drawable.ic_login, this)
    }
    private val changeServiceItem: ACNavigationItemView by lazy {
        ACNavigationItemView(
            baseContext,
            getString(R.string.base_drawer_change_service),
            R.drawable.ic_change_service,
            this,
            false,
        )
    }
    private val settingsItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_settings), R.drawable.ic_settings, this)
    }
    private val helpItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_help), R.drawable.ic_help, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transition and the service choice are applied after super.onCreate, and every
        // creation, recreation included, marks Delivery as the current service in
        // ACAppPreferences.
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)

        ACAppPreferences.currentService = ACServiceType.Delivery
    }

    override fun handleNavigationClick(navigationItem: ACNavigationItemView) {
        // An item not listed here falls through with no action. Screen entries highlight before
        // swapping fragments, while help, login, logout, settings and change service leave the
        // highlight as it is.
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
            logOutItem -> {
                performLogOut = true
            }
            logInItem -> {
                // Only stores the login intent; nothing in this method starts it.
                nextIntent = ACLoginActivity.createIntent(applicationContext)
            }
            changeServiceItem -> {
                startServiceSelectionActivity()
            }
            settingsItem -> {
                nextIntent =
                    Intent(applicationContext, ACSettingsActivity::class.java)
            }
            helpItem -> {
                // Help opens the support dialog in place and logs the tap as the Help button on
                // the NavigationDrawer view.
                ACDialogHelper.showSupportDialog(this)
                ACTracking.trackButtonClickEvent(
                    button = ACTrackedButton.Help,
                    view = ACTrackedView.NavigationDrawer,
                )
            }
            historyItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACDeliveryHistoryFragment())
            }
            walletItem -> {
                highlightNavigationItem(navigationItem)
                // The wallet fragment gets the CARD_ONLY filter before it is handed to
                // setNextFragment.
                setNextFragment(
                    ACWalletFragment().also {
                        it.paymentType = ACPaymentTypeFilter.CARD_ONLY
                    },
                )
            }
        }
    }

    /**
     * The default screen counts as shown while the search entry is highlighted, which matches
     * setDefaultFragment placing the merchant list under searchItem.
     */
    override fun isDefaultFragmentPresented() = searchItem.isHighlighted

    override fun setLoggedInNavigation() {
        // Logged-in order: active orders, search, history, wallet and profile, then change
        // service, then settings and help, with logout last; each null is passed as it stands
        // between these groups.
        setNavigationItems(
            listOf(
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
                logOutItem,
            ),
        )
    }

    override fun setLoggedOutNavigation() {
        // Logged out, only login, search, change service, settings and help are offered; active
        // orders, history, wallet, profile and logout are left out.
        setNavigationItems(
            listOf(
                logInItem,
                searchItem,
                null,
                changeServiceItem,
                null,
                settingsItem,
                helpItem,
            ),
        )
    }

    override fun setDefaultFragment() {
        replaceFragment(ACDeliveryMainMerchantFragment(), searchItem)
    }

    fun showActiveOrdersNavigationItem(activeOrders: Int) {
        // Example: activeOrders 3 sets a badge of 3 and shows the entry; 0 or a negative count
        // hides it with GONE, though the badge is still set to that value.
        activeOrdersItem.setBadge(activeOrders, R.drawable.circle_turquoise)
        activeOrdersItem.visibility = if (activeOrders > 0) View.VISIBLE else View.GONE
    }
}
