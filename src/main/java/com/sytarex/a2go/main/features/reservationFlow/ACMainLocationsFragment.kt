/*
 * Hosts a two-page pager of locations, with the list added first and the map second, plus a tab
 * bar, filter and map-action floating buttons, an alert banner and toolbar search hooks.
 * getInstance puts the location type and car id into arguments, onCreate hands them to the view
 * model, and the lazily built child fragments read them back from it. For pick-up locations only,
 * user data from the view model and the active-rent cache decide which banner alerts show. The
 * fragment listens for account switches only between onResume and onPause, and the binding is only
 * valid between onCreateView and onDestroyView.
 */
package com.sytarex.a2go.main.features.reservationFlow

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentMainLocationsBinding
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACRateReviewManager
import com.sytarex.a2go.main.common.AccountSwitchListener
import com.sytarex.a2go.main.common.extensions.baseActivity
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.features.ACAlertNotificationView.AlertType
import com.sytarex.a2go.main.features.ACFiltersActivity
import com.sytarex.a2go.main.features.ACFragmentPagerAdapter
import com.sytarex.a2go.main.features.filters.locations.ACLocationFilterManager
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.reservationFlow.locationList.ACLocationListFragment
import com.sytarex.a2go.main.features.reservationFlow.locationMap.ACLocationsMapFragment
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation with the Fragment argument pairs with extending Hilt_ACMainLocationsFragment, so
 * the view model can be provided through injection.
 */
@AndroidEntryPoint(Fragment::class)
class ACMainLocationsFragment :
    Hilt_ACMainLocationsFragment(),
    ViewPager.OnPageChangeListener,
    AccountSwitchListener {

    companion object {
        /**
         * carId defaults to null and is stored as null, so callers without a car still get both
         * argument keys in the bundle.
         */
        fun getInstance(locationType: LocationType, carId: String? = null) = ACMainLocationsFragment().apply {
            arguments = Bundle().apply {
                putSerializable("argLocationType", locationType)
                putString("argCarId", carId)
            }
        }
    }

    private var _binding: FragmentMainLocationsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only lifecycle code inside
     * that window uses it.
     */
    private val binding get() = _binding!!

    /**
     * Nullable accessor for outside callers: it returns null instead of throwing when no view
     * exists.
     */
    val mapActionFab: FloatingActionButton?
        get() = _binding?.mapActionFab

    private val viewModel: ACMainLocationsViewModel by viewModels()

    /**
     * Only the active-reservation alert reacts, by switching the host drawer activity to the
     * reservation screen; every other alert type is ignored.
     */
    private val onAlertTypeClicked: (AlertType) -> Unit = {
        when (it) {
            AlertType.ACTIVE_RESERVATION -> (activity as ACCarSharingDrawerActivity).setMyReservationFragment()
            else -> { // Do nothing.
            }
        }
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, before it is created. Both children reload only on RESULT_OK, so a cancelled
     * filter screen leaves their data as it was.
     */
    private val openFiltersActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            listFragment.loadLocations()
            mapFragment.loadLocations()
        }
    }

    /**
     * Lazy creation means this first runs from setUpViewPager, after onCreate has passed the
     * arguments. The same instance is then reused if the view is recreated.
     */
    private val listFragment: ACLocationListFragment by lazy {
        ACLocationListFragment.getInstance(viewModel.locationType, viewModel.carId)
    }

    private val mapFragment: ACLocationsMapFragment by lazy {
        ACLocationsMapFragment.getInstance(viewModel.locationType, viewModel.carId)
    }

    /**
     * Opens the filter screen with its flag set to false and records the click for tracking.
     */
    private val filterFabClickListener = View.OnClickListener { view ->
        view.context.let { openFiltersActivity.launch(ACFiltersActivity.getIntent(it, false)) }
        ACTracking.trackButtonClickEvent(ACTrackedButton.LocationFilters)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before listFragment or mapFragment is first read, since both take locationType
        // and carId from the view model.
        viewModel.passArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainLocationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI builds the pager and the banner callbacks before initData starts observing the
        // user, which writes to that banner.
        initUI()
        initData()
        // Reads binding.root, so it must run after the view is inflated.
        setupFabPositioning()
        ACRateReviewManager.showReviewDialogIfNeverShown(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a login, reservation or filter change made on another screen
        // shows up on return.
        viewModel.loadUserDataIfNeeded()
        updateNotifications()
        updateFabBackground()
        // Paired with the removal in onPause, so account switches are only handled while the
        // fragment is resumed.
        ACLoginManager.addAccountSwitchListener(this)
        baseActivity?.showToolbarSearchButton = true
    }

    override fun onPause() {
        super.onPause()
        ACLoginManager.removeAccountSwitchListener(this)
        baseActivity?.showToolbarSearchButton = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy. Later binding reads throw, while mapActionFab returns null.
        _binding = null
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { /* No-op */ }

    override fun onPageScrollStateChanged(state: Int) { /* No-op */ }

    /**
     * Position 0 is the list page, added first. It hides the map button and re-installs the search
     * callback. Any other position starts the map if needed, shows both buttons and closes the
     * toolbar search.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            showMapActionButton(false)
            setUpSearch()
        } else {
            mapFragment.initMapIfNeeded()
            showMapActionButton(true)
            showFilterFab(true)
            baseActivity?.closeToolbarSearch()
        }
    }

    override fun onAccountSwitch(activeUser: ACUser) {
        updateNotifications()
        viewModel.loadUserDataIfNeeded()
    }

    /**
     * true shows the map-action button and false hides it.
     */
    private fun showMapActionButton(isGridView: Boolean) {
        if (isGridView) {
            binding.mapActionFab.show()
        } else {
            binding.mapActionFab.hide()
        }
    }

    private fun initUI() {
        supportActionBar?.setTitle(R.string.main_locations_title)
        showMapActionButton(false)
        setUpSearch()
        setUpViewPager()
        setUpNotificationView()
        binding.filtersFab.setOnClickListener(filterFabClickListener)
    }

    private fun initData() {
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed.
        // Non-pick-up types ignore user changes.
        viewModel.user.observe(viewLifecycleOwner) {
            if (viewModel.isLocationTypePickUp()) {
                binding.notificationView.updateUserAlerts(it)
                updateActiveReservationNotification()
            }
        }
    }

    fun showFilterFab(show: Boolean) {
        if (show) {
            binding.filtersFab.show()
        } else {
            binding.filtersFab.hide()
        }
    }

    private fun setUpSearch() {
        // Opening toolbar search scrolls the pager smoothly back to the list page.
        baseActivity?.onSearchOpened = { binding.viewPager.setCurrentItem(0, true) }
    }

    private fun setUpViewPager() {
        // Listens for page changes so onPageSelected can toggle the buttons and search.
        binding.viewPager.addOnPageChangeListener(this)
        ACFragmentPagerAdapter(childFragmentManager).apply {
            addFragment(
                listFragment,
                requireContext().resources.getString(R.string.main_locations_pager_tab_list)
            )
            addFragment(
                mapFragment,
                requireContext().resources.getString(R.string.main_locations_pager_tab_map)
            )
        }.also { binding.viewPager.adapter = it }
        // The tabs take their titles from the adapter's fragment titles, in the order they were
        // added.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun setUpNotificationView() {
        binding.notificationView.onAlertTypeClicked = onAlertTypeClicked
        // The banner height is passed down so list content and the map loading view sit below the
        // banner instead of under it.
        binding.notificationView.onVisibilityChanged = { visible, height ->
            listFragment.updateRootPadding(visible, height)
            mapFragment.loadingViewYOffset = height
        }
    }

    private fun updateNotifications() {
        // Only pick-up locations show login or reservation alerts.
        if (!viewModel.isLocationTypePickUp()) return
        binding.notificationView.updateAlert(AlertType.LOG_IN, !ACLoginManager.isUserLoggedIn())
        updateActiveReservationNotification()
    }

    private fun updateActiveReservationNotification() {
        val hasActiveReservation = ACActiveRentCache.reservation != null
        // Either a cached reservation or the user's notification flag raises the alert. A missing
        // user or missing notifications counts as false.
        val hasActiveReservationAlert = viewModel.user.value?.notifications?.hasActiveReservation ?: false
        binding.notificationView.updateAlert(AlertType.ACTIVE_RESERVATION, hasActiveReservation || hasActiveReservationAlert)
    }

    private fun updateFabBackground() {
        // Pink marks filters as active. Otherwise the button uses the default dark blue.
        val colorResId = if (ACLocationFilterManager.areFiltersApplied) R.color.avant_pink else R.color.avant_dark_blue
        binding.filtersFab.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), colorResId)
        )
    }

    // Keeps the FABs above the system navigation bar when the bottom navigation is hidden.
    private fun setupFabPositioning() {
        // Looked up once, outside the listener. If the activity has no such view, it is treated as
        // hidden.
        val bottomNavigationView = activity?.findViewById<View>(R.id.bottomNavigationView)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val fab = binding.mapActionFab
            // If the button's parent is not a ViewGroup, no padding is changed and the insets pass
            // through.
            val fabContainer = fab.parent as? ViewGroup ?: return@setOnApplyWindowInsetsListener insets

            val baseMargin = resources.getDimensionPixelSize(R.dimen.fab_margin)
            val bottomNavigationVisible = bottomNavigationView?.isVisible == true

            // Example: with a fab_margin of 16px and a 48px bottom system bar, the padding is 16px
            // while the bottom navigation shows and 64px while it is hidden.
            if (bottomNavigationVisible) {
                fabContainer.setPadding(
                    fabContainer.paddingLeft,
                    fabContainer.paddingTop,
                    fabContainer.paddingRight,
                    baseMargin
                )
            } else {
                fabContainer.setPadding(
                    fabContainer.paddingLeft,
                    fabContainer.paddingTop,
                    fabContainer.paddingRight,
                    baseMargin + systemBars.bottom
                )
            }

            // The insets are returned as they came in.
            insets
        }
    }
}
