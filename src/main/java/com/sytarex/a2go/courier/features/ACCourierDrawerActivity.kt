/*
 * Builds the courier-service navigation drawer on top of the shared drawer activity. Its items are
 * created lazily, and one of two item lists is shown depending on whether the user is logged in.
 * Each click is mapped to an action: search, profile and wallet highlight their item and swap in a
 * fragment, while the other items set a flag or intent, open service selection, or show a support
 * dialog. On creation it records courier as the current service, and the search item marks the
 * default fragment.
 */
package com.sytarex.a2go.courier.features

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sytarex.a2go.R
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.mainNavigation.ACBaseDrawerActivity
import com.sytarex.a2go.main.features.mainNavigation.ACNavigationItemView
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.settings.ACSettingsActivity
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTrackedView
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.sytarex.a2go.main.features.userProfile.ACUserProfileFragment
import com.sytarex.a2go.main.features.wallet.ACWalletFragment

class ACCourierDrawerActivity : ACBaseDrawerActivity() {

    /**
     * Lazy creation defers getString and baseContext until first use. Each item is then a single
     * instance, so the when in handleNavigationClick can match a clicked item against these same
     * objects.
     */
    private val activeOrdersItem by lazy {
        ACNavigationItemView(baseContext, getString(R.string.delivery_drawer_active_orders), R.drawable.ic_active_order, this)
    }
    private val searchItem by lazy {
        ACNavigationItemView(baseContext, getString(R.string.courier_drawer_search), R.drawable.icon_search, this)
    }
    override val profileItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_personal_info), R.drawable.ic_profile, this)
    }
    private val logOutItem by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_log_out), R.drawable.ic_logout, this)
    }
    private val logInItem by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_log_in), R.drawable.ic_login, this)
    }
    private val changeServiceItem by lazy {
        ACNavigationItemView(baseContext, getString(R.string.base_drawer_change_service), R.drawable.ic_change_service, this, false)
    }
    private val settingsItem by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_settings), R.drawable.ic_settings, this)
    }
    private val helpItem by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_help), R.drawable.ic_help, this)
    }
    private val historyItem by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_history), R.drawable.ic_history, this)
    }
    override val walletItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.rent_drawer_wallet), R.drawable.ic_payment, this)
    }

    /**
     * This is tied to setDefaultFragment, which passes searchItem to replaceFragment, so the
     * default fragment counts as shown exactly when search is highlighted.
     */
    override fun isDefaultFragmentPresented() = searchItem.isHighlighted

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so the courier service is stored only once the base
        // activity has been set up.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        ACAppPreferences.currentService = ACServiceType.Courier
    }

    /**
     * An item that matches no branch below, such as activeOrdersItem or historyItem, leads to no
     * action.
     */
    override fun handleNavigationClick(navigationItem: ACNavigationItemView) {
        when (navigationItem) {
            searchItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACCourierMainFragment())
            }
            profileItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACUserProfileFragment())
            }
            logOutItem -> {
                // Only the flag is set here, and no logout call is made in this method.
                performLogOut = true
            }
            logInItem -> {
                // The intent is only stored here and is not started in this method; settingsItem
                // follows the same pattern.
                nextIntent = ACLoginActivity.createIntent(applicationContext)
            }
            changeServiceItem -> {
                // This is the only branch that starts an action directly rather than storing an
                // intent or swapping a fragment.
                startServiceSelectionActivity()
            }
            settingsItem -> {
                nextIntent = Intent(applicationContext, ACSettingsActivity::class.java)
            }
            helpItem -> {
                ACDialogHelper.showSupportDialog(this)
                // The click is tracked after the dialog is requested, with the drawer recorded as
                // the source view.
                ACTracking.trackButtonClickEvent(ACTrackedButton.Help, ACTrackedView.NavigationDrawer)
            }
            walletItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACWalletFragment())
            }
        }
    }

    override fun setLoggedInNavigation() {
        // The null entries split the items into groups, and logOutItem comes last.
        setNavigationItems(
                listOf(
                        searchItem,
                        walletItem,
                        profileItem,
                        null,
                        changeServiceItem,
                        null,
                        settingsItem,
                        helpItem,
                        null,
                        logOutItem
                )
        )
    }

    override fun setLoggedOutNavigation() {
        // Unlike the logged-in list, logInItem comes first and walletItem, profileItem and
        // logOutItem are left out.
        setNavigationItems(
                listOf(
                        logInItem,
                        searchItem,
                        null,
                        changeServiceItem,
                        null,
                        settingsItem,
                        helpItem
                )
        )
    }

    override fun setDefaultFragment() {
        replaceFragment(ACCourierMainFragment(), searchItem)
    }

    fun showActiveOrdersNavigationItem(activeOrders: Int) {
        // The badge count is set even when it is zero. For example, 3 shows the item with a badge
        // of 3, while 0 or a negative count hides it through GONE.
        activeOrdersItem.setBadge(activeOrders, R.drawable.circle_turquoise)
        activeOrdersItem.visibility = if (activeOrders > 0) View.VISIBLE else View.GONE
    }
}
