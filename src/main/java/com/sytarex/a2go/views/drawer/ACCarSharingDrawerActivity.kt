/*
 * Runs the navigation drawer for the car-sharing service. It builds each drawer entry lazily,
 * picks which entries appear based on login state, settings flags and user role, and turns clicks
 * into a next fragment, a next intent or a dialog. The base drawer activity calls
 * setLoggedInNavigation or setLoggedOutNavigation and handleNavigationClick, and this class
 * answers with item lists that have null slots between groups. The reservation entry is shown, and
 * its screen opened automatically, when a cached rent reservation exists at start or the received
 * user reports an active reservation. didOpenReservation is shared by those paths so the automatic
 * opening happens once per activity instance.
 */
package com.sytarex.a2go.views.drawer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.drawerlayout.widget.DrawerLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACActiveRentCache
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACRemoteConfig
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTrackedView
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.views.activities.ACLoginActivity
import com.sytarex.a2go.views.activities.ACWebViewActivity
import com.sytarex.a2go.views.applyCoupon.ACApplyCouponFragment
import com.sytarex.a2go.views.carSharing.locations.ACMainLocationsFragment
import com.sytarex.a2go.views.carSharing.locations.LocationType
import com.sytarex.a2go.views.common.userProfile.ACUserProfileFragment
import com.sytarex.a2go.views.common.wallet.ACWalletFragment
import com.sytarex.a2go.views.fragments.ACHistoryFragment
import com.sytarex.a2go.views.fragments.ACMainReservationFragment
import com.sytarex.a2go.views.logistics.ACLogisticsActivity
import com.sytarex.a2go.views.packages.ACPackagePurchaseFlowActivity
import com.sytarex.a2go.views.referrals.ACReferralsFragment
import com.sytarex.a2go.views.settings.ACSettingsActivity

class ACCarSharingDrawerActivity : ACBaseDrawerActivity() {

    /**
     * Its visibility and badge are set only through showReservationNavigationItem.
     * setMyReservationFragment passes it to replaceFragment as the entry that goes with the
     * reservation screen.
     */
    private val reservationItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_my_reservation),
            R.drawable.ic_reservations, this as View.OnClickListener
        )
    }

    /**
     * Shows the pick-up locations fragment with the locations entry. isDefaultFragmentPresented
     * reads that same entry's highlight, so the two must keep naming the same item.
     */
    override fun setDefaultFragment() = replaceFragment(locationsFragment, locationsItem)

    private val locationsItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_locations),
            R.drawable.ic_map, this as View.OnClickListener
        )
    }

    /**
     * Set to true only after setMyReservationFragment succeeds. onCreate and onUserReceived check
     * it before opening the reservation screen on their own; onNewIntent does not.
     */
    private var didOpenReservation = false

    override val walletItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_wallet),
            R.drawable.ic_payment, this as View.OnClickListener
        )
    }

    override val profileItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_personal_info),
            R.drawable.ic_profile, this as View.OnClickListener
        )
    }

    private val historyItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_history),
            R.drawable.ic_history, this as View.OnClickListener
        )
    }

    private val logOutItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_log_out),
            R.drawable.ic_logout, this as View.OnClickListener
        )
    }

    private val logInItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_log_in),
            R.drawable.ic_login, this as View.OnClickListener
        )
    }

    /**
     * Listed only when car rental or delivery is enabled, in both the logged-in and logged-out
     * lists.
     */
    private val changeServiceItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.base_drawer_change_service),
            R.drawable.ic_change_service, this as View.OnClickListener, false
        )
    }

    private val helpItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_help),
            R.drawable.ic_help, this as View.OnClickListener
        )
    }

    private val walkthroughItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_walkthrough),
            R.drawable.ic_how_it_works, this as View.OnClickListener
        )
    }

    /**
     * Never part of the base lists; it is appended after the log-out entry only for admins or
     * location managers.
     */
    private val logisticsItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_logistics),
            R.drawable.icon_car, this as View.OnClickListener
        )
    }

    private val settingsItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.car_sharing_drawer_settings),
            R.drawable.ic_settings, this as View.OnClickListener
        )
    }

    /**
     * Appears only in the logged-out lists.
     */
    private val countryItem by lazy {
        ACNavigationItemView(
            baseContext, getString(R.string.settings_change_country),
            R.drawable.ic_change_country, this as View.OnClickListener
        )
    }

    /**
     * The new-badge flag is read from remote config once, when this lazy item is first built.
     * Later config changes do not reach an item that already exists.
     */
    private val referralsItem by lazy {
        ACSpecialNavigationItemView(
            baseContext,
            getString(R.string.car_sharing_drawer_referrals_title),
            getString(R.string.car_sharing_drawer_referrals_subtitle),
            R.drawable.ic_referral,
            false,
            ACRemoteConfig.showReferralsNewBadge,
            {
                disableScrollToolbar()
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                setNextFragment(ACReferralsFragment())
                // Clears highlights so that no regular entry stays marked while the referrals
                // screen is shown.
                clearAllHighlights()
            }
        )
    }

    private val packagesItem by lazy {
        ACSpecialNavigationItemView(
            baseContext,
            getString(R.string.car_sharing_drawer_packages_title),
            getString(R.string.car_sharing_drawer_packages_subtitle),
            R.drawable.ic_package_purchase,
            false,
            false,
            {
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                // The entry step is skipped only when the fee flag is explicitly true. No user, a
                // null flag or false all give shouldShowEntry = true.
                val shouldShowEntry = ACLoginManager.getCurrentUser()?.administraitonFeePaid != true
                setNextIntent(ACPackagePurchaseFlowActivity.createIntent(this, shouldShowEntry))
            }
        )
    }

    private val promotionsItem by lazy {
        ACSpecialNavigationItemView(
            baseContext,
            getString(R.string.car_sharing_drawer_coupons_title),
            getString(R.string.car_sharing_drawer_coupons_subtitle),
            R.drawable.ic_promotion,
            false,
            false,
            {
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                // Unlike the referrals item, this changes neither the highlights nor the scroll
                // toolbar.
                this.setNextFragment(ACApplyCouponFragment())
            }
        )
    }

    override val isDefaultFragmentPresented: Boolean
        get() = this.locationsItem.isHighlighted

    /**
     * Missing settings count as disabled. This flag and isDeliveryEnabled choose between the two
     * list layouts in both navigation setters.
     */
    private val isCarRentalEnabled: Boolean
        get() {
            val settings = settingsRepository.currentSettings
            return (settings != null && settings.isCarRentalEnabled)
        }

    private val isDeliveryEnabled: Boolean
        get() {
            val settings = settingsRepository.currentSettings
            return (settings != null && settings.isDeliveryEnabled)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records car sharing as the current service on every creation, before any navigation
        // decision is made.
        ACAppPreferences.currentService = ACServiceType.CarSharing
        // True when a reservation is cached and this instance has not opened the reservation
        // screen yet.
        val didOpenFromSmartephoneUnlock =
            ACActiveRentCache.getReservation() != null && !this.didOpenReservation
        val intent = this.intent

        if (intent.getBooleanExtra("showReservations", false)
            ||
            didOpenFromSmartephoneUnlock
        ) {
            this.setMyReservationFragment()
        }
        // Visibility follows only the cache, not the extra. With showReservations set but nothing
        // cached, the screen opens while its entry stays hidden until onUserReceived shows it.
        this.showReservationNavigationItem(didOpenFromSmartephoneUnlock)
    }

    /**
     * Reopens the reservation screen on a new intent even if it was opened before, because
     * didOpenReservation is not checked here. Entry visibility is left unchanged.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.getBooleanExtra("showReservations", false)) {
            this.setMyReservationFragment()
        }
    }

    override fun onUserReceived(user: ACUser?) {
        super.onUserReceived(user)
        // A null user returns after the base call and leaves the reservation entry as it was.
        if (user == null) {
            return
        }

        val userNotifications = user.notifications
        // Null notifications count as no reservation, which hides the entry below.
        val hasActiveOrUpcomingReservation = userNotifications != null && userNotifications.hasActiveReservation
        // The isFinishing check keeps a finishing activity from starting a fragment change.
        if (hasActiveOrUpcomingReservation && !this.isFinishing && !this.didOpenReservation) {
            this.setMyReservationFragment()
        }
        this.showReservationNavigationItem(hasActiveOrUpcomingReservation)
    }

    /**
     * If replaceFragment throws IllegalStateException, the toolbar is left as it is and the flag
     * stays false, so a later trigger can try again.
     */
    fun setMyReservationFragment() {
        try {
            this.replaceFragment(ACMainReservationFragment(), this.reservationItem)
            this.disableScrollToolbar()
            this.didOpenReservation = true
        } catch (ise: IllegalStateException) {
            // ignored
        }

    }

    /**
     * The two branches differ only by changeServiceItem and the null slot after it. A regular user
     * gets 17 slots with rental enabled and 15 without; an admin or location manager gets one more
     * slot at the end, the logistics item.
     */
    override fun setLoggedInNavigation() {
        if (isCarRentalEnabled || isDeliveryEnabled) {
            val mainItems =  listOf<LinearLayout?>(
                reservationItem,
                locationsItem,
                historyItem,
                walletItem,
                profileItem,
                null,
                changeServiceItem,
                null,
                packagesItem,
                referralsItem,
                promotionsItem,
                null,
                settingsItem,
                walkthroughItem,
                helpItem,
                null,
                logOutItem)

            // Takes a mutable copy so logisticsItem can be appended. The role check reads the
            // current user twice, first for admin and then for location manager.
            mainItems.toMutableList().also {
                if (ACLoginManager.getCurrentUser()?.isAdmin == true) {
                    it.add(logisticsItem)
                } else if (ACLoginManager.getCurrentUser()?.isLocationManager == true) {
                    it.add(logisticsItem)
                }
            }.also {
                this.setNavigationItems(it)
            }
        } else {
            val mainItems = listOf<LinearLayout?>(
                reservationItem,
                locationsItem,
                historyItem,
                walletItem,
                profileItem,
                null,
                packagesItem,
                referralsItem,
                promotionsItem,
                null,
                settingsItem,
                walkthroughItem,
                helpItem,
                null,
                logOutItem)

            mainItems.toMutableList().also {
                if (ACLoginManager.getCurrentUser()?.isAdmin == true) {
                    it.add(logisticsItem)
                } else if (ACLoginManager.getCurrentUser()?.isLocationManager == true) {
                    it.add(logisticsItem)
                }
            }.also {
                this.setNavigationItems(it)
            }
        }
    }

    /**
     * With either service enabled, the country and change-service entries form their own group
     * after a null slot. Otherwise the country entry follows locations directly, and
     * changeServiceItem is left out.
     */
    override fun setLoggedOutNavigation() {
        if (isCarRentalEnabled || isDeliveryEnabled) {
            this.setNavigationItems(listOf(
                    logInItem,
                    locationsItem,
                    null,
                    countryItem,
                    changeServiceItem,
                    null,
                    settingsItem,
                    walkthroughItem,
                    helpItem)
            )
        } else {
            this.setNavigationItems(listOf(
                logInItem,
                locationsItem,
                countryItem,
                null,
                settingsItem,
                walkthroughItem,
                helpItem)
            )
        }
    }

    /**
     * Only the locations, reservation, history, wallet and profile branches change the highlight.
     * The other branches start an activity, show a dialog or set a flag, and leave the current
     * highlight in place.
     */
    override fun handleNavigationClick(navigationItem: ACNavigationItemView) {
        when (navigationItem) {
            this.locationsItem -> {
                this.highlightNavigationItem(navigationItem)
                this.setNextFragment(this.locationsFragment)
                // Locations and history re-enable the scroll toolbar. The other fragment branches
                // leave it in whatever state it is in.
                this.enableScrollToolbar()
            }
            this.reservationItem -> {
                this.highlightNavigationItem(navigationItem)
                // A new fragment is created on each click. Unlike setMyReservationFragment, this
                // branch neither sets didOpenReservation nor touches the toolbar.
                this.setNextFragment(ACMainReservationFragment())
            }
            this.historyItem -> {
                this.highlightNavigationItem(navigationItem)
                this.setNextFragment(ACHistoryFragment.newInstance(ACServiceType.CarSharing))
                this.enableScrollToolbar()
            }
            this.walletItem -> {
                this.highlightNavigationItem(navigationItem)
                this.setNextFragment(ACWalletFragment())
            }
            this.profileItem -> {
                this.highlightNavigationItem(navigationItem)
                this.setNextFragment(ACUserProfileFragment())
            }
            // Only sets the flag; the log-out itself is carried out by whatever reads
            // performLogOut.
            this.logOutItem -> this.performLogOut = true
            this.logInItem -> this.setNextIntent(
                    Intent(applicationContext, ACLoginActivity::class.java)
            )
            this.changeServiceItem -> this.startServiceSelectionActivity()
            this.settingsItem -> this.setNextIntent(
                    Intent(applicationContext, ACSettingsActivity::class.java)
            )
            this.helpItem -> {
                ACDialogHelper.showSupportDialog(this)
                // The help click is tracked after the support dialog is shown, with the navigation
                // drawer as the source view.
                ACTracking.trackButtonClickEvent(ACTrackedButton.Help, ACTrackedView.NavigationDrawer)
            }
            this.logisticsItem -> {
                this.setNextIntent(Intent(applicationContext, ACLogisticsActivity::class.java))
            }
            this.countryItem -> {
                this.startPickCountryActivity()
            }
            this.walkthroughItem -> {
                val settings = settingsRepository.currentSettings
                // A how-it-works URL must be configured. A null settings, support block or URL
                // leaves the click without effect.
                val url = settings?.customerSupport?.howItWorksUrl ?: return
                // Opens the URL in a web view titled with the how-it-works string and styled with
                // the car-sharing transparent theme.
                val intent = ACWebViewActivity.createIntent(
                    this,
                    getString(R.string.support_dialog_how_it_works),
                    url,
                    R.style.TransparentAppThemeCarSharing
                )
                this.setNextIntent(intent)
            }
        }
    }

    /**
     * Fetched through getInstance with PICK_UP on every access. Whether repeated reads give the
     * same fragment depends on that factory.
     */
    private val locationsFragment: ACMainLocationsFragment
        get() = ACMainLocationsFragment.getInstance(LocationType.PICK_UP)

    /**
     * The badge follows visibility: count 1 with the blue circle when shown, 0 when hidden.
     */
    fun showReservationNavigationItem(show: Boolean) {
        this.reservationItem.visibility = if (show) View.VISIBLE else View.GONE
        this.reservationItem.setBadge(if (show) 1 else 0, R.drawable.circle_blue)
    }
}
