/*
 * Shows a sectioned list of history filters (period, vehicles, payments) and writes each toggle
 * into the shared ACHistoryFiltersManager singleton, then sets that manager's three changed flags.
 * The view first appears with an empty vehicles section. loadCarModels then fetches car models and
 * swaps the sections of the existing adapter in place, falling back to an empty vehicles section
 * on a null list or a failure. The fragment passes itself to the adapter as both listener and
 * CarModelsSectionInterface, exposing the pending fetch through shouldShowLoading. Selection state
 * lives in the Kotlin object rather than the fragment, so it outlives fragment recreation.
 */
package com.sytarex.a2go.main.features.filters.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFiltersBinding
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.CarModelListResponseHandler
import com.sytarex.a2go.main.features.filters.ACFilterSectionModel
import com.sytarex.a2go.main.features.filters.FilterOption
import com.sytarex.a2go.main.features.filters.carModels.CarModelsSectionInterface

class ACHistoryFiltersFragment : Fragment(), OnHistoryFilterSelectedListener, CarModelsSectionInterface {

    /**
     * Created on first use, which is the first loadCarModels call from onViewCreated.
     */
    private val carClient: ACCarClient by lazy {
        ACCarClient()
    }

    /**
     * The key of each option is what onPaymentSelected stores in the manager's payment list.
     */
    private val paymentsFilterOptions: List<FilterOption> = listOf(
        FilterOption.PaymentPersonal,
        FilterOption.PaymentBusiness,
        FilterOption.PaymentCreditCard,
    )

    /**
     * Handed to the period section in this order.
     */
    private val periodFilterOptions: List<FilterOption> = listOf(
        FilterOption.PeriodThisWeek,
        FilterOption.PeriodThisMonth,
        FilterOption.PeriodLastMonth,
        FilterOption.PeriodLastThreeMonths,
        FilterOption.PeriodLastSixMonths,
        FilterOption.PeriodLastTwelveMonths,
    )

    private var _binding: FragmentFiltersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Assigned by populateRecyclerView in onViewCreated before loadCarModels starts, so both fetch
     * callbacks can rely on it.
     */
    private lateinit var adapterHistory: ACHistorySectionedFiltersRecyclerAdapter
    /**
     * True from the start of loadCarModels until one of its callbacks runs.
     */
    private var isRequestInProgress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh creation are the changed flags cleared, so merely opening the screen
        // does not count as a change; on restore they keep their values.
        if (savedInstanceState == null) triggerFiltersChanged(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentFiltersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: layout manager, then an adapter with an empty vehicles section, then
        // the fetch that replaces sections on that adapter.
        setUpRecyclerView()
        populateRecyclerView()
        loadCarModels()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDateSelected(item: FilterOption, selected: Boolean) {
        // Single choice: deselecting any period clears the whole period, so turning off this week
        // leaves null, meaning all time.
        ACHistoryFiltersManager.selectedPeriod = if (selected) item else null
        triggerFiltersChanged(true)
    }

    override fun onPaymentSelected(item: FilterOption, selected: Boolean) {
        // add does not check for duplicates, and remove drops only the first matching key.
        if (selected) ACHistoryFiltersManager.selectedTypeOfPayments.add(item.key)
        else ACHistoryFiltersManager.selectedTypeOfPayments.remove(item.key)
        triggerFiltersChanged(true)
    }

    override fun onCarModelSelected(id: String, selected: Boolean) {
        if (selected) ACHistoryFiltersManager.selectedCarModels.add(id)
        else ACHistoryFiltersManager.selectedCarModels.remove(id)
        triggerFiltersChanged(true)
    }

    /**
     * Writes the same value to all three flags: true after a user toggle, false on a fresh
     * creation.
     */
    private fun triggerFiltersChanged(change: Boolean) {
        ACHistoryFiltersManager.filtersChangedListHistory = change
        ACHistoryFiltersManager.filtersChangedStatistics = change
        ACHistoryFiltersManager.filtersChangedTransactions = change
    }

    /**
     * Retries the fetch after the vehicles section reports an error.
     */
    override fun onCarModelsErrorClick() {
        loadCarModels()
    }

    override fun shouldShowLoading(): Boolean {
        return isRequestInProgress
    }

    /**
     * Always returns three sections in the fixed order period, vehicles, payments; the vehicles
     * section is empty unless models are passed.
     */
    private fun getSections(carModels: List<ACCarModel> = emptyList()): List<ACFilterSectionModel> {
        val result = arrayListOf<ACFilterSectionModel>()

        result.add(
            ACFilterSectionModel(
                sectionLabel = getString(R.string.history_filter_period),
                itemArrayList = periodFilterOptions
            )
        )
        result.add(
            ACFilterSectionModel(
                sectionLabel = getString(R.string.history_filter_vehicles),
                itemArrayList = carModels
            )
        )
        result.add(
            ACFilterSectionModel(
                sectionLabel = getString(R.string.history_filter_payments),
                itemArrayList = paymentsFilterOptions
            )
        )

        return result
    }

    private fun setUpRecyclerView() {
        binding.recyclerViewFilters.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ACHistoryFiltersFragment.context)
        }
    }

    private fun populateRecyclerView(carModels: List<ACCarModel> = emptyList()) {
        val sections = getSections(carModels)
        adapterHistory =
            ACHistorySectionedFiltersRecyclerAdapter(sections, this, this)
        // Each call builds a new adapter; later updates reuse it by replacing its
        // sectionModelArrayList.
        binding.recyclerViewFilters.adapter = adapterHistory
    }

    private fun loadCarModels() {
        isRequestInProgress = true
        carClient.getCarModels(object : CarModelListResponseHandler {
            override fun onCarModelListReceived(carModels: List<ACCarModel>?) {
                // The callback can arrive after the fragment is detached, when getString in
                // getSections would throw IllegalStateException.
                if (!isAdded) return
                // A null list is handled like a failure: loading stops and the vehicles section
                // stays empty.
                if (carModels == null) {
                    isRequestInProgress = false
                    adapterHistory.sectionModelArrayList = getSections()
                    adapterHistory.notifyDataSetChanged()
                    return
                }
                adapterHistory.sectionModelArrayList = getSections(carModels)
                adapterHistory.notifyDataSetChanged()
                isRequestInProgress = false
            }

            // Same fallback as a null list; the user can retry through onCarModelsErrorClick.
            override fun onFailure(error: ACError) {
                if (!isAdded) return
                isRequestInProgress = false
                adapterHistory.sectionModelArrayList = getSections()
                adapterHistory.notifyDataSetChanged()
            }
        })
    }
}
