/*
 * Loads a car's damages from the car client and shows them as a list and as markers on the car
 * model's first damage schematic. The car comes from the arguments built by getInstance. initUI
 * wires the adapter, views and button, then starts the load. The response handler fills both the
 * schematic and the adapter. Picking a damage or tapping the floating button hands the car to the
 * hosting ACLogisticsActivity.
 */
package com.sytarex.a2go.views.logistics.cars.damage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.baseActivity
import com.sytarex.a2go.extensions.supportActionBar
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarDamage
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.remote.ACCarClient
import com.sytarex.a2go.main.data.remote.responseHandlers.DamageListResponseHandler
import com.sytarex.a2go.views.logistics.ACLogisticsActivity
import com.sytarex.a2go.views.logistics.cars.adapters.ACDamageListRecyclerAdapter
import com.sytarex.a2go.views.logistics.cars.adapters.OnDamageSelectedListener
import kotlinx.android.synthetic.main.fragment_all_damages.*

class ACCarDamagesFragment : Fragment(), OnDamageSelectedListener {

    // Resolved on first use, so the arguments must have been set through getInstance, or
    // requireArguments throws.
    private val car: ACCar by lazy {
        requireArguments().getSerializable(ARG_CAR) as ACCar
    }
    private val carClient by lazy { ACCarClient() }
    // Assigned in initUI before the load starts, so showDamages always finds it set.
    private lateinit var adapter: ACDamageListRecyclerAdapter

    companion object {
        private const val ARG_CAR = "car"

        fun getInstance(car: ACCar): ACCarDamagesFragment {
            val fragment = ACCarDamagesFragment()
            val args = Bundle()
            args.putSerializable(ARG_CAR, car)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_damages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    override fun onResume() {
        super.onResume()

        // Reapplied on every resume so the toolbar matches this screen whenever it comes back to
        // the front.
        baseActivity?.setShowToolbarSearchButton(false)
        supportActionBar?.title = getString(R.string.logistics_title)
    }

    // The host must be ACLogisticsActivity; any other activity makes this cast throw
    // ClassCastException.
    override fun onDamageSelected(damage: ACCarDamage) {
        (activity as ACLogisticsActivity).showDamageDetail(car, damage)
    }

    private fun initUI() {
        adapter = ACDamageListRecyclerAdapter(this)
        recyclerViewAllDamages.layoutManager = LinearLayoutManager(context)
        recyclerViewAllDamages.adapter = adapter
        damageSchematicView.setEnableAddingNewDamages(false)

        textViewLicensePlate.text = car.plateNumber

        floatingActionButton.setOnClickListener { (activity as ACLogisticsActivity).showReportDamage(car) }

        loadDamagesForCar()
    }

    private fun loadDamagesForCar() {
        carClient.loadAllCarDamages(car.id, object : DamageListResponseHandler {
            override fun onDamageListReceived(carDamages: List<ACCarDamage>?) {
                // A null list leaves both the schematic and the list unchanged.
                if (carDamages != null) showDamages(carDamages)
            }

            override fun onFailure(error: ACError) {
                // Skips the toast once the fragment is detached, when context is no longer
                // available.
                if (!isAdded) return
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun showDamages(carDamages: List<ACCarDamage>) {
        // Only the first schematic is used; with none, setImage receives a null href.
        val schematic = car.carModel.damageSchematics.firstOrNull()

        damageSchematicView?.setImage(schematic?.imageResource?.href) {
            damageSchematicView?.setAllowMultipleIndicators(true)

            // Mark every unfixed damage on the schematic, tagged with its index in the list
            for (i in carDamages.indices) {
                val damage = carDamages[i]
                damage.schematics?.forEach {
                    // Fixed damages add no markers, but i still counts them, so each tag matches
                    // the damage's list position: with [A fixed, B], B's markers get tag 1.
                    if (damage.fixed)
                        return@forEach

                    // Every schematic entry of an unfixed damage must have both coordinates, or
                    // this throws.
                    val positionX = it.positionX!!
                    val positionY = it.positionY!!

                    damageSchematicView?.addIndicator(positionX, positionY, i)
                }
            }
        }

        // Set at once, outside the image callback, and it includes fixed damages.
        adapter.items = carDamages
    }
}
