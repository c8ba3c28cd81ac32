/*
 * Base activity for screens built around a side navigation drawer that hosts one main fragment and
 * a list of navigation items supplied by subclasses. Subclasses fill the drawer through
 * setLoggedInNavigation or setLoggedOutNavigation and handle item taps in handleNavigationClick.
 * Navigation chosen from the drawer can be deferred through nextFragment, nextIntent and
 * performLogOut, which are applied only once the drawer has closed. A shared set of badged items,
 * together with the active reservation flow, decides whether the toolbar menu icon carries a
 * notification dot. The activity also reacts to account switches, user warnings, tapped push
 * actions, a hidden header gesture and a settings error that triggers an in-app update.
 */
package com.sytarex.a2go.main.features.mainNavigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityBaseDrawerBinding
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.AccountSwitchListener
import com.sytarex.a2go.main.common.extensions.hideKeyboardIfPossible
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.changeService.ACChangeServiceActivity
import com.sytarex.a2go.main.features.packagePurchaseFlow.ACPackagePurchaseFlowActivity
import com.sytarex.a2go.main.features.pickCountry.ACPickCountryActivity
import com.sytarex.a2go.main.features.pushNotifications.ACPushNotification
import com.sytarex.a2go.main.network.mapToData
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import io.reactivex.rxjava3.disposables.Disposable

import kotlin.system.exitProcess

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.infobip.mobile.messaging.Message
import org.infobip.mobile.messaging.interactive.InteractiveEvent
import org.infobip.mobile.messaging.interactive.NotificationAction

import timber.log.Timber

abstract class ACBaseDrawerActivity : ACBaseActivity(), DrawerLayout.DrawerListener, UserResponseHandler, View.OnClickListener,
        AccountSwitchListener {

    /**
     * Inflated in onCreate, so any method that touches the drawer or toolbar views must run after
     * onCreate has set it.
     */
    private lateinit var binding: ActivityBaseDrawerBinding

    /**
     * Supplied by subclasses; showUserWarnings puts warning badges on these two items after each
     * user load or account switch.
     */
    abstract val profileItem: ACNavigationItemView
    abstract val walletItem: ACNavigationItemView

    // Track visible fragment
    var currentFragment: Fragment? = null
    private var isShowingUserAccounts = false
    /**
     * Fragment waiting to be shown once the drawer closes; replaceFragment clears it, so
     * handleDrawerClosedIfNecessary shows a deferred fragment only once.
     */
    private var nextFragment: Fragment? = null
    fun setNextFragment(fragment: Fragment?) { nextFragment = fragment }
    /**
     * Activity to start once the drawer closes; it is reset to null after it has been started.
     */
    var nextIntent: Intent? = null

    /**
     * When true, the next drawer close logs out the current user. This needs a logged-in user,
     * because handleDrawerClosedIfNecessary reads currentUser with a non-null assertion.
     */
    var performLogOut = false

    /**
     * Counts header taps for the hidden staging toggle; after the first tap, resetCounterRunnable
     * sets it back to zero once maxTimeMs has passed.
     */
    private var secretButtonClicks = 0
    private val maxTimeMs: Long = 10000
    private val secretClickHandler = Handler(Looper.getMainLooper())
    private var resetCounterRunnable: Runnable? = null
    /**
     * True only when the shown fragment has entries on its own child back stack. An unattached
     * fragment makes childFragmentManager throw IllegalStateException, which is caught here and
     * treated as no back stack.
     */
    private val currentFragmentHasBackStack: Boolean
        get() {
            return try {
                val count = currentFragment?.childFragmentManager?.backStackEntryCount ?: 0
                count > 0
            } catch (e: IllegalStateException) {
                Timber.w(e, "Error checking fragment backstack")
                false
            }
        }

    /**
     * Drawer items that currently show a badge; when it is non-empty, the menu icon gets a
     * notification dot. It is rebuilt in setNavigationItems and onDrawerOpened, and changed one
     * item at a time by trackBadgeState.
     */
    private val navigationItemsWithBadges = mutableSetOf<ACNavigationItemView>()
    /**
     * Id of the user shown when the fields were set up; onResume compares it with the current user
     * to detect a login or logout that happened elsewhere.
     */
    private var cachedUserId: String? = ACLoginManager.currentUser?.id

    companion object {
        const val EXTRA_USER_MESSAGE = "argUserMessage"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView is overridden below to call setDefaultFragment, so the default fragment
        // is set here, before initUi has added the navigation items.
        binding = ActivityBaseDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUi()
        loadSettings()
        // Passes this activity as the response handler, so the result arrives in onUserReceived or
        // onFailure.
        userClient.loadCurrentUser(this)
        displayUserMessageIfNeeded()
        ACLoginManager.addAccountSwitchListener(this)
        observeReservation()
        val lbm = LocalBroadcastManager.getInstance(this)
        // The receiver is unregistered in onDestroy, so it listens for tapped notification actions
        // only while the activity exists.
        lbm.registerReceiver(actionTappedMessageReceiver, IntentFilter(InteractiveEvent.NOTIFICATION_ACTION_TAPPED.key))
    }

    override fun onResume() {
        super.onResume()
        updateNavigationButtons()
        updateNavigationHeader(ACLoginManager.currentUser)
        updateToolbarHomeButton()

        // Example: the activity is created for user "a", then user "b" logs in on another screen;
        // on return the ids differ, so the cache takes "b" and the default fragment is shown
        // again.
        if (cachedUserId != ACLoginManager.currentUser?.id) {
            cachedUserId = ACLoginManager.currentUser?.id
            setDefaultFragment()
        }
    }

    override fun onDestroy() {
        // Releases everything set up in onCreate: the receiver, any pending secret-counter reset,
        // the account listener, the reservation collector and the settings subscription.
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionTappedMessageReceiver)
        resetSecretCounter()
        ACLoginManager.removeAccountSwitchListener(this)
        reservationJob?.cancel()
        reservationJob = null
        settingsDisposable?.dispose()
        settingsDisposable = null
    }

    /**
     * Failures from loadCurrentUser are ignored, so the badges keep their last state.
     */
    override fun onFailure(error: ACError) {}

    override fun setContentView(view: View?) {
        super.setContentView(view)
        setDefaultFragment()
    }

    fun startServiceSelectionActivity() {
        val intent = Intent(this, ACChangeServiceActivity::class.java)
        startActivity(intent)
        finish()
    }

    fun startPickCountryActivity() {
        val intent = Intent(this, ACPickCountryActivity::class.java)
        startActivity(intent)
        finish()
    }

    abstract fun setLoggedOutNavigation()

    abstract fun setLoggedInNavigation()

    /**
     * A null entry in items becomes a thin separator line. Non-null views are added in order, and
     * each ACNavigationItemView that already has a badge is recorded, so the menu dot matches the
     * new list.
     */
    fun setNavigationItems(items: List<View?>?) {
        navigationItemsWithBadges.clear()
        binding.navigationLinearLayout.removeAllViews()
        items?.forEach {
            if (it == null) {
                binding.navigationLinearLayout.addView(getSeparatorView())
            } else {
                binding.navigationLinearLayout.addView(it)
                if (it is ACNavigationItemView && it.hasBadge()) {
                    navigationItemsWithBadges.add(it)
                }
            }
        }
        updateNotificationDot()
    }

    /**
     * Highlights the specified navigation item and clears highlights from all others.
     */
    fun highlightNavigationItem(item: ACNavigationItemView?) {
        // A null item leaves the current highlight unchanged rather than clearing every highlight.
        if (item == null) return
        clearAllHighlights()
        item.isHighlighted = true
    }

    /**
     * Clears highlight from all navigation items.
     */
    fun clearAllHighlights() {
        // Only ACNavigationItemView children are reset; separator views are skipped.
        binding.navigationLinearLayout.let { layout ->
            for (i in 0 until layout.childCount) {
                val childView = layout.getChildAt(i)
                if (childView is ACNavigationItemView) {
                    childView.isHighlighted = false
                }
            }
        }
    }

    fun replaceFragment(fragment: Fragment, navigationItem: ACNavigationItemView? = null) {
        // commitAllowingStateLoss lets this run from drawer callbacks or account switches even
        // after the activity state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.reservationFrameLayout, fragment)
            .commitAllowingStateLoss()

        // Highlight the navigation item if provided
        highlightNavigationItem(navigationItem)

        // Recorded so that the back-stack check, back handling and the toolbar icon look at the
        // fragment just shown.
        currentFragment = fragment
        nextFragment = null
    }

    abstract fun setDefaultFragment()

    abstract fun isDefaultFragmentPresented(): Boolean

    override fun initToolbar() {
        // Navigation drawer replaces the standard back arrow with a menu icon
        super.initToolbar()
        updateToolbarHomeButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button pops the child back stack when it has entries, and otherwise opens the
        // drawer. While the back arrow is shown, updateToolbarHomeButton also locks the drawer
        // closed.
        if (item.itemId == android.R.id.home) {
            if (currentFragmentHasBackStack) {
                // Pass along the pop of the fragment
                onBackPressed()
            } else {
                binding.drawerLayout.openDrawer(GravityCompat.START)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back steps through three levels: the child back stack first, then an open drawer, then a
        // return to the default fragment. The activity only finishes when the default fragment is
        // already shown.
        if (currentFragmentHasBackStack) {
            // Pop the child fragment
            popChildFragmentBackStack()
        } else if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            if (isDefaultFragmentPresented()) {
                super.onBackPressed()
            } else {
                setDefaultFragment()
            }
        }
    }

    abstract fun handleNavigationClick(navigationItem: ACNavigationItemView)

    private fun headerClicked() {
        // The tenth tap inside the reset window toggles the staging preference and ends the
        // process. Example: nine taps within 10 seconds, then a tenth, flips stagingEnabled; if 10
        // seconds pass after the first tap, the count returns to zero.
        if (++secretButtonClicks >= 10) {
            ACAppPreferences.stagingEnabled = !ACAppPreferences.stagingEnabled
            finish()
            exitProcess(0)
        } else {
            startSecretRestTimer()
        }
    }

    private fun startSecretRestTimer() {
        // Only the first tap in a window schedules a reset, so the 10-second window runs from that
        // first tap and later taps do not extend it.
        if (resetCounterRunnable == null) {
            resetCounterRunnable = Runnable {
                resetSecretCounter()
            }
            secretClickHandler.postDelayed(resetCounterRunnable!!, maxTimeMs)
        }
    }

    private fun resetSecretCounter() {
        secretButtonClicks = 0
        // Removes the pending reset if one exists. Clearing the runnable lets the next tap start a
        // new window.
        resetCounterRunnable?.let {
            secretClickHandler.removeCallbacks(resetCounterRunnable!!)
        }
        resetCounterRunnable = null
    }

    override fun onClick(view: View?) {
        // Taps on other views are ignored. The drawer starts closing before the subclass handles
        // the item, so any deferred navigation the subclass sets runs in onDrawerClosed.
        if (view is ACNavigationItemView) {
            binding.drawerLayout.closeDrawers()
            handleNavigationClick(view)
        }
    }

    override fun onUserReceived(user: ACUser?) {
        user?.let { showUserWarnings(it) }
    }

    private fun initUi() {
        updateNavigationButtons()
        updateDrawerInsets()
        binding.drawerLayout.addDrawerListener(this)
        binding.navigationHeaderView.root.setOnClickListener { headerClicked() }
        binding.navigationHeaderView.switchAccountsButton.setOnClickListener { switchUserIconClicked() }
    }

    private fun updateNavigationButtons() {
        if (ACLoginManager.isUserLoggedIn()) {
            setLoggedInNavigation()
        } else {
            setLoggedOutNavigation()
        }
    }

    private fun updateDrawerInsets() {
        // Toolbar insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, v.paddingBottom)
            insets
        }
        // Drawer header insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.navigationHeaderView.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // The header gets the status bar height plus its own top padding dimension.
            v.setPadding(v.paddingLeft, systemBars.top + resources.getDimensionPixelSize(R.dimen.nav_header_padding_top),
                v.paddingRight, v.paddingBottom)
            insets
        }
        // Drawer bottom edge insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.navigationView) { v, insets ->
            val navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Bottom padding equals the navigation bar height, so the last drawer items stay above
            // the system navigation bar.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navBars.bottom)
            insets
        }
    }

    private fun showUserWarnings(user: ACUser) {
        // Display warning badges next to Profile and Wallet buttons
        profileItem.showWarningBadge(user.hasExpiredDocuments, R.drawable.circle_red)
        // A pending top-up takes precedence and shows an orange badge on the wallet; otherwise a
        // negative balance decides whether a red badge is shown.
        val hasPendingTopUp = user.payment?.isPendingTopUpToZero ?: false
        if (hasPendingTopUp) {
            walletItem.showWarningBadge(true, R.drawable.circle_orange)
        } else {
            walletItem.showWarningBadge(user.hasNegativeBalance, R.drawable.circle_red)
        }
    }

    /* DrawerLayout.DrawerListener */

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {
        // Each time the drawer opens, the user is reloaded so the warning badges stay current, and
        // the badge set is rebuilt from the items now in the drawer.
        binding.drawerLayout.hideKeyboardIfPossible()
        userClient.loadCurrentUser(this)

        navigationItemsWithBadges.clear()
        for (i in 0 until binding.navigationLinearLayout.childCount) {
            val view = binding.navigationLinearLayout.getChildAt(i)
            if (view is ACNavigationItemView && view.hasBadge()) {
                navigationItemsWithBadges.add(view)
            }
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        handleDrawerClosedIfNecessary()
    }

    override fun onDrawerStateChanged(newState: Int) {}

    /**
     * Called by ACLoginManager because onCreate registered this activity as a listener. It
     * refreshes the header, the badges and the logged-in item list, then shows the default
     * fragment for the new account.
     */
    override fun onAccountSwitch(activeUser: ACUser) {
        updateNavigationHeader(activeUser)
        showUserWarnings(activeUser)
        setLoggedInNavigation()
        setDefaultFragment()
    }

    /**
     * Deferred actions run in a fixed order: fragment, then activity, then logout. Because of this
     * order, a logout queued together with a fragment still ends on the default fragment.
     */
    private fun handleDrawerClosedIfNecessary() {
        // Handle fragment transition first
        nextFragment?.let {
            replaceFragment(it)
        }

        // Handle activity transition second
        nextIntent?.let {
            startActivity(it)
            nextIntent = null
        }

        // Handle log out third
        if (performLogOut) {
            performLogOut = false
            val currentUser = ACLoginManager.currentUser!!
            ACLoginManager.logoutUser(currentUser)
            // Logging out may leave another stored account active. The cache, header and default
            // fragment follow whichever user remains, and the logged-out items are shown only when
            // no user is left.
            cachedUserId = ACLoginManager.currentUser?.id
            updateNavigationHeader(ACLoginManager.currentUser)
            setDefaultFragment()
            if (!ACLoginManager.isUserLoggedIn()) {
                setLoggedOutNavigation()
            }
        }
    }

    private fun updateNavigationHeader(user: ACUser? = null) {
        with(binding.navigationHeaderView) {
            // Without a user, both text fields are blanked instead of keeping the previous
            // account's details.
            userNameTextView.text = if (user != null) "${user.fullName} ${user.adminOrEmpty}" else ""
            emailTextView.text = if (user != null) user.email else ""
            // Provider information
            val provider = ACAppPreferences.currentProvider
            provider?.let {
                providerImageView.setImageResource(it.iconSrc)
                providerTextView.text = "A2Go ${getString(it.countryNameSrc)}"
            }
            // The provider icon and label are hidden when no provider is selected.
            providerImageView.visibility = if (provider != null) View.VISIBLE else View.GONE
            providerTextView.visibility = if (provider != null) View.VISIBLE else View.GONE
            // Account switch icon
            binding.navigationHeaderView.switchAccountsButton.visibility = if (ACLoginManager.allUsers.size > 1) View.VISIBLE else View.GONE
        }
    }

    private fun getSeparatorView(): View {
        // Builds a 1-pixel-high, half-transparent white line with 16-pixel side margins; the
        // margin values are raw pixels.
        val view = View(baseContext)
        val lp = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 1
        )
        lp.setMargins(16, 0, 16, 0)
        view.layoutParams = lp

        view.alpha = 0.5f
        view.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))
        return view
    }

    private fun switchUserIconClicked() {
        // Toggles the drawer between the account list and the normal logged-in items. The flag is
        // flipped at the end, after the list has been built or restored.
        if (!isShowingUserAccounts) {
            val otherNavigationItems = mutableListOf<View>()
            ACLoginManager.allUsers.forEach { user ->
                val iconSrc = user.providerData?.provider?.iconSrc ?: R.drawable.ic_profile
                val item = ACNavigationItemView(applicationContext, user.email!!, iconSrc, { _ ->
                    if (ACLoginManager.currentUser?.id != user.id) {
                        user.id?.let {
                            ACLoginManager.switchActiveUser(it)
                        }
                        isShowingUserAccounts = false
                    }
                }, false).let { itemView ->
                    // Highlight if this user is the current active user
                    itemView.isHighlighted = ACLoginManager.currentUser?.id == user.id
                    itemView
                }
                otherNavigationItems.add(item)
            }
            setNavigationItems(otherNavigationItems)
        } else {
            setLoggedInNavigation()
        }
        isShowingUserAccounts = !isShowingUserAccounts
    }

    private fun showAppUpdatePrompt() {
        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            val isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            val isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            val isForcedUpdate = appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            if ((isUpdateAvailable && isUpdateAllowed) || isForcedUpdate) {
                val requestCode = 0
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, requestCode)
            }
        }
    }

    fun updateToolbarHomeButton(forceBackButton: Boolean = false) {
        // A forced or real back arrow also locks the drawer closed, so it cannot be swiped open
        // while a child screen is shown.
        val showBackButton = forceBackButton || currentFragmentHasBackStack

        val drawableResId = when {
            showBackButton -> R.drawable.ic_arrow_back
            navigationItemsWithBadges.isNotEmpty() -> R.drawable.ic_menu_with_notification
            else -> R.drawable.ic_menu
        }

        supportActionBar?.setHomeAsUpIndicator(drawableResId)

        binding.drawerLayout.setDrawerLockMode(if (showBackButton) {
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        } else {
            DrawerLayout.LOCK_MODE_UNLOCKED
        })
    }

    /**
     * The default argument is evaluated at each call, so without an argument the dot follows the
     * badge set. The icon reflects the latest call, so a reservation update and a badge change
     * each replace the other's icon. Nothing changes while the back arrow is shown.
     */
    internal fun updateNotificationDot(show: Boolean = navigationItemsWithBadges.isNotEmpty()) {
        if (!currentFragmentHasBackStack) {
            supportActionBar?.setHomeAsUpIndicator(
                if (show) R.drawable.ic_menu_with_notification else R.drawable.ic_menu
            )
        }
    }

    private fun popChildFragmentBackStack() {
        // Pops at once so the back-stack check in updateToolbarHomeButton already sees the reduced
        // count.
        currentFragment?.childFragmentManager?.popBackStackImmediate()
        updateToolbarHomeButton()
    }

    private fun displayUserMessageIfNeeded() {
        val message = intent?.extras?.getParcelable<ACPushNotification>(EXTRA_USER_MESSAGE)
        message?.let {
            // The dialog is shown only when both title and body are present; a message missing
            // either is dropped without notice.
            val title = it.title ?: return
            val body = it.body ?: return
            ACDialog(this, true).apply {
                setIcon(R.drawable.ic_notification_alert)
                setHeadline(title)
                setBody(body)
                setPositiveButton(getString(R.string.general_ok), null)
                show()
            }
        }
    }

    private var reservationJob: Job? = null

    /**
     * Collects only while the activity is at least started, and restarts collection on each return
     * to that state. A non-null reservation turns the menu dot on, and null turns it off.
     */
    private fun observeReservation() {
        reservationJob?.cancel()
        reservationJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ACActiveRentCache.reservationFlow.collect { reservation ->
                    updateNotificationDot(reservation != null)
                }
            }
        }
    }

    /**
     * Tracks the badge state of a navigation item and updates the notification dot.
     */
    protected fun trackBadgeState(navigationItem: ACNavigationItemView, hasBadge: Boolean) {
        if (hasBadge) {
            navigationItemsWithBadges.add(navigationItem)
        } else {
            navigationItemsWithBadges.remove(navigationItem)
        }
        updateNotificationDot()
    }

    private val actionTappedMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Any parse or start failure is caught and logged, so a malformed broadcast does
                // not crash the activity.
                val message = Message.createFrom(intent.extras)
                val action = NotificationAction.createFrom(intent.extras)
                // Only the "mm_open" action with a deeplink opens the package purchase flow; every
                // other action is just logged.
                when (action?.id) {
                    "mm_open" -> {
                        val deeplink = message?.deeplink
                        deeplink?.let {
                            Timber.d("Opening package purchase flow with deeplink: $deeplink")
                            startActivity(
                                ACPackagePurchaseFlowActivity.createIntent(
                                    this@ACBaseDrawerActivity,
                                    deeplink
                                )
                            )
                        }
                    }
                    else -> Timber.d("Received action doesn't match 'mm_open'. Action ID: ${action?.id}")
                }
            } catch (e: Exception) {
                Timber.e(e, "Error processing tapped notification action")
            }
        }
    }

    /**
     * Property initializers run in declaration order during construction, so these exist before
     * onCreate uses them.
     */
    private val userClient = ACUserClient()
    val settingsRepository = ACAllSettingsRepository()
    private var settingsDisposable: Disposable? = null

    private fun loadSettings() {
        // The subscription is kept so onDestroy can dispose it. Only a settings response whose
        // error code is 400 leads to the update prompt; every other result is ignored.
        settingsDisposable = settingsRepository.loadAllSettings()
            .mapToData()
            .subscribe {
                if (it.error?.code == 400) {
                    showAppUpdatePrompt()
                }
            }
    }
}
