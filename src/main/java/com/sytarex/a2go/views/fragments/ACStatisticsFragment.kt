/*
 * Shows the user's reservation statistics: totals for cost, distance and duration in three text
 * views, plus a per-car-model list in a RecyclerView. When the view is created, the fragment wires
 * up pull-to-refresh, starts a request through the history client and calls initUi to set
 * placeholders and the loading state. The response handler either fills the totals and the sorted
 * list, or shows the error view when the data is empty or the request fails. On each resume, a
 * shared flag in the history filters manager is checked; if it is set, the fragment clears the
 * list and reloads from scratch.
 */
package com.sytarex.a2go.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACStatistics
import com.sytarex.a2go.models.ACStatisticsTotalsByCarModel
import com.sytarex.a2go.network.carSharing.clients.ACUserHistoryClient
import com.sytarex.a2go.network.interfaces.StatisticsResponseHandler
import com.sytarex.a2go.views.adapters.ACStatisticsAdapter
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager

class ACStatisticsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created on the first load and reused for every reload, retry and filter refresh.
     */
    private val historyClient by lazy { ACUserHistoryClient() }
    /**
     * The adapter's item count tells the failure path whether data is already on screen.
     */
    private var adapter = ACStatisticsAdapter()
    /**
     * Assigned from outside. initUi removes the listener before adding it, so repeated initUi
     * calls after filter changes leave it registered only once.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    // -------------------------------------------------------------------------------------------- //
    // region Overrides
    // -------------------------------------------------------------------------------------------- //

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_statistics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        // Pull-to-refresh stays disabled until a successful response enables it. A failure
        // disables it again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false

        loadStatistics()
        initUi()
    }

    override fun onResume() {
        super.onResume()
        refreshStatisticsIfNeeded()
    }

    override fun onRefresh() {
        loadStatistics()
    }

    // -------------------------------------------------------------------------------------------- //
    // region Private functions
    // -------------------------------------------------------------------------------------------- //

    private fun initUi() {
        // set default fields values
        requireView().findViewById<TextView>(R.id.durationTextView).text = "-"
        requireView().findViewById<TextView>(R.id.distanceTextView).text = "-"
        requireView().findViewById<TextView>(R.id.priceTextView).text = "-"

        // set error view
        requireView().findViewById<ACUiStateView>(R.id.errorView).onRetry = {
            loadStatistics()
        }

        // add loading and error views
        requireView().findViewById<ACUiStateView>(R.id.errorView).showLoadingState()

        // adapter
        requireView().findViewById<RecyclerView>(R.id.statisticsRecyclerView).layoutManager =
                LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.statisticsRecyclerView).adapter = adapter
        onScrollListener?.let {
            requireView().findViewById<RecyclerView>(R.id.statisticsRecyclerView).removeOnScrollListener(it)
            requireView().findViewById<RecyclerView>(R.id.statisticsRecyclerView).addOnScrollListener(it)
        }
    }

    // network
    private fun loadStatistics() {
        historyClient.loadStatistics(object : StatisticsResponseHandler{
            override fun onStatisticsReceived(statistics: ACStatistics?) {
                // check if the fragment is still added and it is safe to continue
                if (!isAdded){
                    // The callback can arrive after the fragment is detached, when requireView
                    // would throw, so the response is dropped.
                    return
                }

                // A null statistics object and null reservations are both treated as empty. Either
                // case shows the empty-data message and hides the list.
                if (statistics?.reservations == null) {
                    requireView().findViewById<ACUiStateView>(R.id.errorView).showError(null, getString(R.string.statistics_error_empty))
                    requireView().findViewById<RecyclerView>(R.id.statisticsRecyclerView).visibility = View.GONE
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                } else {
                    showUserStatistics(statistics)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = true
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }

            override fun onFailure(error: ACError) {
                // check if the fragment is still added and it is safe to continue
                if (!isAdded){
                    return
                }

                // The error view replaces the list only when the adapter is empty. For example, if
                // a refresh fails while 5 rows are shown, those rows stay visible and only
                // refreshing stops.
                when (adapter.itemCount) {
                    0 -> {
                        // no items, add error view
                        requireView().findViewById<ACUiStateView>(R.id.errorView).showError(error)
                        requireView().findViewById<RecyclerView>(R.id.statisticsRecyclerView).visibility = View.GONE
                    }
                }
                // Both error branches disable pull-to-refresh. After this, a reload comes from the
                // error view's retry or a later filter change.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })
    }

    // UI
    private fun showUserStatistics(statistics: ACStatistics) {
        requireView().findViewById<ACUiStateView>(R.id.errorView).hide()
        requireView().findViewById<RecyclerView>(R.id.statisticsRecyclerView).visibility = View.VISIBLE
        // If totals is null, the text views keep whatever they last showed, such as the "-"
        // placeholders from initUi.
        statistics.reservations?.totals?.let {
            // The cost is passed through the round extension and suffixed with the currency held
            // by ACLoginManager.
            requireView().findViewById<TextView?>(R.id.priceTextView)?.text = "${it.cost.round()} ${ACLoginManager.userCurrency}"

            requireView().findViewById<TextView?>(R.id.distanceTextView)?.text = "${it.distance} km"

            requireView().findViewById<TextView?>(R.id.durationTextView)?.text = it.getTimeString()
        }

        // toMutableList makes a new list, so the sort below does not reorder the model's own
        // collection.
        setRecyclerViewData(statistics.reservations?.totalsByCarModel?.toMutableList())
    }

    // handle data
    private fun setRecyclerViewData(listOfCarModels: MutableList<ACStatisticsTotalsByCarModel>?) {
        // A null context means the fragment is detached, so the adapter is left untouched.
        if (context == null)
            return

        // Sorting uses the natural ordering of ACStatisticsTotalsByCarModel. A null list is passed
        // through unsorted.
        listOfCarModels?.sort()
        adapter.setStatistic(listOfCarModels)
    }

    // check filters
    private fun refreshStatisticsIfNeeded() {
        if (ACHistoryFiltersManager.filtersChangedStatistics) {
            // The flag is cleared first, so each filter change triggers one reload.
            ACHistoryFiltersManager.filtersChangedStatistics = false
            // The list is cleared before loading, so a failed reload sees zero items and shows the
            // error view. initUi then restores the placeholders and the loading state.
            resetAdapter()
            loadStatistics()
            initUi()
        }
    }

    private fun resetAdapter() {
        adapter.setStatistic(null)
        // The data-set-changed notification is sent here after null is handed to the adapter.
        adapter.notifyDataSetChanged()
    }

    // endregion
}
// endregion
