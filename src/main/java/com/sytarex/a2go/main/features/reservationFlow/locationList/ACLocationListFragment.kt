/*
 * Shows a paged, searchable list of locations backed by ACLocationsListViewModel, and sends a
 * tapped location either back to the calling activity or into the reservation screen. The
 * arguments bundle built by getInstance goes to the view model in onCreate. onViewCreated then
 * wires listeners, the adapter, LiveData observers and the debounced search stream before starting
 * the first load. Incoming results replace or extend the adapter depending on whether the view
 * model reports the first page. The binding is valid only between onCreateView and onDestroyView,
 * while the search subscription lives until onDestroy.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationList

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.sytarex.a2go.databinding.FragmentLocationListBinding
import com.sytarex.a2go.main.common.extensions.baseActivity
import com.sytarex.a2go.main.common.extensions.hideKeyboardIfPossible
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.ACSelectParkingLocationActivity
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.reservationFlow.ACMainLocationsFragment
import com.sytarex.a2go.main.features.reservationFlow.ACReservationActivity
import com.sytarex.a2go.main.features.reservationFlow.LocationType
import com.sytarex.a2go.main.features.reservationFlow.OnLocationSelectedListener
import com.sytarex.a2go.main.features.reservationFlow.carList.ACCarListFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ACLocationListFragment : Fragment(), OnLocationSelectedListener, OnRefreshListener {

    companion object {
        /**
         * The whole bundle is handed to viewModel.passArguments in onCreate, so these two keys are
         * what the view model receives; carId may be null.
         */
        fun getInstance(locationType: LocationType, carId: String?): ACLocationListFragment =
            ACLocationListFragment()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable("argLocationType", locationType)
                        putString("argCarId", carId)
                    }
                }
    }

    private var onScrollListener: OnScrollListener? = null
    /**
     * Non-null view of _binding that throws if used before onCreateView or after onDestroyView;
     * code that may run outside that window uses _binding directly.
     */
    private val binding get() = _binding!!

    private val viewModel: ACLocationsListViewModel by viewModels()
    private lateinit var locationsAdapter: ACLocationsRecyclerAdapter
    private var _binding: FragmentLocationListBinding? = null

    private var searchDisposable: Disposable? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val openReservationActivity = registerForActivityResult(StartActivityForResult()) { result ->
        // result code 60 signals that favourites need to be reloaded
        if (result.resultCode == ACCarListFragment.FAVOURITES_CHANGED_RESULT_CODE) viewModel.loadFavourites()
        // On RESULT_OK the host activity is cast to ACCarSharingDrawerActivity and switched to the
        // reservation screen.
        if (result.resultCode == Activity.RESULT_OK) (activity as ACCarSharingDrawerActivity).setMyReservationFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.passArguments(requireArguments())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLocationListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initUI()
        initData()
        // Uses the default argument, so favourites are loaded along with the first page.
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
        // Removes the listener while the binding still exists, because the binding becomes
        // inaccessible once _binding is cleared on the next line.
        onScrollListener?.run { binding.locationRecyclerView.removeOnScrollListener(this) }
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onDestroy()
        // The search subscription is disposed here rather than in onDestroyView; initData disposes
        // any earlier one first, so a recreated view never leaves two subscribers.
        searchDisposable?.dispose()
    }

    fun updateRootPadding(shouldHavePadding: Boolean, value: Int) {
        // Safe calls make this a no-op when the view is absent; the top padding is either value or
        // 0.
        _binding?.rootLayout?.setPadding(0, if (shouldHavePadding) value else 0, 0, 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only requestCode is forwarded, so the view model decides from the request code alone.
        viewModel.onRequestPermissionsResult(requestCode)
    }

    override fun onLocationSelected(location: ACLocation) {
        // A drop-off selection returns the location as this activity's result and closes it, while
        // any other type opens the reservation flow.
        if (viewModel.locationType == LocationType.DROP_OFF)
            requireActivity().let {
                it.setResult(Activity.RESULT_OK, ACSelectParkingLocationActivity.getIntentForResult(location))
                it.finish()
            }
        else openReservationActivity.launch(
            ACReservationActivity.getIntent(
                requireContext(),
                ACReservation(location)
            )
        )
    }

    override fun onRefresh() {
        // Swipe-to-refresh calls the view model with its own defaults, bypassing this fragment's
        // loadLocations.
        viewModel.loadLocations()
    }

    private fun initListeners() {
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.errorLayout.onRetry = {
            loadLocations()
        }

        onScrollListener = object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Zero or upward scroll shows the parent's filter button; a downward scroll such
                // as dy = 12 gives active = false, hiding it and the keyboard.
                val active = dy <= 0
                (parentFragment as? ACMainLocationsFragment)?.showFilterFab(active)
                if (!active) binding.rootLayout.hideKeyboardIfPossible()
            }
        }
        // Kept in a field so onDestroyView can remove exactly this instance.
        binding.locationRecyclerView.addOnScrollListener(onScrollListener!!)
    }

    private fun initUI() {
        val layoutManager = LinearLayoutManager(requireContext())
        binding.locationRecyclerView.layoutManager = layoutManager
        locationsAdapter = ACLocationsRecyclerAdapter(this, viewModel, layoutManager)
        binding.locationRecyclerView.adapter = locationsAdapter

        // Pads the list bottom by the navigation bar inset so the last rows stay reachable; insets
        // are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.locationRecyclerView) { view, insets ->
            val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navigationBarHeight)
            insets
        }
    }

    private fun initData() {
        searchDisposable?.dispose()
        // With a 300 ms debounce, typing "abc" quickly triggers a single load for "abc"; if
        // baseActivity or its subject is null, no subscription is made.
        searchDisposable = baseActivity?.searchPublishSubject
            ?.debounce(300, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { searchQuery: String ->
                viewModel.searchQuery = searchQuery
                // The query is stored on the view model before reloading, so the load sees the new
                // query.
                handleSearchQueryChanged(searchQuery)
            }

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch a cleared binding.
        viewModel.locations.observe(viewLifecycleOwner) { list: List<ACLocation> ->
            handleLocationsReceived(list)
        }
        viewModel.favouriteLocations.observe(viewLifecycleOwner) { list: List<ACLocation> ->
            handleFavouriteLocationsReceived(list)
        }
        viewModel.locationsError.observe(viewLifecycleOwner) { error: ACError ->
            handleErrorReceived(error)
        }
        viewModel.locationsLoading.observe(viewLifecycleOwner) { isLoading: Boolean ->
            binding.errorLayout.showLoadingState(isLoading)
        }
    }

    private fun handleErrorReceived(error: ACError) {
        binding.swipeRefreshLayout.isRefreshing = false
        // With nothing loaded yet, the full-screen error is shown; otherwise the existing list
        // stays and the adapter is refreshed.
        if (viewModel.locationsIsNotLoaded) {
            binding.errorLayout.showError(error)
        } else {
            locationsAdapter.notifyDataSetChanged()
        }
    }

    private fun handleLocationsReceived(locations: List<ACLocation>) {
        // The total is set before the items so the adapter has the current count when they arrive.
        locationsAdapter.totalRecords = viewModel.totalRecords
        binding.swipeRefreshLayout.isRefreshing = false
        // The first page replaces the list and shows the filter button again; later pages are
        // appended.
        if (viewModel.isFirstPage) {
            locationsAdapter.set(locations)
            (parentFragment as? ACMainLocationsFragment)?.showFilterFab(true)
        } else
            locationsAdapter.add(locations)
    }

    private fun handleFavouriteLocationsReceived(locations: List<ACLocation>) {
        binding.swipeRefreshLayout.isRefreshing = false
        // Copied into a new mutable list, so the adapter never holds the LiveData's own list.
        locationsAdapter.favouriteList = locations.toMutableList()
    }

    private fun handleSearchQueryChanged(searchQuery: String) {
        //reset favourite list
        locationsAdapter.favouriteList = ArrayList()
        // An empty query reloads favourites, while a non-empty query leaves them cleared and loads
        // only matching locations.
        loadLocations(shouldLoadFavourites = searchQuery.isEmpty())
    }

    /**
     * Public so callers outside this fragment can trigger a reload; the error view's retry and
     * search changes also use it.
     */
    fun loadLocations(shouldLoadFavourites: Boolean = true) {
        viewModel.loadLocations(shouldLoadFavourites = shouldLoadFavourites)
    }
}
