/*
 * Lets the user pick an address by panning a map under a fixed centre marker. When the camera
 * stops, the view model resolves the centre to a place, and an info window above the marker offers
 * a favourite toggle and a confirm tap. Search text goes through a debounced stream to the view
 * model, and its LiveData results fill a list; the list shows favourites instead whenever the
 * query is empty. Arguments and the places client are set up in onCreate, and views and observers
 * in onViewCreated. The map arrives asynchronously, so every map call goes through the nullable
 * googleMap.
 */
package com.sytarex.a2go.views.addresspicker

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentAddressPickerBinding
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.fadeOut
import com.sytarex.a2go.extensions.getBaseActivity
import com.sytarex.a2go.extensions.hideKeyboardIfPossible
import com.sytarex.a2go.extensions.showKeyboardIfPossible
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.views.addresspicker.adapter.ACSearchPlacesClickListener
import com.sytarex.a2go.views.addresspicker.adapter.ACSearchPlacesListAdapter
import com.sytarex.a2go.views.addresspicker.bottom_sheet.ACFavoritePlaceClickListener
import com.sytarex.a2go.views.addresspicker.cache.ACRealmFavoritePlace
import com.sytarex.a2go.views.fragments.ACLocationManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ACAddressPickerFragment :
    Fragment(),
    ACSearchPlacesClickListener,
    OnMapReadyCallback,
    ACFavoritePlaceClickListener {
    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that may fire later use
     * _binding with safe calls instead of binding.
     */
    private var _binding: FragmentAddressPickerBinding? = null
    private val binding get() = _binding!!
    private val viewModel: ACAddressPickerViewModel by viewModels()
    private lateinit var searchAdapter: ACSearchPlacesListAdapter
    /**
     * Holds the debounced search subscription and is disposed only in onDestroy, not with the
     * view.
     */
    private val searchDisposable = CompositeDisposable()
    private var googleMap: GoogleMap? = null

    /**
     * True from camera-move start until selectedPlace next emits, which calls setMoving(false).
     */
    private var isMoving = false

    /**
     * Instructions take priority while the view model asks for them. Otherwise the window shows
     * the selected place only once the camera has stopped, and is hidden while moving. If the
     * camera is stopped and no place is selected, the window is left unchanged.
     */
    private fun setMoving(boolean: Boolean) {
        isMoving = boolean
        if (viewModel.shouldShowInstructions) {
            showInstructionWindow()
        } else if (isMoving.not()) viewModel.selectedPlace.value?.run { showInfoWindow(this) } else hideInfoWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads defaultColor or selectedPlace. requireArguments throws if
        // the fragment was not built with a bundle such as the one getInstance creates.
        viewModel.passArguments(requireArguments())
        viewModel.createPlacesClient(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddressPickerBinding.inflate(inflater, container, false)
        (childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).getMapAsync(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before loadDefaultLocation so its results are seen. The
        // lateinit searchAdapter is set by initRecyclerView below; this is early enough because
        // LiveData delivers only once the view lifecycle is started.
        initData()
        initSearch()
        initToolbar()
        initColors()
        initBottomSheet()
        initOnClickListeners()
        initRecyclerView()
        viewModel.loadDefaultLocation()
    }

    override fun onPause() {
        super.onPause()
        // Location updates run only while the fragment is resumed; onResume restarts them.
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling drops pending end actions; hideInfoWindow's end action reads binding, which
        // would throw once _binding is cleared.
        binding.markerWindow.animate().cancel()
        binding.markerDot.animate().cancel()
        _binding = null
    }

    override fun onBottomSheetPlaceClicked(place: ACRealmFavoritePlace) {
        // Favourite coordinates are asserted non-null here; a stored place without them would
        // throw.
        animateMapLocation(LatLng(place.lat!!, place.lng!!))
        binding.bottomSheet.collapse()
    }

    override fun onPlaceSelected(place: ACPlace) {
        // With coordinates, the camera pans directly. With only an id, the view model looks the
        // place up, and the placeLatLng observer pans when the result arrives. With neither, the
        // camera stays put. Focus moves to the root so the search view loses it.
        place.latLng?.let { animateMapLocation(it) } ?: place.id?.let { viewModel.getPlaceDetailsFromId(it) }
        binding.root.requestFocus()
        showSearchMode(false)
    }

    override fun onFavouriteChanged(place: ACPlace, addToFavourite: Boolean) {
        // A favourite that has an id but no coordinates gets its coordinates fetched by id before
        // it is stored.
        if (place.latLng == null && place.id != null) {
            viewModel.updateFavouritePlaceLatLngFromId(place, addToFavourite)
        } else {
            viewModel.onFavouriteChanged(place, addToFavourite)
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // The SecurityException thrown when location permission is missing is caught; the
        // permissionChanged observer enables the layer later once permission changes. A map tap
        // leaves search mode and collapses the favourites sheet.
        googleMap?.run {
            uiSettings?.isMyLocationButtonEnabled = false
            uiSettings?.isMapToolbarEnabled = false
            setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style))
            try {
                isMyLocationEnabled = true
            } catch (e: SecurityException) {
                print(e)
            }
            setOnMapClickListener {
                binding.bottomSheet.collapse()
                showSearchMode(false)
            }
        }
        // Assigned before setInitialMapZoom, which reads this field.
        this.googleMap = googleMap
        setInitialMapZoom()
        this.googleMap?.apply {
            // Camera moves lift the marker and hide the window. When the camera goes idle, the
            // marker drops and the centre target is resolved; the result returns via
            // selectedPlace, whose observer shows the window.
            setOnCameraMoveStartedListener {
                animateMarker(true)
                setMoving(true)
            }
            setOnCameraIdleListener {
                animateMarker(false)
                viewModel.getPlaceDetailsFromPosition(this.cameraPosition.target)
            }
        }
    }

    private fun initData() {
        viewModel.resultPlaces.observe(viewLifecycleOwner) {
            // A result that arrives after the query was cleared is replaced by the favourites
            // list.
            when {
                binding.searchView.isEmpty() -> handleSearchResult(viewModel.favouriteLocationList)
                else -> handleSearchResult(it)
            }
        }

        viewModel.locationsError.observe(viewLifecycleOwner) { showError(it) }

        viewModel.permissionChanged.observe(viewLifecycleOwner) { enableLocationGoogleMaps(it) }

        viewModel.selectedPlace.observe(viewLifecycleOwner) {
            showSearchMode(false)
            setMoving(false)
        }

        viewModel.placeLatLng.observe(viewLifecycleOwner) { animateMapLocation(it) }

        viewModel.userLocation.observe(viewLifecycleOwner) {
            // Only the first fix after the flag is set moves the camera; clearing the flag keeps
            // later location updates from fighting the user's panning.
            if (viewModel.shouldAnimateToUserLocation) {
                animateMapLocation(it)
                viewModel.shouldAnimateToUserLocation = false
            }
        }
    }

    private fun initSearch() {
        val searchSubject = PublishSubject.create<String>()
        binding.searchView.setOnTextChanged(searchSubject::onNext)
        binding.searchView.setOnFocusChanged { hasFocus -> showSearchMode(hasFocus) }

        // Typing "a", "ab", "abc" within 300 ms sends only "abc", 300 ms after the last keystroke.
        // debounce emits off the main thread, hence observeOn before calling the view model.
        val disposable =
            searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.handleSearch(it) }

        searchDisposable.add(disposable)
    }

    private fun animateMarker(toTop: Boolean) {
        // While the camera moves, the marker rises 60 px and its dot dims to 0.42 alpha; both
        // return when the camera goes idle.
        binding.marker.animate().translationY(if (toTop) -60f else 0f).setDuration(100).start()
        binding.markerDot.animate().alpha(if (toTop) 0.42f else 1f).setDuration(100).start()
    }

    private fun hideInfoWindow() {
        binding.markerWindow.animate()
            .alpha(0f)
            .setDuration(100)
            .withEndAction {
                // Scale is reset to 0 only after the fade; both show methods scale it back to 1.
                binding.markerWindow.scaleX = 0f
                binding.markerWindow.scaleY = 0f
            }.start()
    }

    private fun showInfoWindow(place: ACPlace) {
        binding.markerWindow.isClickable = true
        binding.addressTextView.text = place.address
        binding.selectAddressTextView.text = getString(R.string.address_picker_select_this_location)
        binding.favouriteCheckbox.visibility = View.VISIBLE
        // Detaching the listener first keeps the programmatic isChecked from firing
        // onFavouriteChanged. The new listener captures this specific place.
        binding.favouriteCheckbox.setOnCheckedChangeListener(null)
        binding.favouriteCheckbox.isChecked = place.isFavourite
        binding.favouriteCheckbox.setOnCheckedChangeListener { _, isChecked ->
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.scale)
            binding.favouriteCheckbox.startAnimation(animation)
            onFavouriteChanged(place, isChecked)
        }
        binding.markerWindow.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(250)
            .start()
    }

    private fun showInstructionWindow() {
        // Made non-clickable so a tap on the instructions cannot confirm an address.
        binding.markerWindow.isClickable = false
        binding.addressTextView.text = getString(R.string.address_picker_info_text)
        binding.selectAddressTextView.text = getString(R.string.address_picker_instructions)
        binding.favouriteCheckbox.visibility = View.GONE
        binding.markerWindow.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(250)
            .start()
    }

    private fun initColors() {
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), viewModel.defaultColor))

        binding.mapActionButton.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), viewModel.defaultColor))
    }

    private fun initBottomSheet() {
        binding.bottomSheet.init(viewModel.loadFavourites(), BottomSheetBehavior.from(binding.bottomSheet), this)

        binding.bottomSheet.behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The action button is hidden when the sheet is fully expanded. A hidden state is
                // turned back into collapsed, so the sheet cannot be dismissed.
                binding.mapActionButton.visibility = if (newState == BottomSheetBehavior.STATE_EXPANDED) View.GONE else View.VISIBLE
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    binding.bottomSheet.collapse()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from 0 at collapsed to 1 at expanded, so 0.5 scales the button
                // to half; negative offsets toward hidden skip scaling. Translation applies the
                // raw offset in pixels, at most 1 px either way.
                if (slideOffset > 0) {
                    binding.mapActionButton.animate().scaleX(1 - slideOffset).scaleY(1 - slideOffset).setDuration(0).start()
                }
                binding.mapActionButton.animate().translationY(slideOffset).setDuration(0).start()
            }
        })
    }

    private fun initOnClickListeners() {
        binding.mapActionButton.setOnClickListener {
            // With location on, the camera pans to the last known user location, or stays put if
            // none is known yet; with location off, the view model shows its permission prompt.
            if (ACLocationManager.locationEnabled(requireContext())) {
                viewModel.userLocation.value?.let { animateMapLocation(it) }
            } else {
                viewModel.showPermissionDialog(requireActivity())
            }
        }

        binding.markerWindow.setOnClickListener {
            selectDeliveryAddress()
        }
    }

    private fun showError(it: ACError) {
        Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
    }

    private fun initToolbar() {
        getBaseActivity()?.setSupportActionBar(binding.toolbar)
        getBaseActivity()?.initToolbar()
        getBaseActivity()?.supportActionBar?.title = getString(R.string.address_picker_toolbar_title)
    }

    private fun showSearchMode(shouldShow: Boolean) {
        if (shouldShow) {
            // An empty query shows favourites. Otherwise the adapter keeps the last results, and
            // showResults only fades views if the search view has focus.
            if (binding.searchView.isEmpty()) searchAdapter.replaceItems(viewModel.favouriteLocationList)
            showResults(searchAdapter.items)
        } else {
            fadeRecyclerView(false)
            fadeNoResultsView(false)
        }
        fadeBackgroundSearch(shouldShow)
        // The keyboard follows search mode: shown on entering it, hidden on leaving it.
        if (shouldShow) binding.backgroundSearch.showKeyboardIfPossible() else binding.backgroundSearch.hideKeyboardIfPossible()
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.itemAnimator = null
        searchAdapter = ACSearchPlacesListAdapter(mutableListOf(), this)
        binding.recyclerView.adapter = searchAdapter
    }

    private fun handleSearchResult(items: List<ACPlace>) {
        searchAdapter.replaceItems(items)
        showResults(items)
    }

    private fun showResults(items: List<ACPlace>) {
        // Example: focused with query "x" and no items hides the list and shows "no results". With
        // an empty query, "no results" is never shown.
        val shouldShow = items.isNotEmpty()
        if (binding.searchView.hasFocus()) {
            fadeRecyclerView(shouldShow)
            if (binding.searchView.isEmpty()) fadeNoResultsView(false)
            else fadeNoResultsView(shouldShow.not())
        }
    }

    private fun fadeBackgroundSearch(fadeIn: Boolean) {
        if (fadeIn) {
            binding.backgroundSearch.visibility = View.VISIBLE
            binding.backgroundSearch.fadeIn(300)
        } else {
            // The fade-out callback may run after onDestroyView, hence the safe access through
            // _binding. The same holds for the two fade methods below.
            binding.backgroundSearch.fadeOut(300) { _binding?.backgroundSearch?.visibility = View.GONE }
        }
    }

    private fun fadeNoResultsView(fadeIn: Boolean) {
        if (fadeIn) {
            binding.noResultsView.visibility = View.VISIBLE
            binding.noResultsView.fadeIn(300)
        } else {
            binding.noResultsView.fadeOut(300) { _binding?.noResultsView?.visibility = View.GONE }
        }
    }

    private fun fadeRecyclerView(fadeIn: Boolean) {
        if (fadeIn) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.recyclerView.fadeIn(300)
        } else {
            binding.recyclerView.fadeOut(300) { _binding?.recyclerView?.visibility = View.GONE }
        }
    }

    private fun setInitialMapZoom() {
        viewModel.selectedPlace.value?.let { place ->
            val latLng = place.latLng!!
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(latLng.latitude, latLng.longitude),
                    viewModel.defaultZoomLevel
                )
            )
        }
    }

    private fun animateMapLocation(latLng: LatLng) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, viewModel.defaultZoomLevel))
    }

    private fun enableLocationGoogleMaps(it: Boolean) {
        if (it) {
            try {
                googleMap?.isMyLocationEnabled = true
            } catch (e: SecurityException) {
                print(e)
            }
        }
    }

    fun selectDeliveryAddress() {
        // Saves the chosen address, then closes the host activity; called when the info window is
        // tapped.
        viewModel.saveAddressToSharedPreferences()
        activity?.finish()
    }

    companion object {
        /**
         * Builds the argument bundle that viewModel.passArguments reads in onCreate.
         * selectedLatLng may be null, meaning no preselected location.
         */
        fun getInstance(color: Int, selectedLatLng: LatLng? = null): ACAddressPickerFragment {
            val fragment = ACAddressPickerFragment()
            fragment.arguments = bundleOf(
                "argColor" to color,
                "argSelectedLocation" to selectedLatLng
            )
            return fragment
        }
    }
}
