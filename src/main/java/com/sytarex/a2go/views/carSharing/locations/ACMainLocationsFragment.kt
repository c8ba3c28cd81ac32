/*
 * Shows locations for one location type as a two-tab pager, a list page and a map page, and drives
 * the host activity's shared filter and map buttons, toolbar search and a notification banner.
 * Arguments from getInstance go to the view model in onCreate, and its locationType and carId then
 * seed the lazily built child fragments. onViewCreated builds the UI and starts observing the
 * user. onResume and onPause attach and detach the account-switch listener and the filter click
 * handler. Page changes toggle the buttons and search, and a confirmed filter result reloads the
 * list.
 */
package com.sytarex.a2go.views.carSharing.locations

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.baseActivity
import com.sytarex.a2go.extensions.supportActionBar
import com.sytarex.a2go.helpers.ACActiveRentCache
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACRateReviewManager
import com.sytarex.a2go.helpers.AccountSwitchListener
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.views.adapters.ACFragmentPagerAdapter
import com.sytarex.a2go.views.customViews.ACAlertNotificationView.AlertType
import com.sytarex.a2go.views.drawer.ACBaseDrawerActivity
import com.sytarex.a2go.views.drawer.ACCarSharingDrawerActivity
import com.sytarex.a2go.views.filters.ACFiltersActivity
import com.sytarex.a2go.views.filters.locations.ACLocationFilterManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.android.synthetic.main.fragment_main_locations.*

class ACMainLocationsFragment : Fragment(), ViewPager.OnPageChangeListener, AccountSwitchListener {

  private val viewModel: ACMainLocationsViewModel by viewModels()

  companion object {

    // carId defaults to null and is stored as a null string. onCreate hands the whole bundle to
    // the view model.
    fun getInstance(locationType: LocationType, carId: String? = null): ACMainLocationsFragment {
      return ACMainLocationsFragment().apply {
        arguments = Bundle().apply {
          putSerializable("argLocationType", locationType)
          putString("argCarId", carId)
        }
      }
    }
  }

  // Both buttons belong to the activity, not to this layout. They are fetched in
  // setUpFloatingActionButtons and stay null if the host is not an ACBaseDrawerActivity, so every
  // use goes through ?.
  private var filterFab: FloatingActionButton? = null
  private var mapActionButton: FloatingActionButton? = null
  // Only ACTIVE_RESERVATION clicks react, by switching the activity to the reservation screen.
  // Other alert types do nothing here.
  private var onAlertTypeClicked: (AlertType) -> Unit = {
    if (it == AlertType.ACTIVE_RESERVATION) (activity as ACCarSharingDrawerActivity).setMyReservationFragment()
  }

  // Registered in a property initializer so it exists before the fragment is created, as the
  // Activity Result API requires. Only RESULT_OK reloads the list; a cancelled filter screen
  // leaves it unchanged.
  private val openFiltersActivity =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) listFragment.loadLocations()
      }

  // Lazy, so `viewModel.locationType` and `carId` are read only after `onCreate` has passed the
  // arguments. Each child is taken from the restored child fragments if present, else created once
  // per fragment instance, and shared by the pager and the notification callbacks.
  private val listFragment: ACLocationListFragment by lazy {
    childFragmentManager.fragments.filterIsInstance<ACLocationListFragment>().firstOrNull()
        ?: ACLocationListFragment.getInstance(viewModel.locationType, viewModel.carId)
  }
  private val mapFragment: ACLocationsMapFragment by lazy {
    childFragmentManager.fragments.filterIsInstance<ACLocationsMapFragment>().firstOrNull()
        ?: ACLocationsMapFragment.getInstance(viewModel.locationType, viewModel.carId)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Throws if the fragment was built without arguments, so create it through getInstance.
    val args = requireArguments()
    viewModel.passArguments(args)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {
    return inflater.inflate(R.layout.fragment_main_locations, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initUI()
    initData()
    ACRateReviewManager.showReviewDialogIfNeverShown(requireActivity())
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so user data and alerts refresh whenever the screen returns to the
    // foreground.
    viewModel.loadUserDataIfNeeded()
    updateNotifications()
    // The tint is recomputed here, so returning from the filters screen shows the new filter
    // state.
    updateFabBackground()
    ACLoginManager.addAccountSwitchListener(this)
    // The click handler is set on resume and cleared on pause because the button is shared through
    // the activity.
    filterFab?.setOnClickListener(filterFabClickListener)
    baseActivity?.setShowToolbarSearchButton(true)
  }

  override fun onPause() {
    super.onPause()
    ACLoginManager.removeAccountSwitchListener(this)
    filterFab?.setOnClickListener(null)
  }

  override fun onDestroy() {
    super.onDestroy()
    // The search button is hidden on destroy, not on pause, so it stays visible while this
    // fragment is only paused.
    baseActivity?.setShowToolbarSearchButton(false)
  }

  /// ViewPager.OnPageChangeListener implementation

  override fun onPageScrollStateChanged(state: Int) {}

  override fun onPageScrolled(
      position: Int,
      positionOffset: Float,
      positionOffsetPixels: Int,
  ) {
  }

  // Position 0 is the list page because it is added first in setUpViewPager; any other position is
  // the map. Selecting the list hides the map button and re-registers the search callback, and
  // leaves the filter button unchanged. Selecting the map initializes it on demand, shows both
  // buttons and closes the toolbar search.
  override fun onPageSelected(position: Int) {
    when (position) {
      0 -> {
        showMapActionButton(false)
        setUpSearch()
      }

      else -> {
        mapFragment.initMapIfNecessary()
        showMapActionButton(true)
        showFilterFab(true)
        (activity as? ACCarSharingDrawerActivity)?.showToolbar()
        baseActivity?.closeToolbarSearch()
      }
    }
  }

  private fun showMapActionButton(shouldShow: Boolean) {
    if (shouldShow) mapActionButton?.show() else mapActionButton?.hide()
  }

  override fun onAccountSwitch(activeUser: ACUser) {
    updateNotifications()
    viewModel.loadUserDataIfNeeded()
  }

  private fun initUI() {
    supportActionBar?.setTitle(R.string.main_locations_title)
    setUpFloatingActionButtons()
    setUpSearch()
    setUpViewPager()
    setUpNotificationView()
  }

  private fun setUpFloatingActionButtons() {
    filterFab = (activity as? ACBaseDrawerActivity)?.filterFab
    mapActionButton = (activity as? ACBaseDrawerActivity)?.mapActionButton

  }

  private fun initData() {
    // Updates are ignored unless the location type is pick-up. The reservation alert shows only
    // when notifications is non-null and its flag is true.
    viewModel.user.observe(viewLifecycleOwner) { user ->
      if (!viewModel.isLocationTypePickUp()) return@observe
      notificationView?.updateUserAlerts(user)
      notificationView?.updateAlert(
          AlertType.ACTIVE_RESERVATION,
          user.notifications?.hasActiveReservation == true,
      )
    }
  }

  fun showFilterFab(show: Boolean) {
    when (show) {
      true -> filterFab?.show()
      else -> filterFab?.hide()
    }
  }

  private val filterFabClickListener = View.OnClickListener {
    openFiltersActivity.launch(ACFiltersActivity.getIntent(it.context, false))
    ACTracking.trackButtonClickEvent(ACTrackedButton.LocationFilters)
  }

  private fun setUpSearch() {
    // Opening search always jumps, with animation, to the list page.
    baseActivity?.setOnSearchOpened { viewPager.setCurrentItem(0, true) }
  }

  private fun setUpViewPager() {
    viewPager.addOnPageChangeListener(this)
    val adapter = ACFragmentPagerAdapter(childFragmentManager)
    // Adding order sets the page indices: list is 0 and map is 1, which onPageSelected relies on.
    adapter.addFragment(
        listFragment,
        requireContext().resources.getString(R.string.main_locations_pager_tab_list),
    )
    adapter.addFragment(
        mapFragment,
        requireContext().resources.getString(R.string.main_locations_pager_tab_map),
    )
    viewPager.adapter = adapter
    // The tab titles come from the strings given to addFragment.
    tabLayout.setupWithViewPager(viewPager)
  }

  private fun setUpNotificationView() {
    notificationView.setOnAlertTypeClicked(onAlertTypeClicked)
    // Banner visibility and scroll offset are forwarded so the list padding and the map's loading
    // view move with the banner.
    notificationView.setOnVisibilityChanged { isVisible, scrollOffset ->
      listFragment.updateRootPadding(isVisible, scrollOffset)
      mapFragment.setLoadingViewYOffset(scrollOffset)
    }
  }

  private fun updateNotifications() {
    // Same pick-up-only gate as the user observer. Here the reservation alert comes from
    // ACActiveRentCache instead of the user's notifications.
    if (!viewModel.isLocationTypePickUp()) return

    notificationView.updateAlert(AlertType.LOG_IN, !ACLoginManager.isUserLoggedIn())
    notificationView.updateAlert(
        AlertType.ACTIVE_RESERVATION,
        ACActiveRentCache.reservation != null,
    )
  }

  private fun updateFabBackground() {
    // Pink when filters are applied, dark blue otherwise.
    val colorRes =
        if (ACLocationFilterManager.areFiltersApplied) R.color.avant_pink
        else R.color.avant_dark_blue
    filterFab?.backgroundTintList =
        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorRes))
  }
}
