/*
 * A history filter screen that shows three sections (period, vehicles, payments) and writes every
 * choice into the shared ACHistoryFiltersManager state. Once the view exists, it sets up the list,
 * shows the sections with no vehicles, and starts an async car-model request. That request's
 * callback rebuilds the sections with the returned models, or with an empty vehicle list on
 * failure. While the request is pending, the adapter asks shouldShowLoading. Each change to a
 * selection raises three change flags together, so other screens can see that history data must be
 * reloaded.
 */
package com.sytarex.a2go.views.filters.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCarModel
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.clients.ACCarClient
import com.sytarex.a2go.network.interfaces.CarModelListResponseHandler
import com.sytarex.a2go.views.filters.FilterOption
import com.sytarex.a2go.views.filters.recyclerView.ACFilterSectionModel
import com.sytarex.a2go.views.filters.recyclerView.carmodels.CarModelsSectionInterface

class ACHistoryFiltersFragment :
	Fragment(), OnHistoryFilterSelectedListener, CarModelsSectionInterface {

	/**
	 * This is assigned in populateRecyclerView before loadCarModels starts, so the request
	 * callbacks always find it initialized.
	 */
	private lateinit var adapterHistory: ACHistorySectionedFiltersRecyclerAdapter
	private val carClient by lazy { ACCarClient() }
	/**
	 * This is true from the start of a car-model request until its callback runs. The adapter
	 * reads it through shouldShowLoading.
	 */
	private var isRequestInProgress = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// On a fresh open the flags are cleared, so only a change made on this screen marks them.
		// After restoration, earlier changes are kept.
		if (savedInstanceState == null) triggerFiltersChanged(false)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_filters, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setUpRecyclerView()
		populateRecyclerView()
		loadCarModels()
	}

	override fun onDateSelected(item: FilterOption, selected: Boolean) {
		// The period is a single choice. Deselecting any period clears it to null rather than
		// removing that one item.
		ACHistoryFiltersManager.selectedPeriod = if (selected) item else null
		triggerFiltersChanged(true)
	}

	override fun onPaymentSelected(item: FilterOption, selected: Boolean) {
		if (selected) {
			// Payments are stored by key, so choosing PaymentCreditCard adds its key to the set.
			ACHistoryFiltersManager.selectedTypeOfPayments.add(item.key)
		} else {
			ACHistoryFiltersManager.selectedTypeOfPayments.remove(item.key)
		}
		triggerFiltersChanged(true)
	}

	override fun onCarModelSelected(id: String, selected: Boolean) {
		if (selected) {
			ACHistoryFiltersManager.selectedCarModels.add(id)
		} else {
			ACHistoryFiltersManager.selectedCarModels.remove(id)
		}
		triggerFiltersChanged(true)
	}

	/**
	 * All three consumers are flagged the same way, so none misses a filter change.
	 */
	private fun triggerFiltersChanged(change: Boolean) {
		ACHistoryFiltersManager.filtersChangedListHistory = change
		ACHistoryFiltersManager.filtersChangedStatistics = change
		ACHistoryFiltersManager.filtersChangedTransactions = change
	}

	/**
	 * A tap on the error row retries the whole request.
	 */
	override fun onCarModelsErrorClick() {
		loadCarModels()
	}

	override fun shouldShowLoading(): Boolean {
		return isRequestInProgress
	}

	/**
	 * The section order is period, vehicles, payments. With no models, the vehicle section is
	 * empty.
	 */
	private fun getSections(carModels: List<ACCarModel> = listOf()): List<ACFilterSectionModel> {
		val infoSectionList = mutableListOf<ACFilterSectionModel>()

		infoSectionList.add(ACFilterSectionModel(getString(R.string.history_filter_period), periodFilterOptions))
		infoSectionList.add(ACFilterSectionModel(getString(R.string.history_filter_vehicles), carModels))
		infoSectionList.add(ACFilterSectionModel(getString(R.string.history_filter_payments), paymentsFilterOptions))
		return infoSectionList
	}

	private fun setUpRecyclerView() {
		// `view` is non-null only after onCreateView. This method is called from onViewCreated, so
		// the `!!` holds there.
		view?.findViewById<RecyclerView>(R.id.recyclerViewFilters)!!.setHasFixedSize(true)
		view?.findViewById<RecyclerView>(R.id.recyclerViewFilters)!!
			.layoutManager = LinearLayoutManager(context)
	}

	private fun populateRecyclerView(carModels: List<ACCarModel> = listOf()) {
		adapterHistory = ACHistorySectionedFiltersRecyclerAdapter(getSections(carModels), this, this)
		view?.findViewById<RecyclerView>(R.id.recyclerViewFilters)!!.adapter = adapterHistory
	}

	/**
	 * Although declared below the methods, these lists are set up during construction, long before
	 * getSections reads them.
	 */
	private val paymentsFilterOptions = listOf(
		FilterOption.PaymentPersonal,
		FilterOption.PaymentBusiness,
		FilterOption.PaymentCreditCard)

	private val periodFilterOptions = listOf(
		FilterOption.PeriodThisWeek,
		FilterOption.PeriodThisMonth,
		FilterOption.PeriodLastMonth,
		FilterOption.PeriodLastThreeMonths,
		FilterOption.PeriodLastSixMonths,
		FilterOption.PeriodLastTwelveMonths)

	private fun loadCarModels() {
		isRequestInProgress = true
		carClient.getCarModels(object : CarModelListResponseHandler {
			override fun onCarModelListReceived(carModels: List<ACCarModel>?) {
				// The response can arrive after the fragment has left its activity, when getString
				// and the adapter should not be touched.
				if (!isAdded) return

				// A null list is handled like a failure: the loading flag clears and the vehicle
				// section stays empty.
				if (carModels == null) {
					isRequestInProgress = false
					adapterHistory.setSectionModelArrayList(getSections())
					adapterHistory.notifyDataSetChanged()
					return
				}
				adapterHistory.setSectionModelArrayList(getSections(carModels))
				adapterHistory.notifyDataSetChanged()
				isRequestInProgress = false
			}

			// After a failure, the rebuilt sections let the adapter show the error state, whose
			// tap leads back to onCarModelsErrorClick.
			override fun onFailure(error: ACError) {
				if (!isAdded) return

				isRequestInProgress = false
				adapterHistory.setSectionModelArrayList(getSections())
				adapterHistory.notifyDataSetChanged()
			}
		})
	}
}
