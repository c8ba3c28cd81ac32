/*
 * Runs the car-sharing navigation drawer. It builds the drawer entries lazily, chooses which ones
 * to list from the login state and the settings flags, and turns clicks into fragment swaps,
 * stored intents or direct actions. On create and on each new intent, the intent extras and the
 * cached active rent decide whether the upcoming reservations, active reservation or logistics
 * screen comes first. Remembered deep links then lead to package purchase or registration. Each
 * resume queries two repositories and updates the visibility and badges of the two reservation
 * entries, while didOpenReservation stops the reservation screen from being opened automatically
 * again once it has been shown.
 */
package com.sytarex.a2go.main.features.mainNavigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.features.main.LogisticsActivity
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACActiveReservationRepository
import com.sytarex.a2go.main.data.repositories.locations.ACKeylessRepository
import com.sytarex.a2go.main.features.mainNavigation.ACBaseDrawerActivity
import com.sytarex.a2go.main.features.ACRememberDeepLink
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.applyCoupon.ACApplyCouponFragment
import com.sytarex.a2go.main.features.bottomNavigationView.ACCarSharingBottomNavigationFragment
import com.sytarex.a2go.main.features.friendReferral.ACReferralsFragment
import com.sytarex.a2go.main.features.history.ACHistoryFragment
import com.sytarex.a2go.main.features.keyless.upcomingReservations.ACUpcomingReservationsFragment
import com.sytarex.a2go.main.features.packagePurchaseFlow.ACPackagePurchaseFlowActivity
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.registrationFlow.ACRegistrationActivity
import com.sytarex.a2go.main.features.rentFlow.mainFragment.ACMainReservationFragment
import com.sytarex.a2go.main.features.reservationFlow.ACMainLocationsFragment
import com.sytarex.a2go.main.features.settings.ACSettingsActivity
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTrackedView
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.sytarex.a2go.main.features.userProfile.ACUserProfileFragment
import com.sytarex.a2go.main.features.wallet.ACWalletFragment
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

@AndroidEntryPoint(ACBaseDrawerActivity::class)
class ACCarSharingDrawerActivity : Hilt_ACCarSharingDrawerActivity() {
    /**
     * Each entry is built on first access, after the activity has a context, and is then reused
     * for the activity's lifetime; handleNavigationClick depends on that single instance when it
     * compares entries by equality.
     */
    private val activeReservationItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_active_reservation), R.drawable.ic_reservations, this)
    }

    private val upcomingReservationsItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_upcoming_reservations), R.drawable.ic_calendar, this)
    }

    private val locationsItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_locations), R.drawable.ic_map, this)
    }

    private val historyItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_history), R.drawable.ic_history, this)
    }

    /**
     * These two entries override base-class members, so the base drawer refers to these same
     * instances.
     */
    override val walletItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_wallet), R.drawable.ic_payment, this)
    }

    override val profileItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_personal_info), R.drawable.ic_profile, this)
    }

    private val logOutItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_log_out), R.drawable.ic_logout, this)
    }

    private val logInItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_log_in), R.drawable.ic_login, this)
    }

    private val changeServiceItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.base_drawer_change_service), R.drawable.ic_change_service, this, false)
    }

    private val helpItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_help), R.drawable.ic_help, this)
    }

    private val logisticsItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_logistics), R.drawable.icon_car, this)
    }

    private val settingsItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_settings), R.drawable.ic_settings, this)
    }

    private val countryItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.settings_change_country), R.drawable.ic_change_country, this)
    }
	
	private val referralsItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_referrals_title), R.drawable.ic_referral, this)
    }
	
	private val packagesItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_packages_title), R.drawable.ic_package_purchase, this)
    }

	private val promotionsItem: ACNavigationItemView by lazy {
        ACNavigationItemView(baseContext, getString(R.string.car_sharing_drawer_coupons_title), R.drawable.ic_promotion, this)
    }

    @Inject
    lateinit var keylessRepository: ACKeylessRepository

    @Inject
    lateinit var activeReservationRepository: ACActiveReservationRepository

    /**
     * Set only after the reservation fragment was actually placed, so onCreate and onUserReceived
     * do not push it a second time; nothing in this class resets it.
     */
    private var didOpenReservation = false

    /**
     * The default screen counts as shown when the locations entry is highlighted, whichever of the
     * two locations fragments it holds.
     */
    override fun isDefaultFragmentPresented(): Boolean = locationsItem.isHighlighted

    /**
     * These flags re-read the current settings on every access, so they follow any change in
     * settings; missing settings count as disabled.
     */
    private val carRentalEnabled: Boolean
        get() = settingsRepository.getCurrentSettings()?.isCarRentalEnabled() == true

    private val deliveryEnabled: Boolean
        get() = settingsRepository.getCurrentSettings()?.isDeliveryEnabled() == true

    /**
     * Keyless needs both the settings flag and the current user's beta access; with no logged-in
     * user it is false.
     */
    private val keylessEnabled: Boolean
        get() = settingsRepository.getCurrentSettings()?.isKeylessEnabled() == true &&
                ACLoginManager.getCurrentUser()?.hasKeylessBetaAccess == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After create, set service type to CarSharing
        ACAppPreferences.currentService = ACServiceType.CarSharing

        // Example: a cached reservation with didOpenReservation false gives true, so the entry is
        // shown with badge 1 and the reservation fragment opens below.
        val hasActiveReservation = (ACActiveRentCache.reservation != null) && !didOpenReservation

        showReservationNavigationItem(hasActiveReservation)
        // The upcoming entry starts hidden until checkUpcomingReservations in onResume reports a
        // count.
        showUpcomingReservationsItem(false)

        // Handle deep-linking for reservations or logistics
        if (intent.getBooleanExtra(KEY_UPCOMING_RESERVATIONS, false)) {
            // The upcoming-reservations extra takes precedence; the reservations extra or an
            // active rent comes next, and logistics is checked only if neither applies.
            setUpcomingReservationsFragment()
        } else {
            if (intent.getBooleanExtra("showReservations", false) || hasActiveReservation) {
                setMyReservationFragment()
            } else {
                if (intent.getBooleanExtra("showLogistics", false)) {
                    // Logistics opens as its own activity on top of this one, so the drawer keeps
                    // whatever fragment it already had.
                    startLogisticsActivity()
                }
            }
        }
		
		// Check for referral action
		if(ACRememberDeepLink.packages != null) { //Handle packages referral
			// The purchase flow reads and clears the packages link, so a later onCreate does not reopen
			// it. The referral value is left as is here.
			startPackagePurchaseActivity()
			// startPackagePurchaseActivity only stores nextIntent, so here it is started at once
			// and cleared so that it is not launched a second time.
			nextIntent?.let { startActivity(it) }
			nextIntent = null
		}
		else if(ACRememberDeepLink.referral != null) {
			// Registration is offered only when no packages link is remembered, because the two
			// links are handled as alternatives.
			startRegisterActivity()
		}
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first one right after onCreate, so the reservation
        // badges are refreshed whenever the user returns.
        checkUpcomingReservations()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Uses the same order as onCreate, but does not look at the cached rent or the remembered
        // deep links.
        if (intent.getBooleanExtra(KEY_UPCOMING_RESERVATIONS, false)) {
            setUpcomingReservationsFragment()
        } else if (intent?.getBooleanExtra("showReservations", false) == true) {
            setMyReservationFragment()
        } else if (intent?.getBooleanExtra("showLogistics", false) == true) {
            startLogisticsActivity()
        }
    }

    override fun onAccountSwitch(activeUser: ACUser) {
        // Immediately hide car sharing specific navigation items
        // Since this account can have active reservation
        showReservationNavigationItem(false)
        // Both entries are hidden before the base switch runs, so the previous account's badges
        // are not shown for the new one.
        showUpcomingReservationsItem(false)

        // The upcoming check below runs after the base class has handled the switch.
        super.onAccountSwitch(activeUser)

        // Check upcoming reservation
        checkUpcomingReservations()
    }

    override fun onUserReceived(user: ACUser?) {
        super.onUserReceived(user)

        // Only do this, if there's no active reservation in progress,
        // and if activity is still running.
        if (user == null) {
            // A null user leaves the drawer as the base class set it.
            return
        }

        // A missing notifications object counts as no active reservation; the fragment opens only
        // once and only while the activity is not finishing.
        val hasActive = user.notifications?.hasActiveReservation == true
        if (hasActive && !isFinishing && !didOpenReservation) {
            setMyReservationFragment()
        }
    }

    override fun setDefaultFragment() {
        // locationsFragment is a getter, so each call makes a new fragment chosen by the current
        // keyless flag.
        replaceFragment(locationsFragment, locationsItem)
    }

    /**
     * @param keylessReservationId If it is keyless reservation, enter detail of this reservation id, otherwise default
     */
    fun setMyReservationFragment(keylessReservationId: String? = null) {
        // If replaceFragment throws IllegalStateException, didOpenReservation stays false, so a
        // later onCreate or onUserReceived may try again.
        try {
            replaceFragment(ACMainReservationFragment.newInstance(keylessReservationId = keylessReservationId), activeReservationItem)
            didOpenReservation = true
        } catch (ignore: IllegalStateException) {
        }
    }

    private fun setUpcomingReservationsFragment() {
        replaceFragment(ACUpcomingReservationsFragment(), upcomingReservationsItem)
    }

    override fun setLoggedInNavigation() {
        Timber.d("setLoggedInNavigation called")
        // The upcoming-reservations and change-service entries are listed only when car rental or
        // delivery is enabled; the other branch drops both of them.
        if (carRentalEnabled || deliveryEnabled ) {
            setNavigationItems(mutableListOf<ACNavigationItemView?>(
                activeReservationItem,
                upcomingReservationsItem,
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
                logisticsItem,
                settingsItem,
                helpItem,
                null,
                logOutItem
            ))
        } else {
            setNavigationItems(mutableListOf<ACNavigationItemView?>(
                activeReservationItem,
                locationsItem,
                historyItem,
                walletItem,
                profileItem,
                null,
                packagesItem,
                referralsItem,
                promotionsItem,
                null,
                logisticsItem,
                settingsItem,
                helpItem,
                null,
                logOutItem
            ))
        }
    }

    /**
     * When logged out, change-service is added only if car rental or delivery is on, and the null
     * entries are placed differently in the two lists.
     */
    override fun setLoggedOutNavigation() {
        if (carRentalEnabled || deliveryEnabled) {
            setNavigationItems(listOf(
                logInItem,
                locationsItem,
                null,
                countryItem,
                changeServiceItem,
                null,
                settingsItem,
                helpItem
            ))
        } else {
            setNavigationItems(listOf(
                logInItem,
                locationsItem,
                countryItem,
                null,
                settingsItem,
                helpItem
            ))
        }
    }

    /**
     * Fragment entries are highlighted and then swapped in; log-in, settings, logistics and
     * packages only set nextIntent, and log-out only raises performLogOut; help, change service
     * and country act at once without highlighting anything.
     */
    override fun handleNavigationClick(navigationItem: ACNavigationItemView) {
        when {
            navigationItem == locationsItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(locationsFragment)
            }

            navigationItem == activeReservationItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACMainReservationFragment.newInstance())
            }

            navigationItem == historyItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACHistoryFragment.newInstance(ACServiceType.CarSharing))
            }

            navigationItem == walletItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACWalletFragment())
            }

            navigationItem == profileItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACUserProfileFragment())
            }

            navigationItem == logOutItem -> {
                // Only the flag is set here; no logout happens in this method.
                performLogOut = true
            }

            navigationItem == logInItem -> {
                nextIntent = Intent(applicationContext, ACLoginActivity::class.java)
            }

            navigationItem == changeServiceItem -> {
                startServiceSelectionActivity()
            }

            navigationItem == settingsItem -> {
                nextIntent = Intent(applicationContext, ACSettingsActivity::class.java)
            }

            navigationItem == helpItem -> {
                ACDialogHelper.showSupportDialog(this)
                // Help is the only entry whose click is tracked in this method.
                ACTracking.trackButtonClickEvent(ACTrackedButton.Help, ACTrackedView.NavigationDrawer)
            }

            navigationItem == logisticsItem -> {
                nextIntent = Intent(applicationContext, LogisticsActivity::class.java)
            }

            navigationItem == countryItem -> {
                startPickCountryActivity()
            }

			navigationItem == referralsItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACReferralsFragment())
            }
			
			navigationItem == packagesItem -> {
                // Packages does not highlight an entry; it stores an intent for the purchase flow.
                startPackagePurchaseActivity()
            }
			
			navigationItem == promotionsItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACApplyCouponFragment())
            }

            navigationItem == upcomingReservationsItem -> {
                highlightNavigationItem(navigationItem)
                setNextFragment(ACUpcomingReservationsFragment())
            }
        }
    }

    private val locationsFragment: Fragment
        get() = when {
            // Users with keyless access get the bottom-navigation container, and everyone else
            // gets the plain locations fragment.
            keylessEnabled -> ACCarSharingBottomNavigationFragment()
            else -> ACMainLocationsFragment()
        }

    fun showReservationNavigationItem(show: Boolean) {
        Timber.d("showReservationNavigationItem called with show=$show")
        activeReservationItem.visibility = if (show) View.VISIBLE else View.GONE
        // The active entry never shows a count above 1, since at most one active reservation is
        // reflected here.
        activeReservationItem.setBadge(if (show) 1 else 0)
        trackBadgeState(activeReservationItem, show)
    }

    fun showUpcomingReservationsItem(show: Boolean, count: Int = 0) {
        upcomingReservationsItem.apply {
            visibility = if (show) View.VISIBLE else View.GONE
            setBadge(if (show) count else 0)
            // Example: show=true with count=0 makes the entry visible with badge 0 and tracks the
            // badge as off; the badge is tracked only when the count is above zero.
            trackBadgeState(this, show && count > 0)
        }
    }

    private fun startPackagePurchaseActivity() {
		// With no user, or a null fee flag, isPackageUser is false, so the intent is created with
		// true.
		val isPackageUser = ACLoginManager.getCurrentUser()?.administraitonFeePaid ?: false
		nextIntent = ACPackagePurchaseFlowActivity.createIntent(this, !isPackageUser)
    }

	private fun startRegisterActivity() {
		// Unlike the packages flow, registration is started directly rather than through
		// nextIntent.
		startActivity(ACRegistrationActivity.createIntent(this));
	}
	
    private fun startLogisticsActivity() {
        startActivity(Intent(applicationContext, LogisticsActivity::class.java));
    }

    /**
     * Both requests run one after the other in a single coroutine tied to the activity's
     * lifecycle, so the active-reservation check waits for the upcoming list and both stop when
     * the activity is destroyed.
     */
    private fun checkUpcomingReservations() {
        lifecycleScope.launch {
            when (val response = keylessRepository.getUpcomingReservations()) {
                is NetworkResponse.Success -> {
                    val list = response.data
                    // An empty list hides the entry; three reservations show it with badge 3.
                    showUpcomingReservationsItem(list.isNotEmpty(), list.size)
                }
                is NetworkResponse.Error -> {
                    // On error the upcoming entry keeps its previous state.
                    Timber.e("Failed to load upcoming reservations: ${response.data.message}")
                }
            }

            when (val response = activeReservationRepository.getActiveReservation()) {
                is NetworkResponse.Success -> {
                    val reservation = response.data
                    // Keyless reservations count as active only once checked out; any other
                    // non-null reservation shows the entry, and null hides it.
                    if (reservation != null && reservation.serviceType == ACReservation.ServiceType.Keyless) {
                        showReservationNavigationItem(reservation.isCheckedOut())
                    } else {
                        showReservationNavigationItem(reservation != null)
                    }
                }
                is NetworkResponse.Error -> {
                    // On error it falls back to the cached rent: it shows the entry only if a
                    // cached rent exists and is checked out, otherwise it hides it.
                    showReservationNavigationItem(ACActiveRentCache.reservation?.isCheckedOut() == true)
                    Timber.e("Failed to check active reservation: ${response.data.message}")
                }
            }
        }
    }

    companion object {
        private const val KEY_UPCOMING_RESERVATIONS = "showUpcomingReservations"

        /**
         * Builds the intent that opens the upcoming reservations screen, which both onCreate and
         * onNewIntent read.
         */
        fun getIntentForUpcomingReservations(context: Context): Intent =
            Intent(context, ACCarSharingDrawerActivity::class.java).apply {
                // With CLEAR_TOP, any activities above an existing instance are closed; because
                // onCreate and onNewIntent both handle the extra, the screen opens whether the
                // instance is recreated or reused.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(KEY_UPCOMING_RESERVATIONS, true)
            }
    }
}
