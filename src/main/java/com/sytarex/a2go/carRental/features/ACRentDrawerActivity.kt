/*
 * Runs the navigation drawer for the car-rental service on top of ACBaseDrawerActivity. Each
 * drawer entry is a lazily built ACNavigationItemView, and the override hooks fill the drawer with
 * a logged-in or logged-out list of them. A click is matched against these same instances: content
 * entries are highlighted and swap the shown fragment, while log in, log out and settings only set
 * the inherited nextIntent or performLogOut fields. Each onResume asks ACRentReservationsClient
 * for the active reservation count and updates the reservations entry's badge and visibility.
 */
package com.sytarex.a2go.carRental.features

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.ACRentReservationsClient
import com.sytarex.a2go.carRental.features.locations.ACRentMainLocationsFragment
import com.sytarex.a2go.carRental.features.reservations.ACRentMainReservationFragment
import com.sytarex.a2go.carRental.features.search.ACRentSearchFragment
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.history.ACHistoryFragment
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

class ACRentDrawerActivity : ACBaseDrawerActivity() {

    /**
     * Built on first use, which is the first onResume.
     */
    private val reservationsClient: ACRentReservationsClient by lazy { ACRentReservationsClient() }

    /**
     * Each lazy property returns one instance for the life of the activity, so the item placed in
     * the drawer list is the same object that handleNavigationClick compares against.
     */
    private val locationsItem: ACNavigationItemView by lazy {
        ACNavigationItemView(
                baseContext,
                getString(R.string.rent_drawer_locations),
                R.drawable.ic_map,
                this)
    }

    private val searchItem : ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.rent_drawer_book_car),
                R.drawable.icon_search,
                this)
    }

    private val reservationsItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.rent_drawer_reservations),
                R.drawable.ic_reservations,
                this)
    }

    /**
     * Overrides a member of the base class, so the base can refer to the wallet entry without
     * knowing this activity.
     */
    override val walletItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.rent_drawer_wallet),
                R.drawable.ic_payment,
                this)
    }

    override val profileItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.rent_drawer_personal_info),
                R.drawable.ic_profile,
                this)
    }
    private val historyItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.rent_drawer_history),
                R.drawable.ic_history,
                this)}

    private val logOutItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.rent_drawer_log_out),
                R.drawable.ic_logout,
                this)
    }
    private val logInItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.rent_drawer_log_in),
                R.drawable.ic_login,
                this)
    }

    private val changeServiceItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.base_drawer_change_service),
                R.drawable.ic_change_service,
                this,
                false)
    }

    private val helpItem : ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.rent_drawer_help),
                R.drawable.ic_help,
                this)
    }

    private val settings : ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext,
                getString(R.string.rent_drawer_settings),
                R.drawable.ic_settings,
                this)
    }

    /**
     * The default fragment is the search screen, so the search entry being highlighted is taken as
     * the default being shown.
     */
    override fun isDefaultFragmentPresented(): Boolean {
        return searchItem.isHighlighted
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter and exit animations are set straight after super.onCreate, while the activity
        // is opening.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)

        // Records car rental as the current service each time this activity is created.
        ACAppPreferences.currentService = ACServiceType.CarRental
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the badge follows reservations made or cancelled on other
        // screens; the count is converted to Int before use.
        reservationsClient.getActiveReservationCount {
            count -> updateReservationNavigationItem(count.toInt())
        }
    }

    /**
     * Items are tested in order and only the first match acts; an item that matches none of the
     * branches does nothing. Only the first six branches highlight an entry and replace the
     * fragment; the rest set a flag or intent, open service selection, or show the support dialog.
     */
    override fun handleNavigationClick(navigationItem: ACNavigationItemView) {
        if (navigationItem == this.searchItem) {
            highlightNavigationItem(navigationItem)
            setNextFragment(ACRentSearchFragment())
        } else if (navigationItem == this.reservationsItem) {
            highlightNavigationItem(navigationItem)
            setNextFragment(ACRentMainReservationFragment())
        } else if (navigationItem == this.historyItem) {
            highlightNavigationItem(navigationItem)
            setNextFragment(ACHistoryFragment.newInstance(ACServiceType.CarRental))
        } else if (navigationItem == this.walletItem) {
            highlightNavigationItem(navigationItem)
            setNextFragment(getPaymentFragment())
        } else if (navigationItem == this.locationsItem) {
            highlightNavigationItem(navigationItem)
            setNextFragment(ACRentMainLocationsFragment())
        } else if (navigationItem == this.profileItem) {
            highlightNavigationItem(navigationItem)
            setNextFragment(ACUserProfileFragment())
        } else if (navigationItem == this.logOutItem) {
            // Only a flag is set here; no logout happens in this method.
            performLogOut = true
        } else if (navigationItem == this.logInItem) {
            nextIntent = Intent(applicationContext, ACLoginActivity::class.java)
        } else if (navigationItem == this.changeServiceItem) {
            startServiceSelectionActivity()
        } else if (navigationItem == this.settings) {
            nextIntent = Intent(applicationContext, ACSettingsActivity::class.java)
        } else if (navigationItem == this.helpItem) {
            // Help shows a dialog and records a tracking event, with no fragment change and no
            // highlight.
            ACDialogHelper.showSupportDialog(this)
            ACTracking.trackButtonClickEvent(ACTrackedButton.Help, ACTrackedView.NavigationDrawer)
        }
    }

    override fun setLoggedInNavigation() {
        // The null entries sit between groups, splitting the service entries, the change-service
        // entry, settings with help, and log out.
        setNavigationItems(listOf( this.reservationsItem, this.searchItem,
                this.locationsItem, this.historyItem, this.walletItem,
                this.profileItem, null,changeServiceItem,null, this.settings, helpItem,
                null, this.logOutItem))
    }

    override fun setLoggedOutNavigation() {
        // The logged-out list leaves out reservations, history, wallet, profile and log out, and
        // puts log in first.
        setNavigationItems(listOf(logInItem,
                searchItem,
                locationsItem,
                null,
                changeServiceItem,
                null,
                settings,
                helpItem))
    }

    override fun setDefaultFragment() {
        // Pairs the search fragment with searchItem, which is what isDefaultFragmentPresented
        // checks.
        replaceFragment(ACRentSearchFragment(), searchItem)
    }

    /**
     * Public, so other code can switch the drawer straight to the reservations screen with its
     * entry highlighted.
     */
    fun setReservationsFragment() {
        replaceFragment(ACRentMainReservationFragment(), reservationsItem)
    }

    /**
     * The badge is set before the visibility check, so a count of 0 still updates it but hides the
     * whole entry; a count of 3 shows the entry with 3 on a green circle.
     */
    fun updateReservationNavigationItem(numberOfReservations: Int) {
        reservationsItem.setBadge(numberOfReservations, R.drawable.circle_green)
        reservationsItem.visibility = if (numberOfReservations > 0) View.VISIBLE else View.GONE
    }

    /**
     * The wallet opened from the drawer is limited to cards through the CARD_ONLY filter.
     */
    private fun getPaymentFragment(): ACWalletFragment {
        val paymentFragment = ACWalletFragment()
        paymentFragment.paymentType = ACPaymentTypeFilter.CARD_ONLY

        return paymentFragment
    }
}
