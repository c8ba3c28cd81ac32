/*
 * Shows a paged, searchable list of car-sharing locations in a RecyclerView.
 * ACLocationsListViewModel gets the fragment arguments in onCreate and publishes locations,
 * favourites and errors as LiveData, which this fragment observes and pushes into
 * ACLocationsRecyclerAdapter. Search text comes from the host activity's publish subject and
 * reloads the list from offset 0. Favourites are requested only when the query is empty. Picking a
 * location either returns it as the activity result in DROP_OFF mode or opens the reservation
 * screen, and one ACUiStateView serves as the loading, empty and error display.
 */
package com.sytarex.a2go.views.carSharing.locations

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getBaseActivity
import com.sytarex.a2go.extensions.hideKeyboardIfPossible
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.views.activities.ACReservationActivity
import com.sytarex.a2go.views.adapters.ACLocationsRecyclerAdapter
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.drawer.ACCarSharingDrawerActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ACLocationListFragment : Fragment(), OnLocationSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    private val viewModel: ACLocationsListViewModel by viewModels()
    private lateinit var locationsAdapter: ACLocationsRecyclerAdapter
    private var onScrollListener: RecyclerView.OnScrollListener? = null
    private var searchDisposable: Disposable? = null
    /**
     * Last translation computed for the error layout; fixErrorLayoutY reuses it when no top item
     * view can be found.
     */
    private var errorLayoutTranslationY: Float = 0F

    private val openReservationActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Result code 60 only reloads favourites; it does not reload the location list.
        if (it.resultCode == 60) {
            viewModel.loadFavourites()
        }
        // The unchecked cast requires the host to be ACCarSharingDrawerActivity and throws for any
        // other activity.
        if (it.resultCode == Activity.RESULT_OK) {
            (activity as ACCarSharingDrawerActivity).setMyReservationFragment()
        }
    }

    companion object {
        /**
         * Puts the location type and a possibly null car id into the arguments bundle, which
         * onCreate passes unchanged to the view model.
         */
        fun getInstance(locationType: LocationType, carId: String?) = ACLocationListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("argLocationType", locationType)
                putString("argCarId", carId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was built without arguments, so instances have
        // to come from getInstance.
        val bundle = requireArguments()
        viewModel.passArguments(bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_location_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI must run before initData, because the observers use the lateinit adapter and
        // LiveData can deliver a stored value as soon as observe is called. Loading starts only
        // after the observers exist, so its results are not missed.
        initListeners()
        initUI()
        initData()
        loadLocations()
        viewModel.requestLocationPermission(this)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener added in initListeners, so the scroll callback cannot call
        // requireView after the view is gone.
        onScrollListener?.let { onScrollListener ->
            requireView().findViewById<RecyclerView>(R.id.locationRecyclerView).removeOnScrollListener(onScrollListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onDestroy()
        // The search subscription is tied to the fragment's lifetime rather than the view's.
        // initData disposes any earlier subscription when a new view is created.
        searchDisposable?.dispose()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the request code is forwarded; the permission and grant arrays are ignored here.
        viewModel.onRequestPermissionsResult(requestCode)
    }

    override fun onLocationSelected(location: ACLocation) {
        // In drop-off mode the chosen location is handed back to the calling activity, which is
        // then finished; no reservation is opened.
        if (viewModel.locationType == LocationType.DROP_OFF) {
            requireActivity().let {
                it.setResult(Activity.RESULT_OK, ACSelectParkingLocationActivity.getIntentForResult(location))
                it.finish()
            }
        } else {
            openReservationActivity.launch(
                ACReservationActivity.getIntent(requireContext(), ACReservation(location))
            )
        }
    }

    override fun onRefresh() {
        loadLocations()
    }

    /**
     * Sets only the top padding, either to value or to 0. Does nothing while no view exists.
     */
    fun updateRootPadding(shouldHavePadding: Boolean, value: Int) {
        view?.findViewById<ConstraintLayout>(R.id.rootLayout)?.setPadding(0, if (shouldHavePadding) value else 0, 0, 0)
    }

    /**
     * With the defaults this requests the first page plus favourites. Refresh and retry use it
     * that way, and search passes shouldLoadFavourites based on the query.
     */
    fun loadLocations(offset: Int = 0, shouldLoadFavourites: Boolean = true) {
        showLoadingStateIfNecessary()
        viewModel.loadLocations(offset, shouldLoadFavourites)
    }

    private fun initListeners() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)

        requireView().findViewById<ACUiStateView>(R.id.errorLayout).setOnRetry { loadLocations() }

        onScrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy <= 0 (scrolling up or no vertical movement) shows the parent's filter
                    // button. Scrolling down hides it and also hides the keyboard.
                    val isVisible = dy <= 0
                    (parentFragment as? ACMainLocationsFragment)?.showFilterFab(isVisible)

                    if (!isVisible) {
                        requireView().findViewById<View>(R.id.rootLayout).hideKeyboardIfPossible()
                    }
                }
            }
        // The cast is needed because the property is a nullable var, even though it was just
        // assigned.
        requireView().findViewById<RecyclerView>(R.id.locationRecyclerView).addOnScrollListener(onScrollListener as RecyclerView.OnScrollListener)
    }

    private fun initUI() {
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.locationRecyclerView).layoutManager = layoutManager
        // The adapter receives this fragment as its selection listener, plus the view model and
        // the layout manager.
        locationsAdapter = ACLocationsRecyclerAdapter(this, viewModel, layoutManager)
        requireView().findViewById<RecyclerView>(R.id.locationRecyclerView).adapter = locationsAdapter
    }

    private fun initData() {
        searchDisposable?.dispose()
        // Debouncing means a burst of keystrokes produces one query after 300 ms without input.
        // Results are observed on the main thread because the adapter and views are touched. If
        // getBaseActivity returns null, there is no subscription and searchDisposable stays null.
        searchDisposable =
            getBaseActivity()
                ?.searchPublishSubject
                ?.debounce(300L, TimeUnit.MILLISECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { searchQuery ->
                    viewModel.setSearchQuery(searchQuery)
                    handleSearchQueryChanged(searchQuery)
                }

        viewModel.locations.observe(
            viewLifecycleOwner,
            {
                handleLocationsReceived(it)
                // An empty received list shows the empty state; any non-empty list hides the state
                // view.
                handleLocationSizeReceived(it.size)
            }
        )

        viewModel.favouriteLocations.observe(viewLifecycleOwner) { handleFavouriteLocationsReceived(it) }
        viewModel.locationsError.observe(viewLifecycleOwner) { handleErrorReceived(it) }
    }

    private fun handleLocationSizeReceived(size: Int) {
        if (size > 0) {
            requireView().findViewById<ACUiStateView>(R.id.errorLayout).hide()
        } else {
            requireView().findViewById<ACUiStateView>(R.id.errorLayout).showError(
                R.drawable.ic_empty_state,
                getString(R.string.location_list_error_no_locations_found)
            )
        }
    }

    private fun showLoadingStateIfNecessary() {
        // The full-screen loading state appears only before the first successful load, so later
        // reloads keep the list visible.
        if (!viewModel.locationsLoaded) {
            view?.findViewById<ACUiStateView>(R.id.errorLayout)?.showLoadingState()
        }
    }

    private fun handleErrorReceived(error: ACError) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

        // Before anything has loaded, the error replaces the list. After that, the list stays and
        // its rows are only rebound.
        if (!viewModel.locationsLoaded) {
            requireView().findViewById<ACUiStateView>(R.id.errorLayout).showError(error)
        } else {
            locationsAdapter.notifyDataSetChanged()
        }
    }

    private fun handleLocationsReceived(locations: List<ACLocation>) {
        // The total count is set before the rows so the adapter sees the new total when the items
        // change.
        locationsAdapter.totalRecords = viewModel.totalRecords
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

        // The first page replaces the adapter contents, re-aligns the error layout and shows the
        // filter button. Later pages are appended.
        if (viewModel.isFirstPage()) {
            locationsAdapter.set(locations)
            fixErrorLayoutY()
            (parentFragment as? ACMainLocationsFragment)?.showFilterFab(true)
        } else {
            locationsAdapter.add(locations)
        }
    }

    private fun handleFavouriteLocationsReceived(locations: List<ACLocation>) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        // The adapter gets a mutable copy of the favourites. The error layout is then re-aligned,
        // because its offset depends on whether favourites exist.
        locationsAdapter.favouriteList = locations.toMutableList()
        fixErrorLayoutY()
    }

    private fun handleSearchQueryChanged(searchQuery: String) {
        // Favourites are cleared before reloading so old ones are not shown next to search
        // results. They are fetched again only when the query is empty.
        locationsAdapter.favouriteList = arrayListOf()
        loadLocations(shouldLoadFavourites = searchQuery.isEmpty())
    }

    // Shifts the error layout down when the first visible item is of view type 3
    private fun fixErrorLayoutY() {
        // With no favourites the offset is always 0. Otherwise the offset follows the window Y of
        // the first visible row.
        if (locationsAdapter.favouriteList.isNotEmpty()) {
            val linearLayoutManager = requireView().findViewById<RecyclerView>(R.id.locationRecyclerView).layoutManager as LinearLayoutManager
            val topView = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition())
            topView?.let { view ->
                val viewHolder = requireView().findViewById<RecyclerView>(R.id.locationRecyclerView).getChildViewHolder(view)
                if (viewHolder.itemViewType == 3) {
                    val location = IntArray(2)
                    viewHolder.itemView.getLocationInWindow(location)
                    // Example: a view-type-3 top row at window Y 300 gives a translation of 300 /
                    // 1.5 = 200.
                    errorLayoutTranslationY = (location[1] / 1.5F)
                    requireView().findViewById<ACUiStateView>(R.id.errorLayout).translationY = errorLayoutTranslationY
                } else {
                    requireView().findViewById<ACUiStateView>(R.id.errorLayout).translationY = 0F
                }
            } ?: run {
                // When no view exists at the first visible position, the previously stored offset
                // is applied again instead of being recalculated.
                requireView().findViewById<ACUiStateView>(R.id.errorLayout).translationY = errorLayoutTranslationY
            }
        } else {
            requireView().findViewById<ACUiStateView>(R.id.errorLayout).translationY = 0F
        }
    }
}
