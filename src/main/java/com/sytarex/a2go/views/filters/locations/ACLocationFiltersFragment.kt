/*
 * Hosts the location filter screen, which shows a section of filter options and a section of car
 * models and saves every toggle through ACLocationFilterManager. The list is first filled with an
 * empty car model section, and then the car models are requested. When they arrive, the sections
 * are rebuilt, saved ids for models that no longer exist are pruned, and the local selection is
 * reloaded from storage. A failure or a null list leaves the car model section empty, and the
 * section's error action retries the request.
 */
package com.sytarex.a2go.views.filters.locations

import android.app.Activity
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

class ACLocationFiltersFragment : Fragment(), OnLocationFilterSelectedListener, CarModelsSectionInterface {

    /**
     * Local copy of the saved car model ids; onCarModelSelected writes the whole list back after
     * every change.
     */
    private var selectedCarModels = mutableListOf<String>()
    /**
     * Read by shouldShowLoading; set at the start of loadCarModels and cleared by the callbacks.
     */
    private var isRequestInProgress = false
    private lateinit var adapter: ACLocationSectionedFiltersRecyclerAdapter
    private val carClient: ACCarClient by lazy { ACCarClient() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_filters, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seeds the selection before any section is shown; it stays empty when nothing was saved.
        ACLocationFilterManager.carModelIds?.let { selectedCarModels = it.toMutableList() }

        setUpRecyclerView()

        // Builds the adapter with no car models, so the lateinit adapter exists before the
        // callbacks in loadCarModels assign to it.
        populateRecyclerView()

        loadCarModels()
    }

    override fun onFilterSelected(item: FilterOption, selected: Boolean) {
        // Marks the hosting activity's result as OK, so its caller can tell that the filters
        // changed.
        activity?.setResult(Activity.RESULT_OK)
        ACLocationFilterManager.save(item, selected)
    }

    /**
     * Selecting the same id twice leaves a duplicate in the list, but save turns it into a set;
     * remove drops only the first match.
     */
    override fun onCarModelSelected(id: String, selected: Boolean) {
        activity?.setResult(Activity.RESULT_OK)
        if (selected) {
            selectedCarModels.add(id)
        } else {
            selectedCarModels.remove(id)
        }
        ACLocationFilterManager.save(selectedCarModels)
    }

    override fun onCarModelsErrorClick() {
        loadCarModels()
    }

    override fun shouldShowLoading() = isRequestInProgress

    /**
     * Always returns two sections, options first and car models second; the default empty list
     * gives a car model section with no entries.
     */
    private fun getSections(carModels: List<ACCarModel> = listOf()): MutableList<ACFilterSectionModel> {
        val sectionModelArrayList = ArrayList<ACFilterSectionModel>()

        // Locations section
        val locationsSectionTitle = getString(R.string.locations_filter_locations)
        sectionModelArrayList.add(
            ACFilterSectionModel(
                sectionLabel = locationsSectionTitle,
                itemArrayList = ACLocationFilterManager.allFilterOptions
            )
        )

        // Car models section
        val carModelsSectionTitle = getString(R.string.locations_filter_vehicles)
        sectionModelArrayList.add(
            ACFilterSectionModel(
                sectionLabel = carModelsSectionTitle,
                itemArrayList = carModels
            )
        )

        return sectionModelArrayList
    }

    private fun setUpRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFilters).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFilters).layoutManager = LinearLayoutManager(context)
    }

    private fun populateRecyclerView(carModels: List<ACCarModel> = listOf()) {
        val sections = getSections(carModels)
        adapter = ACLocationSectionedFiltersRecyclerAdapter(sections, this, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewFilters).adapter = adapter
    }

    private fun loadCarModels() {
        isRequestInProgress = true
        carClient.getCarModels(object : CarModelListResponseHandler {
            override fun onCarModelListReceived(carModels: List<ACCarModel>?) {
                // Results can arrive after the fragment is detached, and getString in getSections
                // needs it attached, so the callback stops here.
                if (!isAdded) return
                if (carModels == null) {
                    isRequestInProgress = false
                    adapter.sectionModelArrayList = getSections()
                    adapter.notifyDataSetChanged()
                    return
                }

                adapter.sectionModelArrayList = getSections(carModels)
                // Pruning runs before selectedCarModels is reloaded, so the local list matches
                // what was saved.
                ACLocationFilterManager.removeOldFiltersIfNeeded(carModels)
                selectedCarModels = ACLocationFilterManager.carModelIds?.toMutableList() ?: mutableListOf()

                adapter.notifyDataSetChanged()
                isRequestInProgress = false
            }

            override fun onFailure(error: ACError) {
                if (!isAdded) return
                isRequestInProgress = false
                adapter.sectionModelArrayList = getSections()
                adapter.notifyDataSetChanged()
            }
        })
    }

}
