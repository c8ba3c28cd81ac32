/*
 * Lists low-battery cars page by page. When the view is created, it shows the loading state and
 * requests offset 0. The response handler hides that layout and passes the page on: a first page
 * replaces the adapter contents, and a later page is appended. The paging adapter calls back
 * through PagingInterface to ask whether more can load, whether to show an error row, and to
 * request the next offset. Assigning carRequest cancels the previous call, so only one request is
 * live.
 */
package com.sytarex.a2go.views.logistics.cars_low_battery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentLowBatteryCarListBinding
import com.sytarex.a2go.main.common.ACPaginationInfo
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.views.logistics.cars_low_battery.adapters.ACLowBatteryCarListRecyclerAdapter
import com.sytarex.a2go.views.logistics.cars_low_battery.listeners.OnLowBatteryCarListener

import com.sytarex.a2go.main.common.ACPage

import retrofit2.Call

class ACLowBatteryCarListFragment : Fragment(), ACBasePagingAdapter.PagingInterface {

    private var _binding: FragmentLowBatteryCarListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    internal val binding get() = _binding!!


    private val carAdapter: ACLowBatteryCarListRecyclerAdapter by lazy {
        ACLowBatteryCarListRecyclerAdapter(carListener, this)
    }

    /**
     * Decides whether an error replaces the whole screen or only shows inside the list.
     */
    private val carsLoaded: Boolean
        get() = !carAdapter.isEmpty()

    private val carClient: ACCarClient by lazy {
        ACCarClient()
    }

    private var pagingInfo: ACPaginationInfo? = null
    private var networkError: ACError? = null

    // Can hold one request for cars with low battery, needed to be able
    // to cancel the current request when a new one is still running.
    private var carRequest: Call<*>? = null
        set(value) {
            // The superseded call is canceled before the new one is stored. Its failure then
            // arrives with requestCanceled set, and the handler ignores it.
            carRequest?.cancel()
            field = value
        }

    companion object {
        fun getInstance(): ACLowBatteryCarListFragment {
            return ACLowBatteryCarListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLowBatteryCarListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        loadCarsWithLowBattery()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * A null pagingInfo, either before the first page or when a response carried none, means no
     * further loading.
     */
    override fun getCanLoadMore(): Boolean = pagingInfo?.canLoadMore == true

    override fun getShouldShowError(): Boolean {
        return networkError != null
    }

    override fun loadNextPage() {
        // Clearing the error lets the adapter drop its error row while retrying. Without
        // pagination info the offset falls back to 0, which reloads the first page.
        networkError = null
        val offset = pagingInfo?.nextPageOffset ?: 0
        loadCarsWithLowBattery(offset)
    }

    private fun initUI() {
        binding.errorLayout.showLoadingState()
        binding.errorLayout.setOnRetry {
            loadCarsWithLowBattery()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = carAdapter
    }

    private fun loadCarsWithLowBattery(offset: Int = 0) {
        // The full-screen loading state appears only when nothing is listed. Later pages load
        // beneath the existing rows.
        if (carAdapter.isEmpty())
            binding.errorLayout.showLoadingState()

        carRequest = carClient.loadCarsWithLowBattery(offset, carsPageResponseHandler)
    }


    internal fun handleLowBatteryCarsReceived(cars: List<ACCar>, paginationInfo: ACPaginationInfo?) {
        // Results that arrive after the fragment is detached are dropped.
        if (!this.isAdded) return

        // Missing pagination info counts as not a first page, so those cars are appended.
        val isFirstPage = paginationInfo?.isFirstPage() == true

        if (isFirstPage) {
            pagingInfo = null
            networkError = null
        }

        pagingInfo = paginationInfo

        // The total is 0 when the response gave no pagination info.
        carAdapter.setTotalRecords(pagingInfo?.totalRecords ?: 0)

        if (isFirstPage) {
            // Captured before set so the layout animation runs only when the list goes from empty
            // to filled, such as the first load, not when visible rows are refreshed.
            val wasEmpty = carAdapter.isEmpty()
            carAdapter.set(cars)

            if (carAdapter.isEmpty()) {
                // No results
                binding.errorLayout.showError(
                    R.drawable.ic_empty_state,
                    getString(R.string.logistics_low_battery_vehicles_error_no_results)
                )
            }
            binding.recyclerView.visibility = View.VISIBLE
            runLayoutAnimation(wasEmpty)
        } else {
            carAdapter.add(cars)
        }
    }

    private fun runLayoutAnimation(wasEmpty: Boolean) {
        carAdapter.notifyDataSetChanged()
        if (wasEmpty) {
            // Run the animation on next render.
            binding.recyclerView.scheduleLayoutAnimation()
        }
    }

    internal fun handleErrorReceived(error: ACError) {
        if (!this.isAdded) return

        // With no cars listed, the error covers the screen, and its retry restarts from offset 0.
        // Otherwise the error is kept in networkError and the adapter is redrawn;
        // getShouldShowError then reports true, so an error row can appear.
        if (!carsLoaded) {
            binding.errorLayout.showError(error)
        } else {
            networkError = error
            carAdapter.notifyDataSetChanged()
        }
    }

    private var carListener: OnLowBatteryCarListener = object : OnLowBatteryCarListener {
        override fun onCarClick() {
        }
    }

    private val carsPageResponseHandler by lazy {
        object: PagingResponseHandler<ACCar> {
            override fun onPageReceived(page: ACPage<ACCar>?) {
                // The loading or error layout is hidden first; an empty first page shows the
                // no-results error again afterwards. Without a view the page is dropped.
                if (_binding == null) return
                binding.errorLayout.hide()
                handleLowBatteryCarsReceived(page?.results ?: emptyList(), page?.pagination?.info)
            }
            override fun onFailure(error: ACError) {
                // Cancellations come from a newer request replacing this one, so they show
                // nothing.
                if (error.requestCanceled || _binding == null) return
                handleErrorReceived(error)
            }
        }
    }
}
