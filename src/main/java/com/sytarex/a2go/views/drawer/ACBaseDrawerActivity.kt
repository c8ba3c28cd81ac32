/*
 * Abstract base for drawer screens: it hosts a navigation drawer whose items subclasses build,
 * swaps the main fragment inside a frame, and fills a header with the signed-in user and provider.
 * A drawer click closes the drawer first, and any pending fragment, intent or logout held in the
 * public fields is applied only once the drawer has closed. The home button and the back key go to
 * the current fragment's child back stack first, then to the drawer, then to the default fragment.
 * On creation it loads settings and the current user. A settings error with code 400 starts the
 * Play in-app update check, and each user response refreshes the warning badges.
 */
package com.sytarex.a2go.views.drawer

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.extensions.hideKeyboardIfPossible
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.network.carSharing.clients.ACUserClient
import com.sytarex.a2go.network.interfaces.UserResponseHandler
import com.sytarex.a2go.network.rx.mapToData
import com.sytarex.a2go.pushNotifications.ACPushNotification
import com.sytarex.a2go.views.activities.ACBaseActivity
import com.sytarex.a2go.views.common.changeService.ACChangeServiceActivity
import com.sytarex.a2go.views.common.pickCountry.ACPickCountryActivity
import com.sytarex.a2go.views.customViews.ACDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task

abstract class ACBaseDrawerActivity: ACBaseActivity()
    , DrawerLayout.DrawerListener
    , UserResponseHandler
    , View.OnClickListener
{


    //Vars
    var performLogOut = false
    // Pending fragment that handleDrawerClosedIfNecessary shows through replaceFragment, which
    // also sets this back to null.
    var nextFragment:Fragment?= null
    // Pending intent that is started after the drawer closes and then cleared, so it runs once.
    var nextIntent:Intent?= null
    // Set only by replaceFragment; its child back stack decides what the home button, the back key
    // and the toolbar icon do.
    var currentFragment:Fragment?=null

    // True while the drawer lists stored accounts instead of the normal navigation;
    // switchUserIconClicked flips it.
    private var isShowingUserAccounts = false

    // Header tap counter. Only the tenth tap acts, because the check is an exact match and the
    // count is never reset.
    private var secretButtonClicks = 0

    // A null fragment counts as zero entries, so with no fragment this is false.
    private val currentFragmentHasBackStack: Boolean get() {
        return (currentFragment?.childFragmentManager?.backStackEntryCount ?: 0) > 0
    }

    //Abstract methods
    abstract val profileItem: ACNavigationItemView
    abstract val walletItem: ACNavigationItemView

    abstract fun handleNavigationClick(navigationItem: ACNavigationItemView?)

    abstract fun setDefaultFragment()

    abstract fun isDefaultFragmentPresented(): Boolean

    abstract fun setLoggedInNavigation()

    abstract fun setLoggedOutNavigation()

    // Builds a full-width line one pixel high with 16-pixel side margins (raw pixels, not dp) and
    // half opacity. setNavigationItems inserts it wherever an item is null.
    private fun getSeparatorView(): View {
        val separatorView = View(baseContext)

        val parameters = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                1
        )
        parameters.leftMargin = 16
        parameters.rightMargin = 16

        separatorView.layoutParams = parameters
        separatorView.alpha = 0.5f
        separatorView.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))

        return separatorView
    }

    // Looked up lazily on first use, so these must not be read before the layout is set.
    // replaceFragment hides all three on every switch.
    val filterFab: FloatingActionButton by lazy { findViewById<FloatingActionButton>(R.id.filterFab) }
    val filterHistoryFab: FloatingActionButton by lazy { findViewById<FloatingActionButton>(R.id.filterHistoryFab) }
    val mapActionButton: FloatingActionButton by lazy { findViewById<FloatingActionButton>(R.id.mapActionButton) }

    //System callbacks
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: setContentView (overridden below) also shows the default fragment,
        // and initUi needs the inflated views. Settings and the user then load with this activity
        // as the response handler.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_drawer)
        initUi()
        loadSettings()
        userClient.loadCurrentUser(this)
        displayUserMessageIfNeeded()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume so the navigation and header follow login changes made while the
        // activity was away.
        updateNavigationButtons()
        updateNavigationHeader(ACLoginManager.currentUser)
        updateToolbarHomeButton()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        // Every layout inflation shows the default fragment at once, before initUi and before the
        // rest of any subclass onCreate.
        setDefaultFragment()
    }

    override fun initToolbar() {
        super.initToolbar()
        updateToolbarHomeButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With a child back stack the home button acts as back (onBackPressed pops it); otherwise
        // it opens the drawer. Returns true in both cases to consume the event.
        if (item.itemId == android.R.id.home) {
            //Back Action
            if(currentFragmentHasBackStack) onBackPressed()
            else findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Priority: pop the fragment's child stack, then close an open drawer, then leave the
        // activity only from the default fragment; from any other fragment, back returns to the
        // default one.
        when {
            currentFragmentHasBackStack -> popChildFragmentBackStack()
            findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(Gravity.START) -> findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
            isDefaultFragmentPresented() -> super.onBackPressed()
            else -> setDefaultFragment()
        }
    }

    //View callbacks
    override fun onClick(view: View) {
        // Clicks from views that are not navigation items are ignored. The drawer is closed before
        // the subclass handles the click, so work queued in the pending fields runs later in
        // onDrawerClosed.
        val navigationItemView = view as? ACNavigationItemView ?: return

        disableScrollToolbar()
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
        handleNavigationClick(navigationItemView)
    }

    override fun onUserReceived(user: ACUser?) {
        // A null user leaves the badges as they were.
        if(user == null) return

        showUserWarnings(user)
    }

    // Load errors are ignored, so the badges keep their previous state.
    override fun onFailure(error: ACError) {
    }

    //Drawer layout listener
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {
        // Opening the drawer expands the toolbar, hides the keyboard and reloads the user so the
        // badges match current data.
        showToolbar()

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        drawerLayout.hideKeyboardIfPossible()
        userClient.loadCurrentUser(this)
    }

    override fun onDrawerClosed(drawerView: View) {
        handleDrawerClosedIfNecessary()
    }

    override fun onDrawerStateChanged(newState: Int) {}

    //User logic
    private fun handleDrawerClosedIfNecessary() {
        if (nextFragment != null) {
            replaceFragment(nextFragment!!)
        }

        if (nextIntent != null) {
            startActivity(nextIntent)
            nextIntent = null
        }

        if (performLogOut) {
            performLogOut = false
            ACLoginManager.logoutUser(ACLoginManager.currentUser!!)
            updateNavigationHeader(ACLoginManager.currentUser)
            setDefaultFragment()

            if (!ACLoginManager.isUserLoggedIn) setLoggedOutNavigation()
        }
    }

    //Utilities
    fun startServiceSelectionActivity() {
        // finish() removes this screen, so back from the next screen does not return here.
        startActivity(Intent(this, ACChangeServiceActivity::class.java))
        finish()
    }

    fun startPickCountryActivity() {
        startActivity(Intent(this, ACPickCountryActivity::class.java))
        finish()
    }

    private fun updateNavigationButtons() {
        if (ACLoginManager.isUserLoggedIn) setLoggedInNavigation()
        else setLoggedOutNavigation()
    }

    // Clears the container and then adds items in order. A null entry becomes a separator, so [a,
    // null, b] gives a, line, b. A null list leaves the drawer empty.
    fun setNavigationItems(items: List<View?>?) {
        findViewById<LinearLayout>(R.id.navigationLinearLayout).removeAllViews()

        items?.forEach {
            if (it == null) {
                findViewById<LinearLayout>(R.id.navigationLinearLayout).addView(getSeparatorView())
            } else {
                findViewById<LinearLayout>(R.id.navigationLinearLayout).addView(it)
            }
        }
    }

    fun highlightNavigationItem(item: ACNavigationItemView?) {
        // A null item leaves the existing highlights unchanged.
        if (item == null) return

        clearAllHighlights()
        item.setHighlighted(true)
    }

    fun clearAllHighlights() {
        // Looked up as nullable, so nothing happens when the layout has no container. Only
        // navigation item children are unhighlighted; separators are skipped.
        val navigationLinearLayout = findViewById<LinearLayout?>(R.id.navigationLinearLayout)
        if (navigationLinearLayout != null) {
            if (navigationLinearLayout.childCount > 0) {
                for (i in 0 until navigationLinearLayout.childCount) {
                    val child = navigationLinearLayout.getChildAt(i)
                    val itemView = child as? ACNavigationItemView
                    itemView?.setHighlighted(false)
                }
            }
        }
    }

    fun replaceFragment(fragment: Fragment, navigationItem: ACNavigationItemView? = null) {
        // commitAllowingStateLoss lets the swap run even after the state is saved, at the cost of
        // losing it on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.reservationFrameLayout, fragment)
                .commitAllowingStateLoss()

        highlightNavigationItem(navigationItem)
        filterFab.hide()
        filterHistoryFab.hide()
        mapActionButton.hide()

        currentFragment = fragment
        // Cleared here so a later drawer close does not apply the same fragment again.
        nextFragment = null
    }

    private fun headerClicked() {
        if(++secretButtonClicks != 10) return

        // On the tenth tap the stored environment flag flips, a toast asks for a restart, and the
        // activity finishes.
        ACAppPreferences.stagingEnabled = !ACAppPreferences.stagingEnabled
        val text = if (ACAppPreferences.stagingEnabled) "Switching to STAGING - Restart app!" else "Switching to PRODUCTION - Restart app!"
        Toast.makeText(applicationContext, text, Toast.LENGTH_LONG).show()
        finish()
    }

    //UI Methods
    private fun initUi() {
        // Needs the layout already set; the activity registers itself as the drawer listener here.
        updateNavigationButtons()
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(this)
        findViewById<View>(R.id.navigationHeaderView).setOnClickListener { headerClicked() }
        findViewById<View>(R.id.switchAccountsButton).setOnClickListener { switchUserIconClicked() }
    }

    private fun showUserWarnings(user: ACUser) {
        // The profile gets a red badge for expired documents. For the wallet, a pending top-up to
        // zero takes precedence with an orange badge; otherwise a red badge shows a negative
        // balance.
        profileItem.showWarningBadge(user.hasExpiredDocuments, R.drawable.circle_red)

        if(user.payment != null && user.payment!!.isPendingTopUpToZero) {
            walletItem.showWarningBadge(true, R.drawable.circle_orange)
        } else {
            walletItem.showWarningBadge(user.hasNegativeBalance, R.drawable.circle_red)
        }
    }

    private fun updateNavigationHeader(user: ACUser? = null) {
        // A null user blanks the name and email. The provider icon and label appear only when a
        // provider is stored, and the account switch button only when more than one user is
        // stored.
        findViewById<TextView>(R.id.userNameTextView).text = (if(user != null) "${user.fullName} ${user.adminOrEmpty}" else "")
        findViewById<TextView>(R.id.emailTextView).text = (if(user != null) user.email else "")

        val provider = ACAppPreferences.currentProvider
        if (provider != null) {
            findViewById<ImageView>(R.id.providerImageView).setImageResource(provider.iconSrc)
            findViewById<TextView>(R.id.providerTextView).text = "A2Go ${getString(provider.countryNameSrc)}"
        }

        findViewById<ImageView>(R.id.providerImageView).visibility = (if (provider != null) View.VISIBLE else View.GONE)
        findViewById<TextView>(R.id.providerTextView).visibility = (if (provider != null) View.VISIBLE else View.GONE)

        findViewById<ImageView>(R.id.switchAccountsButton).visibility = (if (ACLoginManager.allUsers.size > 1) View.VISIBLE else View.GONE)
    }

    fun disableScrollToolbar() {
        val layoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
        // Zero scroll flags pin the toolbar so it no longer scrolls away.
        layoutParams.scrollFlags = 0
    }

    fun enableScrollToolbar() {
        val layoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
        // The toolbar scrolls off, comes back on any upward scroll, and snaps fully in or out.
        layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
    }

    fun showToolbar() {
        findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
    }

    private fun switchUserIconClicked() {
        // The first tap swaps the drawer items for one entry per stored account, with the current
        // account highlighted. The next tap restores the logged-in navigation.
        if (!isShowingUserAccounts) {
            val views: MutableList<View> = mutableListOf()
            for (user in ACLoginManager.allUsers) {
                // Uses the account's provider icon, falling back to the generic profile icon when
                // there is none.
                val icon = if(user.providerData?.provider != null) user.providerData!!.provider!!.iconSrc else R.drawable.ic_profile
                val view = ACNavigationItemView(
                        applicationContext,
                        user.email!!,
                        icon,
                        View.OnClickListener {
                            // Tapping the account already active does nothing; any other switches
                            // the active user and resets the header, badges, navigation and
                            // fragment.
                            if (ACLoginManager.currentUser?.id == user.id) return@OnClickListener

                            ACLoginManager.setActiveUserId(user.id)
                            updateNavigationHeader(ACLoginManager.currentUser)
                            showUserWarnings(user)
                            setLoggedInNavigation()
                            setDefaultFragment()
                            isShowingUserAccounts = false
                        }
                        , false)
                        .also {
                            it.setHighlighted(ACLoginManager.currentUser?.id == user.id)
                        }

                views.add(view)
            }
            setNavigationItems(views)
        } else {
            setLoggedInNavigation()
        }

        isShowingUserAccounts = !isShowingUserAccounts
    }

    private fun showAppUpdatePrompt() {

        // Asks Play for update info asynchronously; only the success path is handled.
        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(OnSuccessListener<AppUpdateInfo> { appUpdateInfo ->
            val isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            val isForceUpdateAvailable = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            val isUpdateInProgress = appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS

            // && binds before ||, so the immediate flow starts when an update is available and
            // immediate updates are allowed, or when a developer-triggered update is already in
            // progress. Request code 0.
            if (isUpdateAvailable && isForceUpdateAvailable || isUpdateInProgress) {
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        0)
            }
        })
    }

    fun updateToolbarHomeButton(showBack: Boolean = false) {
        // Example: showBack false but one child entry gives the back arrow and locks the drawer
        // closed, so a swipe cannot open it over nested content.
        val showBackButton = showBack or currentFragmentHasBackStack
        val drawableId = if(showBackButton) R.drawable.ic_arrow_back else R.drawable.ic_menu

        supportActionBar?.setHomeAsUpIndicator(drawableId)
        findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(if (showBackButton) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    private fun popChildFragmentBackStack() {
        // Pops immediately so the icon update below sees the new back stack count.
        currentFragment?.childFragmentManager?.popBackStackImmediate()
        updateToolbarHomeButton()
    }

    private fun displayUserMessageIfNeeded() {
        // Shows a cancelable dialog with an OK button only when the launching intent carries a
        // notification with both a title and a body.
        val notification = intent?.extras?.getParcelable<ACPushNotification>(EXTRA_USER_MESSAGE)
                ?: return

        val title = notification.title ?: return
        val message = notification.body ?: return

        val cancelable = true
        val progressDialog = ACDialog(this, cancelable)
        progressDialog.setIcon(R.drawable.ic_notification_alert)
        progressDialog.setHeadline(title)
        progressDialog.setBody(message)
        progressDialog.setPositiveButton(getString(R.string.general_ok), null)
        progressDialog.show()
    }


    //API
    private val userClient = ACUserClient()
    // Set by loadSettings and called in onDestroy to end the settings subscription.
    private var disposeSettings: (() -> Unit)? = null
    private fun loadSettings() {
        val subscription = settingsRepository.loadAllSettings()
                .mapToData()
                .subscribe { result ->
                    if (result.error?.code == 400) {
                        showAppUpdatePrompt()
                    }
                }
        disposeSettings = { subscription.dispose() }
    }

    override fun onDestroy() {
        // The subscription is disposed and the reference dropped before the base teardown runs.
        disposeSettings?.invoke()
        disposeSettings = null
        super.onDestroy()
    }

    //Other
    val settingsRepository = ACAllSettingsRepository()

    companion object {
        // Intent extra key for the push notification that displayUserMessageIfNeeded reads.
        const val EXTRA_USER_MESSAGE = "argUserMessage"
    }

}
