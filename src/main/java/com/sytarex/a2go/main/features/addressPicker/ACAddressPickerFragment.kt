/*
 * Runs a map-based address picker: the user pans the map under a fixed centre marker, or picks a
 * search result or favourite, and the place at the camera centre is shown in an info window;
 * tapping that window returns the place to the hosting activity and finishes it. Observers
 * registered in initData drive the UI from the view model's LiveData streams (results, errors,
 * permission, selected place, target coordinates, user location). Typed queries pass through a
 * debounced subject to viewModel.handleSearch, and the answers come back through resultPlaces.
 * Camera listeners lift the marker and flip isMoving, whose setter picks which window the marker
 * shows.
 */
package com.sytarex.a2go.main.features.addressPicker

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentAddressPickerBinding
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.fadeOut
import com.sytarex.a2go.main.common.extensions.getBaseActivity
import com.sytarex.a2go.main.common.extensions.hideKeyboardIfPossible
import com.sytarex.a2go.main.common.extensions.showKeyboardIfPossible
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.features.addressPicker.adapter.ACSearchPlacesClickListener
import com.sytarex.a2go.main.features.addressPicker.adapter.ACSearchPlacesListAdapter
import com.sytarex.a2go.main.features.addressPicker.bottom_sheet.ACFavoritePlaceClickListener
import com.sytarex.a2go.main.features.addressPicker.cache.ACFavoritePlace
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapFragment
import dev.supasintatiyanupanwong.libraries.android.kits.maps.MapKit
import dev.supasintatiyanupanwong.libraries.android.kits.maps.model.MapClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Acts as its own listener for search rows, favourite rows in the bottom sheet and map readiness,
 * so every user pick funnels into the same camera and view-model calls.
 */
class ACAddressPickerFragment : Fragment(),
    ACSearchPlacesClickListener,
    MapKit.OnMapReadyCallback,
    ACFavoritePlaceClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws through the !! below.
     */
    private var _binding: FragmentAddressPickerBinding? = null
    private val binding get() = _binding!!

    private val viewModel: ACAddressPickerViewModel by viewModels()

    /**
     * Lives as long as the fragment instance, not the view: it is disposed in onDestroy, while
     * initSearch adds a subscription each time a view is created.
     */
    private val searchDisposable = CompositeDisposable()
    private lateinit var searchAdapter: ACSearchPlacesListAdapter
    /**
     * Every assignment runs the setter, even with an unchanged value. True hides the window; false
     * shows the instructions while the view model still wants them, otherwise the selected place's
     * window, and nothing if no place is selected yet.
     */
    private var isMoving: Boolean = false
        set(value) {
            field = value
            when {
                !value && viewModel.shouldShowInstructions -> showInstructionWindow()
                !value -> viewModel.selectedPlace.value?.let { showInfoWindow(it) }
                else -> hideInfoWindow()
            }
        }
    /**
     * Null until onMapReady, so camera calls made through ?. before then are silently skipped.
     */
    private var mapClient: MapClient? = null

    /**
     * Arguments go to the view model here, before onViewCreated reads values such as defaultColor;
     * requireArguments throws if the fragment was built without the getInstance bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.passArguments(requireArguments())
        viewModel.createPlacesClient(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddressPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initData only registers observers, and LiveData delivers to them once the view lifecycle is
     * started, so searchAdapter from initRecyclerView exists by then; loadDefaultLocation runs
     * last so its emissions reach the observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initMap()
        initSearch()
        initToolbar()
        initColors()
        initBottomSheet()
        initOnClickListeners()
        initRecyclerView()
        viewModel.loadDefaultLocation()
    }

    /**
     * Location updates run only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stopLocationManager()
    }

    override fun onResume() {
        super.onResume()
        viewModel.starLocationManager()
    }

    override fun onDestroy() {
        super.onDestroy()
        searchDisposable.dispose()
    }

    /**
     * Running animations are cancelled before the binding is cleared, because end actions such as
     * the one in hideInfoWindow read binding and would throw once _binding is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.backgroundSearch.animate().cancel()
        binding.noResultsView.animate().cancel()
        binding.recyclerView.animate().cancel()
        binding.markerWindow.animate().cancel()
        binding.markerDot.animate().cancel()
        _binding = null
    }

    override fun onBottomSheetPlaceClicked(place: ACFavoritePlace) {
        // Both coordinates are force-unwrapped, so a favourite without lat or lng throws here.
        animateMapLocation(LatLng(place.lat!!, place.lng!!))
        binding.bottomSheet.collapse()
    }

    /**
     * Coordinates win when present; otherwise the view model resolves the id and answers through
     * placeLatLng. With neither, only the search overlay closes.
     */
    override fun onPlaceSelected(place: ACPlace) {
        when {
            place.latLng != null -> {
                val latLng = place.latLng!!
                animateMapLocation(LatLng(latLng.latitude, latLng.longitude))
            }
            place.id != null -> {
                viewModel.getPlaceDetailsFromId(place.id)
            }
        }
        binding.root.requestFocus()
        showSearchMode(false)
    }

    override fun onFavouriteChanged(place: ACPlace, addToFavourite: Boolean) {
        // A place known only by id needs its coordinates looked up before the favourite is stored;
        // otherwise the view model stores it as is.
        if (place.latLng == null && place.id != null) {
            viewModel.updateFavouritePlaceLatLngFromId(place, addToFavourite)
        } else {
            viewModel.onFavouriteChanged(place, addToFavourite)
        }
    }

    /**
     * setMyLocationEnabled throws SecurityException without location permission; the error is only
     * printed, and enableLocationGoogleMaps retries once permissionChanged reports a grant.
     */
    override fun onMapReady(googleMap: MapClient) {
        googleMap.uiSettings.setMyLocationButtonEnabled(false)
        googleMap.uiSettings.setMapToolbarEnabled(false)
        googleMap.setMapStyle(MapKit.newMapStyleOptions(requireContext(), R.raw.map_style))
        try {
            googleMap.setMyLocationEnabled(true)
        } catch (exception: SecurityException) {
            print(exception)
        }
        googleMap.setOnMapClickListener {
            binding.bottomSheet.collapse()
            showSearchMode(false)
        }
        // Assigned before setInitialMapZoom, which reaches the map only through this field.
        mapClient = googleMap
        setInitialMapZoom()
        // A pan lifts the marker and hides the window via the isMoving setter.
        mapClient?.setOnCameraMoveStartedListener {
            animateMarker(true)
            isMoving = true
        }
        // Idle does not reset isMoving; the window reappears only when the view model publishes
        // selectedPlace for this camera target and that observer sets isMoving to false.
        mapClient?.setOnCameraIdleListener {
            animateMarker(false)
            viewModel.getPlaceDetailsFromPosition(
                LatLng(
                    mapClient!!.cameraPosition.target.latitude,
                    mapClient!!.cameraPosition.target.longitude
                )
            )
        }
    }

    private fun initData() {
        // An empty search box shows the favourites list instead of the emitted items.
        viewModel.resultPlaces.observe(viewLifecycleOwner) { items ->
            if (binding.searchView.isEmpty()) {
                handleSearchResult(viewModel.favouriteLocationList)
            } else {
                handleSearchResult(items)
            }
        }
        viewModel.locationsError.observe(viewLifecycleOwner) { showError(it) }
        viewModel.permissionChanged.observe(viewLifecycleOwner) { isChanged ->
            enableLocationGoogleMaps(isChanged)
        }
        // Any new selected place closes the search overlay and, through the isMoving setter, shows
        // its window.
        viewModel.selectedPlace.observe(viewLifecycleOwner) {
            showSearchMode(false)
            isMoving = false
        }
        // A null emission throws because of the force-unwrap.
        viewModel.placeLatLng.observe(viewLifecycleOwner) { latLng ->
            animateMapLocation(latLng!!)
        }
        viewModel.userLocation.observe(viewLifecycleOwner) { latLng ->
            animateUserLocation(latLng)
        }
    }

    private fun initMap() {
        (childFragmentManager.findFragmentById(R.id.mapFragment) as MapFragment).getMapAsync(this)
    }

    /**
     * Only the first usable fix moves the camera, since the flag is cleared afterwards; it also
     * raises the shared defaultZoomLevel, which every later animateMapLocation and
     * setInitialMapZoom then uses.
     */
    private fun animateUserLocation(latLng: LatLng?) {
        if (viewModel.shouldAnimateToUserLocation && latLng != null) {
            viewModel.defaultZoomLevel = ACAddressPickerViewModel.SELECTED_ADDRESS_ZOOM_LEVEL
            animateMapLocation(latLng)
            viewModel.shouldAnimateToUserLocation = false
        }
    }

    /**
     * A new subject is made per view, so queries typed before a view is destroyed are dropped with
     * it.
     */
    private fun initSearch() {
        val searchSubject: PublishSubject<String> = PublishSubject.create()

        binding.searchView.setOnTextChanged { query ->
            searchSubject.onNext(query)
        }

        binding.searchView.setOnFocusChanged { isFocused ->
            showSearchMode(isFocused)
        }

        // Debounce typing so a search runs only once input settles
        val observable : Observable<String> = searchSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        // Kept in searchDisposable so the subscription ends in onDestroy.
        searchDisposable.add(
            observable.subscribe { query ->
                viewModel.handleSearch(query)
            }
        )
    }

    /**
     * Lifts the marker 60 px and dims the dot to 0.42 alpha while moving, then restores both over
     * 100 ms.
     */
    private fun animateMarker(isMoving: Boolean) {
        binding.marker.animate().translationY(if (isMoving) -60.0f else 0.0f).setDuration(100L).start()
        binding.markerDot.animate().alpha(if (isMoving) 0.42f else 1f).setDuration(100L).start()
    }

    /**
     * Scale is zeroed only after the fade ends, so the next show animates a grow from nothing; a
     * cancelled animation skips this end action.
     */
    private fun hideInfoWindow() {
        binding.markerWindow.animate()
            .alpha(0.0f)
            .setDuration(100L)
            .withEndAction {
                binding.markerWindow.scaleX = 0.0f
                binding.markerWindow.scaleY = 0.0f
            }
            .start()
    }

    /**
     * The listener is removed before isChecked is set, so restoring the saved state does not call
     * onFavouriteChanged; the new listener captures this place, so each toggle updates the place
     * last shown.
     */
    private fun showInfoWindow(place: ACPlace) {
        binding.markerWindow.isClickable = true
        binding.addressTextView.text = place.address
        binding.selectAddressTextView.text = getString(R.string.address_picker_select_this_location)
        binding.favouriteCheckbox.visibility = View.VISIBLE
        binding.favouriteCheckbox.setOnCheckedChangeListener(null)
        binding.favouriteCheckbox.isChecked = place.isFavourite
        binding.favouriteCheckbox.setOnCheckedChangeListener { _, isChecked ->
            val scaleAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.scale)
            binding.favouriteCheckbox.startAnimation(scaleAnim)
            onFavouriteChanged(place, isChecked)
        }
        binding.markerWindow.animate()
            .scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
            .setDuration(250L)
            .start()
    }

    /**
     * Made non-clickable so tapping the instructions cannot return a result through
     * selectDeliveryAddress.
     */
    private fun showInstructionWindow() {
        binding.markerWindow.isClickable = false
        binding.addressTextView.text = getString(R.string.address_picker_info_text)
        binding.selectAddressTextView.text = getString(R.string.address_picker_instructions)
        binding.favouriteCheckbox.visibility = View.GONE
        binding.markerWindow.animate()
            .scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
            .setDuration(250L)
            .start()
    }

    /**
     * defaultColor is a color resource id from the view model, resolved against this context for
     * toolbar, map button and checkbox.
     */
    private fun initColors() {
        getBaseActivity()?.toolbar?.setBackgroundColor(ContextCompat.getColor(requireContext(), viewModel.defaultColor))
        binding.mapActionButton.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), viewModel.defaultColor))
        binding.favouriteCheckbox.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), viewModel.defaultColor))
    }

    private fun initBottomSheet() {
        binding.bottomSheet.init(
            viewModel.favouriteList,
            BottomSheetBehavior.from(binding.bottomSheet),
            this,
            viewModel.defaultColor
        )

        binding.bottomSheet.behavior?.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                // slideOffset runs from -1 (hidden) to 1 (expanded); the button shrinks only for
                // positive offsets, e.g. 0.25 gives scale 0.75 at full size minus the offset.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    if (slideOffset > 0) {
                        binding.mapActionButton.animate()
                            .scaleX(1 - slideOffset).scaleY(1 - slideOffset)
                            .setDuration(0L)
                            .start()
                    }
                    binding.mapActionButton.animate()
                        .translationY(slideOffset)
                        .setDuration(0L)
                        .start()
                }
                // The button is hidden only when fully expanded, and a hidden sheet is forced back
                // to collapsed so it never stays off screen.
                override fun onStateChanged(bottomSheet: View, newState: Int) {

                    binding.mapActionButton.visibility =
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) View.GONE else View.VISIBLE

                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        binding.bottomSheet.collapse()
                    } }
            })
    }

    /**
     * Recentring needs both enabled location and a known user position; otherwise the tap does
     * nothing.
     */
    private fun initOnClickListeners() {
        binding.mapActionButton.setOnClickListener {
            if (viewModel.isLocationEnabled) {
                viewModel.userLocation.value?.let { animateMapLocation(it) }
            }
        }
        // Only the info window is clickable, set in showInfoWindow and cleared in
        // showInstructionWindow.
        binding.markerWindow.setOnClickListener {
            selectDeliveryAddress()
        }
    }

    private fun showError(error: ACError) {
        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
    }

    private fun initToolbar() {
        getBaseActivity()?.initToolbar()
        getBaseActivity()?.supportActionBar?.title = getString(R.string.address_picker_toolbar_title)
    }

    /**
     * On open with an empty query the favourites are loaded into the adapter first, so showResults
     * decides visibility from them; on close both lists fade out regardless of content.
     */
    private fun showSearchMode(shouldShow: Boolean) {
        if (!shouldShow) {
            fadeRecyclerView(false)
            fadeNoResultsView(false)
        } else {
            if (binding.searchView.isEmpty()) {
                searchAdapter.replaceItems(viewModel.favouriteLocationList)
            }
            showResults(searchAdapter.items)
        }
        fadeBackgroundSearch(shouldShow)
        if (shouldShow) {
            binding.backgroundSearch.showKeyboardIfPossible()
        } else {
            binding.backgroundSearch.hideKeyboardIfPossible()
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.itemAnimator = null
        searchAdapter = ACSearchPlacesListAdapter(arrayListOf(), this, viewModel.defaultColor)
        binding.recyclerView.adapter = searchAdapter
    }

    private fun handleSearchResult(items: List<ACPlace>) {
        searchAdapter.replaceItems(items)
        showResults(items)
    }

    /**
     * Nothing changes unless the search box has focus. Example: query with 0 results shows the
     * no-results view and hides the list; empty query with 0 favourites hides both.
     */
    private fun showResults(items: List<ACPlace>) {
        val shouldShow = !items.isEmpty()
        if (binding.searchView.hasFocus()) {
            fadeRecyclerView(shouldShow)
            if (binding.searchView.isEmpty()) {
                fadeNoResultsView(false)
            } else {
                fadeNoResultsView(!shouldShow)
            }
        }
    }

    /**
     * Visibility is turned on before fading in so the fade is seen, and turned off only in the
     * fade-out callback; the two helpers below follow the same pattern.
     */
    private fun fadeBackgroundSearch(fadeIn: Boolean) {
        if (fadeIn) {
            binding.backgroundSearch.isVisible = true
            binding.backgroundSearch.fadeIn(300L)
        } else {
            binding.backgroundSearch.fadeOut(300L) {
                binding.backgroundSearch.isVisible = false
            }
        }
    }

    private fun fadeNoResultsView(fadeIn: Boolean) {
        if (fadeIn) {
            binding.noResultsView.isVisible = true
            binding.noResultsView.fadeIn(300L)
        } else {
            binding.noResultsView.fadeOut(300L) {
                binding.noResultsView.isVisible = false
            }
        }
    }

    private fun fadeRecyclerView(fadeIn: Boolean) {
        if (fadeIn) {
            binding.recyclerView.isVisible = true
            binding.recyclerView.fadeIn(300L)
        } else {
            binding.recyclerView.fadeOut(300L) {
                binding.recyclerView.isVisible = false
            }
        }
    }

    /**
     * Jumps without animation, and only if placeLatLng already holds a value when the map becomes
     * ready.
     */
    private fun setInitialMapZoom() {
        viewModel.placeLatLng.value?.let {
            mapClient?.moveCamera(
                MapKit.getCameraUpdateFactory().newLatLngZoom(
                    MapKit.newLatLng(it.latitude, it.longitude),
                    viewModel.defaultZoomLevel
                )
            )
        }
    }

    /**
     * Uses whatever defaultZoomLevel currently holds, which animateUserLocation may have changed.
     */
    private fun animateMapLocation(latLng: LatLng) {
        mapClient?.animateCamera(
            MapKit.getCameraUpdateFactory().newLatLngZoom(
                MapKit.newLatLng(latLng.latitude, latLng.longitude),
                viewModel.defaultZoomLevel
            )
        )
    }

    /**
     * Only a grant acts; a false emission leaves the my-location layer as it was.
     */
    private fun enableLocationGoogleMaps(granted: Boolean) {
        if (granted) {
            try {
                mapClient?.setMyLocationEnabled(true)
            } catch (exception: SecurityException) {
                print(exception)
            }
        }
    }

    /**
     * The selected place, or null if none, is returned under "extra_selected_location" with
     * RESULT_OK, and the host activity is then closed.
     */
    private fun selectDeliveryAddress() {
        val intent = Intent()
        intent.putExtra("extra_selected_location", viewModel.selectedPlace.value as Parcelable?)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    companion object {
        /**
         * Packs the color and the optional starting LatLng under "argColor" and
         * "argSelectedLocation"; onCreate passes this bundle to the view model.
         */
        fun getInstance(color: Int, selectedLatLng: LatLng? = null) : ACAddressPickerFragment {
            val fragment = ACAddressPickerFragment()
            fragment.arguments = bundleOf(
                "argColor" to color,
                "argSelectedLocation" to selectedLatLng
            )
            return fragment
        }
    }
}
