/*
 * Loads rental statistics through the history client and shows them as overall totals plus a
 * sorted list of per-car-model rows. The view is built in onCreateView, and onViewCreated starts a
 * load and resets the UI to its loading state. Responses arrive through a handler that updates the
 * error view, list and swipe-refresh state. onResume reloads from scratch when a shared flag on
 * ACHistoryFiltersManager says the filters have changed. Swipe-to-refresh stays disabled until a
 * load succeeds and is disabled again when a load fails with no rows shown.
 */
package com.sytarex.a2go.main.features.history.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentStatisticsBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACStatistics
import com.sytarex.a2go.main.data.models.ACStatisticsTotalsByCarModel
import com.sytarex.a2go.main.data.repositories.ACUserHistoryClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.StatisticsResponseHandler
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager

class ACStatisticsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private var _binding: FragmentStatisticsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why the response handlers check _binding first.
     */
    private val binding get() = _binding!!

    private var adapter: ACStatisticsAdapter = ACStatisticsAdapter()

    var onScrollListener: RecyclerView.OnScrollListener? = null

    private val historyClient: ACUserHistoryClient by lazy { ACUserHistoryClient() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStatisticsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.swipeRefreshLayout.setOnRefreshListener(this)
        // Pull-to-refresh is only allowed once statistics have loaded successfully.
        binding.swipeRefreshLayout.isEnabled = false

        loadStatistics()
        initUi()
    }

    override fun onResume() {
        super.onResume()
        refreshStatisticsIfNeeded()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onRefresh() {
        loadStatistics()
    }

    private fun initUi() {
        binding.durationTextView.text = "-"
        binding.distanceTextView.text = "-"
        binding.priceTextView.text = "-"

        // Retry from the error view is the only way back after a failure that leaves no rows,
        // because refresh is disabled then.
        binding.errorView.onRetry = { loadStatistics() }
        binding.errorView.showLoadingState()

        binding.statisticsRecyclerView.layoutManager = LinearLayoutManager(this.context)
        binding.statisticsRecyclerView.adapter = adapter

        // Removing before adding keeps the listener registered once, since initUi runs again
        // whenever the filters change.
        onScrollListener?.let {
            binding.statisticsRecyclerView.removeOnScrollListener(it)
            binding.statisticsRecyclerView.addOnScrollListener(it)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.statisticsRecyclerView) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Bottom padding follows the navigation bar inset so the last rows are not hidden
            // behind it. The other sides keep their current padding.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemBarsInsets.bottom)
            insets
        }
    }

    private fun loadStatistics() {
        historyClient.loadStatistics(object : StatisticsResponseHandler {
            override fun onStatisticsReceived(statistics: ACStatistics?) {
                // The response can arrive after the fragment has left its activity or after its
                // view is gone, so no UI is touched then.
                if (!isAdded || _binding == null) {
                    return
                }

                // A response with no reservations counts as empty: an empty-state message is shown
                // and the list is hidden. Refresh keeps its current enabled state.
                if (statistics?.reservations == null) {
                    binding.errorView.showError(null, getString(R.string.statistics_error_empty))
                    binding.statisticsRecyclerView.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = false
                } else {
                    showUserStatistics(statistics)
                    binding.swipeRefreshLayout.isEnabled = true
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }

            override fun onFailure(error: ACError) {
                if (!isAdded || _binding == null) {
                    return
                }

                // When rows from an earlier load are still shown, a failure only stops the refresh
                // spinner and leaves those rows in place.
                if (adapter.itemCount == 0) {
                    binding.errorView.showError(error)
                    binding.statisticsRecyclerView.visibility = View.GONE
                    binding.swipeRefreshLayout.isEnabled = false
                }
                binding.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun showUserStatistics(statistics: ACStatistics) {
        binding.errorView.hide()
        binding.statisticsRecyclerView.visibility = View.VISIBLE

        // The summary texts change only when totals are present; otherwise they keep their
        // previous values, "-" after initUi.
        statistics.reservations?.totals?.let {
            binding.priceTextView.text = ACPriceFormatter().getSimplePriceText(it.cost)
            binding.distanceTextView.text = "${it.distance} km"
            binding.durationTextView.text = it.getTimeString()
        }

        // toMutableList makes a new list, so the in-place sort below leaves the model's own list
        // unchanged.
        val listOfCarModels = statistics.reservations?.totalsByCarModel?.toMutableList()
        setRecyclerViewData(listOfCarModels)
    }

    private fun setRecyclerViewData(listOfCarModels: MutableList<ACStatisticsTotalsByCarModel>?) {
        if (context == null) return

        // Sorts by the natural ordering of ACStatisticsTotalsByCarModel.
        listOfCarModels?.sort()
        adapter.statistic = listOfCarModels
    }

    private fun refreshStatisticsIfNeeded() {
        // The flag is cleared before reloading, so each filter change triggers only one reload.
        if (ACHistoryFiltersManager.filtersChangedStatistics) {
            ACHistoryFiltersManager.filtersChangedStatistics = false

            // Clearing the rows first makes itemCount 0. A failed reload then shows the error view
            // instead of keeping stale rows from the old filters.
            resetAdapter()
            loadStatistics()
            initUi()
        }
    }

    private fun resetAdapter() {
        adapter.statistic = null
        adapter.notifyDataSetChanged()
    }
}
