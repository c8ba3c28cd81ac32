/*
 * Shows a paged, searchable list of all cars, fetched through ACCarClient into
 * ACAllCarsListRecyclerAdapter. Once the view exists, the list and search are set up and the first
 * page is requested at offset 0. The adapter asks for later pages through the PagingInterface
 * methods, which read pagingInfo and networkError. Search text comes from the activity's subject
 * and is debounced twice before the list reloads from offset 0. Each new request cancels the
 * previous one, and results go to handleCarsReceived or handleErrorReceived.
 */
package com.sytarex.a2go.views.logistics.cars

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.baseActivity
import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.ACPaginationInfo
import com.sytarex.a2go.helpers.interfaces.OnCarSelectedListener
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.clients.ACCarClient
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.logistics.ACLogisticsActivity
import com.sytarex.a2go.views.logistics.cars.adapters.ACAllCarsListRecyclerAdapter

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_all_cars_list.*

import retrofit2.Call

class ACAllCarsListFragment : Fragment(), ACBasePagingAdapter.PagingInterface {
    /**
     * Stays false until a page has stored pagination info.
     */
    override fun getCanLoadMore(): Boolean = pagingInfo?.canLoadMore ?: false
    override fun getShouldShowError(): Boolean = networkError != null
    override fun loadNextPage() {
        // Clearing the error first lets the adapter stop showing its error row; with no known next
        // offset the load restarts at 0.
        networkError = null
        loadCars(pagingInfo?.nextPageOffset ?: 0)
    }

    private var searchQuery: String = ""
    private var searchDisposable: Disposable? = null
    private val delaySearchHandler = Handler()
    private var pagingInfo: ACPaginationInfo? = null
    private var networkError: ACError? = null
    // Replacing the request cancels the one still in flight
    private var carRequest: Call<*>? = null
        set(value) {
            field?.cancel()
            field = value
        }

    private var carListener: OnCarSelectedListener = object : OnCarSelectedListener {
        override fun onClick(car: ACCar) {
            (activity as ACLogisticsActivity).showAllDamagesCarFragment(car)
        }
    }
    private val carAdapter by lazy { ACAllCarsListRecyclerAdapter(carListener, this) }
    private val carClient by lazy { ACCarClient() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_all_cars_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        loadCars()
    }

    override fun onResume() {
        super.onResume()
        baseActivity?.setShowToolbarSearchButton(true)
    }

    override fun onPause() {
        super.onPause()
        baseActivity?.setShowToolbarSearchButton(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        searchDisposable?.dispose()
        delaySearchHandler.removeCallbacksAndMessages(null)
        carRequest = null
    }

    private fun setUpSearch() {
        searchDisposable?.dispose()
        // Debounce emits off the main thread, so the post brings the query back to the UI thread;
        // if the view is gone the query is dropped.
        searchDisposable = baseActivity?.searchPublishSubject?.debounce(300, TimeUnit.MILLISECONDS)?.subscribe { query ->
            view?.post { onSearchTextChanged(query) }
        }

        baseActivity?.setOnSearchOpened(null)
    }

    private fun onSearchTextChanged(query: String) {
        searchQuery = query
        // Only the last query in a burst survives, so typing triggers a single load after a
        // further 300 ms, while clearing the text reloads at once.
        delaySearchHandler.removeCallbacksAndMessages(null)
        if (searchQuery.isEmpty()) {
            loadCars()
        } else {
            delaySearchHandler.postDelayed({ loadCars() }, 300)
        }
    }

    private fun initUI() {
        errorView.showLoadingState()
        errorView.setOnRetry { loadCars() }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = carAdapter

        setUpSearch()
    }

    private fun loadCars(offset: Int = 0) {
        // The full-screen loading state appears only when no rows exist, so fetching later pages
        // keeps the list visible.
        if (carAdapter.isEmpty) {
            errorView.showLoadingState()
        }
        // The setter cancels any request still running, so a newer query or offset replaces the
        // older one.
        carRequest = carClient.loadAllCars(offset, searchQuery, carsPageResponseHandler)
    }

    private val carsPageResponseHandler: PagingResponseHandler<ACCar> by lazy {
        object : PagingResponseHandler<ACCar> {
            override fun onPageReceived(page: ACPage<ACCar>?) {
                // This is looked up through view, so it does nothing once the fragment's view is
                // destroyed.
                view?.findViewById<ACUiStateView>(R.id.errorView)?.hide()
                val results = page?.results.orEmpty()
                val paginationInfo = page?.pagination?.info
                handleCarsReceived(results, paginationInfo)
            }

            override fun onFailure(error: ACError) {
                // Cancellations come from replacing carRequest and are not real errors, so no
                // error state is shown.
                if (error.requestCanceled) return
                handleErrorReceived(error)
            }
        }
    }

    internal fun handleCarsReceived(cars: List<ACCar>, paginationInfo: ACPaginationInfo?) {
        // Responses that arrive after the fragment is detached are dropped.
        if (!isAdded) return
        // A first page resets the list; later pages are appended
        if (paginationInfo?.isFirstPage == true) {
            pagingInfo = null
            networkError = null
        }
        pagingInfo = paginationInfo
        // Missing pagination gives 0 total records.
        carAdapter.totalRecords = pagingInfo?.totalRecords ?: 0

        // Null pagination info fails this test and is appended, leaving pagingInfo null so no more
        // pages load.
        if(paginationInfo?.isFirstPage == true) {
            // Read before set so the layout animation runs only when the list starts out empty.
            val wasEmpty = carAdapter.isEmpty
            carAdapter.set(cars)
            if (carAdapter.isEmpty) {
                errorView?.showError(R.drawable.ic_empty_state, "No cars found.")
            }

            recyclerView.visibility = View.VISIBLE
            runLayoutAnimation(wasEmpty)
        } else {
            carAdapter.add(cars)
        }
    }

    private fun runLayoutAnimation(wasEmpty: Boolean) {
        carAdapter.notifyDataSetChanged()
        if(wasEmpty) {
            recyclerView.scheduleLayoutAnimation()
        }
    }

    internal fun handleErrorReceived(error: ACError) {
        if (!isAdded) return

        // With no cars shown the error fills the screen; otherwise it is stored so
        // getShouldShowError lets the adapter show it inline after the refresh.
        if(!carsLoaded) {
            errorView.showError(error)
        } else {
            networkError = error
            carAdapter.notifyDataSetChanged()
        }
    }

    private val carsLoaded: Boolean
        get() = !carAdapter.isEmpty

}
