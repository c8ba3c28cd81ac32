/*
 * Runs the car-rental variant of the navigation drawer: it marks car rental as the current
 * service, builds its rows lazily, and routes each row click to a fragment swap, an activity
 * intent, logout or the support dialog. The logged-in and logged-out setters choose which rows are
 * listed. The reservations row is shown or hidden from the active-reservation count that is
 * fetched on every resume.
 */
package com.sytarex.a2go.views.drawer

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
import com.sytarex.a2go.network.rentCar.clients.ACRentReservationsClient
import com.sytarex.a2go.views.activities.ACLoginActivity
import com.sytarex.a2go.views.common.userProfile.ACUserProfileFragment
import com.sytarex.a2go.views.common.wallet.ACWalletFragment
import com.sytarex.a2go.views.fragments.ACHistoryFragment
import com.sytarex.a2go.views.rentacar.main.reservations.ACMainRentReservationFragment
import com.sytarex.a2go.views.rentacar.main.search.ACRentSearchFragment
import com.sytarex.a2go.views.rentacar.main.search.locations.ACRentMainLocationsFragment
import com.sytarex.a2go.views.settings.ACSettingsActivity

class ACRentDrawerActivity : ACBaseDrawerActivity() {
    private val reservationsClient: ACRentReservationsClient by lazy { ACRentReservationsClient() }
    /**
     * Every row passes this activity as its click listener and is created on first access;
     * handleNavigationClick compares the clicked view against these same instances, so each row
     * must stay a single lazily held object.
     */
    private val locationsItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_locations), R.drawable.ic_map, this) }
    private val searchItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_book_car), R.drawable.icon_search, this) }
    private val reservationsItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_reservations), R.drawable.ic_reservations, this) }
    override val walletItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_wallet), R.drawable.ic_payment, this) }
    override val profileItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_personal_info), R.drawable.ic_profile, this) }
    private val historyItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_history), R.drawable.ic_history, this) }
    private val logOutItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_log_out), R.drawable.ic_logout,this) }
    private val logInItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_log_in), R.drawable.ic_login,this) }
    /**
     * Passing false leaves the service-change icon untinted, unlike every other row.
     */
    private val changeServiceItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.base_drawer_change_service), R.drawable.ic_change_service,this, false) }
    private val helpItem: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_help), R.drawable.ic_help, this) }
    private val settings: ACNavigationItemView by lazy { ACNavigationItemView(baseContext, getString(R.string.rent_drawer_settings), R.drawable.ic_settings, this) }

    /**
     * A highlighted search row is taken as the sign that the default search screen is showing.
     */
    override val isDefaultFragmentPresented: Boolean
        get() = searchItem.isHighlighted

    /**
     * This is a getter, not a stored value: every access builds a new wallet fragment limited to
     * Braintree.
     */
    private val paymentFragment: ACWalletFragment
        get() {
            val walletFragment = ACWalletFragment()
            walletFragment.setBraintreeOnly(true)
            return walletFragment
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        // Car rental is stored as the current service in app preferences each time this activity
        // is created.
        ACAppPreferences.setCurrentService(ACServiceType.CarRental)
    }

    override fun onResume() {
        super.onResume()
        // The count is refreshed on every resume, and the callback both sets the badge and hides
        // the row when the count is zero.
        reservationsClient.getActiveReservationCount { updateReservationNavigationItem(it) }
    }

    override fun handleNavigationClick(navigationItem: ACNavigationItemView) {
        when (navigationItem) {
            // Rows that open content highlight themselves before swapping the fragment; logout,
            // login, service change, settings and help leave the highlight as it was.
            searchItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACRentSearchFragment())
            }
            reservationsItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACMainRentReservationFragment())
            }
            historyItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACHistoryFragment.newInstance(ACServiceType.CarRental))
            }
            walletItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(paymentFragment)
            }
            locationsItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACRentMainLocationsFragment())
            }
            profileItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACUserProfileFragment())
            }
            logOutItem -> setPerformLogOut(true)
            logInItem -> setNextIntent(Intent(applicationContext, ACLoginActivity::class.java))
            changeServiceItem -> startServiceSelectionActivity()
            settings -> setNextIntent(Intent(applicationContext, ACSettingsActivity::class.java))
            helpItem -> {
                ACDialogHelper.showSupportDialog(this)
                ACTracking.trackButtonClickEvent(ACTrackedButton.Help, ACTrackedView.NavigationDrawer)
            }
        }
    }

    override fun setLoggedInNavigation() {
        // The null entries sit between groups of rows. Reservations is listed first, but its
        // visibility is then driven by updateReservationNavigationItem.
        setNavigationItems(listOf(reservationsItem, searchItem, locationsItem, historyItem, walletItem, profileItem, null, changeServiceItem, null, settings, helpItem, null, logOutItem))
    }

    override fun setLoggedOutNavigation() {
        // Logged-out users get the login row in place of reservations, history, wallet, profile
        // and logout.
        setNavigationItems(listOf(logInItem, searchItem, locationsItem, null, changeServiceItem, null, settings, helpItem))
    }

    override fun setDefaultFragment() {
        // searchItem is passed with the fragment, which ties the default screen to the row that
        // isDefaultFragmentPresented checks.
        replaceFragment(ACRentSearchFragment(), searchItem)
    }

    fun setReservationsFragment() {
        // Toolbar scrolling is turned off before reservations are shown, a step the other fragment
        // switches in this class do not take.
        disableScrollToolbar()
        replaceFragment(ACMainRentReservationFragment(), reservationsItem)
    }

    fun updateReservationNavigationItem(numberOfReservations: Int) {
        // For example, a count of 3 shows the row with a green badge reading 3, while a count of 0
        // hides both badge and row. Visibility changes even when the row is not in the current
        // list.
        reservationsItem.setBadge(numberOfReservations, R.drawable.circle_green)
        reservationsItem.visibility = if (numberOfReservations > 0) View.VISIBLE else View.GONE
    }
}
