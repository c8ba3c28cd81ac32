/*
 * Lets the user estimate the price of renting the car from the ACReservation passed under
 * KEY_RESERVATION. It shows the car's tariffs, then collects a start time, duration, distance and
 * drop-off location through picker dialogs and a parking-location screen. Each input is stored in
 * a property whose setter calls recalculatePrice, so any change sends a new pricing request
 * through ACCarClient once all three numeric inputs are set. The total area then shows one of
 * three states: a progress bar, a no-connection icon that retries when tapped, or the returned
 * total. A request counter makes sure only the newest reply changes the screen.
 */
package com.sytarex.a2go.views.activities

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.models.ACCalculator
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.network.carSharing.clients.ACCarClient
import com.sytarex.a2go.network.interfaces.CalculatorResponseHandler
import com.sytarex.a2go.views.carSharing.locations.ACSelectParkingLocationActivity
import com.sytarex.a2go.views.fragments.ACDistancePickerDialogFragment
import com.sytarex.a2go.views.fragments.ACDurationPickerDialogFragment
import com.sytarex.a2go.views.fragments.ACTimePickerDialogFragment
import org.joda.time.DateTime
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Registers itself as the callback for the pickers it opens, so their results arrive in onTimeSet,
 * onDurationSet and onDistanceSet.
 */
class ACPriceCalculatorActivity : ACBaseActivity(),
    TimePickerDialog.OnTimeSetListener,
    ACDurationPickerDialogFragment.OnDurationSetListener,
    ACDistancePickerDialogFragment.OnDistanceSetListener {

    companion object {
        /**
         * The extra under this key must hold an ACReservation, because reservationInfo casts it
         * without a check.
         */
        const val KEY_RESERVATION = "reservation"
    }

    /**
     * Starts as the pick-up location's id, set in initUi. It changes when a location comes back
     * from the selection screen and is passed unchanged, even when null, to getCarPricing.
     */
    private var dropOffLocationId: String? = null
        set(value) {
            field = value
            recalculatePrice()
        }

    /**
     * Marks a numeric input the user has not picked yet. recalculatePrice sends nothing while any
     * of the three inputs holds it, and the pickers then open with their own defaults.
     */
    private val NOT_SELECTED = -1L
    private var travelDistance = NOT_SELECTED
        set(value) {
            field = value
            recalculatePrice()
        }
    private var checkOutTime = NOT_SELECTED
        set(value) {
            field = value
            recalculatePrice()
        }
    private var durationMillis = NOT_SELECTED
        set(value) {
            field = value
            recalculatePrice()
        }

    /**
     * Read on first use, in initUi during onCreate. The cast throws if the extra is missing or of
     * another type.
     */
    private val reservationInfo by lazy { intent.getSerializableExtra(KEY_RESERVATION) as ACReservation }
    private val car get() = reservationInfo.car
    private val location get() = reservationInfo.pickUpLocation
    private val paymentMethodId get() = reservationInfo.paymentMethod?.id
    /**
     * Increases by one for each request sent, so each callback can tell whether a newer request
     * has replaced it.
     */
    private var priceRequestId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_price_calculator)

        // initUi sets the drop-off location, and that setter already calls recalculatePrice. The
        // call returns early because no time, duration or distance is chosen yet.
        initUi()

        supportActionBar?.title = getString(R.string.price_calculator_title)

        initOnClickListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null) {
            return
        }

        // 21 is the request code used in showOneWayLocationSelection, and the result carries the
        // location under "extraLocation".
        if (requestCode == 21 && resultCode == RESULT_OK) {
            data.getSerializableExtra("extraLocation").let {
                val extraLocation = it as ACLocation
                setDropOffLocation(extraLocation)
            }
        }
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        findViewById<TextView>(R.id.startTimeTextView).text = getString(R.string.general_time_min_sec, hourOfDay, minute)
        val time = DateTime(Date())
        // Uses today's date in the default time zone with the picked hour and minute; seconds are
        // zero. For example, picking 14:30 gives today at 14:30:00.
        val combinedDate = DateTime(time.year, time.monthOfYear, time.dayOfMonth, hourOfDay, minute)
        checkOutTime = combinedDate.toDate().time
    }

    override fun onDurationSet(hours: Int, minutes: Int) {
        findViewById<TextView>(R.id.durationTextView).text = getString(R.string.general_time_hour_min, hours, minutes)
        // For example, 1 h 30 min gives 3,600,000 + 1,800,000 = 5,400,000 ms.
        durationMillis = TimeUnit.HOURS.toMillis(hours.toLong()) + TimeUnit.MINUTES.toMillis(minutes.toLong())
    }

    override fun onDistanceSet(distance: Int) {
        findViewById<TextView>(R.id.distanceTextView).text = getString(R.string.general_distance_km, distance)
        travelDistance = distance.toLong()
    }

    private fun initUi() {
        findViewById<ImageView>(R.id.noConnectionIcon).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<TextView>(R.id.totalSumTextView).visibility = View.VISIBLE
        // Shows a zero total in the user's currency until the first price arrives.
        findViewById<TextView>(R.id.totalSumTextView).text = getString(R.string.general_two_words, 0.0.round(), ACLoginManager.getUserCurrency())

        findViewById<ImageView>(R.id.noConnectionIcon).background = ACUtility.tintDrawable(applicationContext, R.drawable.no_connection_icon, R.color.grey_50)

        // Without a car, the tariff rows keep their layout defaults.
        car?.let {
            val currency = ACLoginManager.getUserCurrency()
            findViewById<TextView>(R.id.carNameTextView).text = it.carModel.name
            findViewById<TextView>(R.id.dayRentPriceTextView).text = getString(R.string.general_price_per_min, it.pricing?.pricePerDayMin?.round(), currency)
            findViewById<TextView>(R.id.nightRentPriceTextView).text = getString(R.string.general_price_per_min, it.pricing?.pricePerNightMin?.round(), currency)
            findViewById<TextView>(R.id.pricePerKilometerTextView).text = getString(R.string.general_price_per_min, it.pricing?.pricePerKm?.round(), currency)
            findViewById<TextView>(R.id.pricePerDayTextView).text = getString(R.string.general_two_words, it.carModel.maxDailyPrice.round(), currency)
        }

        setDropOffLocation(location)
    }

    private fun initOnClickListeners() {
        findViewById<ImageView>(R.id.noConnectionIcon).setOnClickListener {
            recalculatePrice()
        }

        findViewById<RelativeLayout>(R.id.startTimeLayout).setOnClickListener {
            showStartTimeDialog()
        }

        findViewById<RelativeLayout>(R.id.durationLayout).setOnClickListener {
            showDurationDialog()
        }

        findViewById<RelativeLayout>(R.id.distanceLayout).setOnClickListener {
            showDistanceDialog()
        }

        findViewById<ConstraintLayout>(R.id.oneWayLocationLayout).setOnClickListener {
            showOneWayLocationSelection()
        }
    }

    private fun showStartTimeDialog() {
        val timeDialog = ACTimePickerDialogFragment()
        timeDialog.setOnTimeSetListener(this)
        timeDialog.show(supportFragmentManager, timeDialog.javaClass.simpleName)
    }

    private fun showDurationDialog() {
        val durationDialog = if (durationMillis == NOT_SELECTED) {
            ACDurationPickerDialogFragment()
        } else {
            // Splits the stored duration back into the two picker fields. For example, 5,400,000
            // ms gives 1 hour, then 90 − 60 = 30 minutes.
            val hours = TimeUnit.MILLISECONDS.toHours(durationMillis)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis) - TimeUnit.HOURS.toMinutes(hours)
            ACDurationPickerDialogFragment.createInstance(hours, minutes)
        }
        durationDialog.setDurationSetListener(this)
        durationDialog.show(supportFragmentManager, durationDialog.javaClass.simpleName)
    }

    private fun showDistanceDialog() {
        val distanceDialog = if (travelDistance == NOT_SELECTED) {
            ACDistancePickerDialogFragment()
        } else {
            // Reopens the picker at the distance chosen earlier.
            ACDistancePickerDialogFragment.createInstance(travelDistance)
        }
        distanceDialog.setDistanceSetListener(this)
        distanceDialog.show(supportFragmentManager, distanceDialog.javaClass.simpleName)
    }

    private fun showOneWayLocationSelection() {
        val intent = Intent(this, ACSelectParkingLocationActivity::class.java)
        intent.putExtra("extraReservation", car)
        // The result comes back in onActivityResult under the same code 21.
        startActivityForResult(intent, 21)
    }

    private fun recalculatePrice() {
        // Without a car or a pick-up location, no request is made and the shown state stays as it
        // is.
        val currentCar = car ?: return
        val currentLocation = location ?: return

        if (travelDistance == NOT_SELECTED || checkOutTime == NOT_SELECTED || durationMillis == NOT_SELECTED) {
            return
        }

        showLoadingState()
        // Callbacks compare this value with the counter. If the user changes an input while
        // request 1 is pending, request 2 raises the counter to 2, and a late reply to request 1
        // is ignored.
        val requestId = ++priceRequestId

        ACCarClient().getCarPricing(currentCar.id,
            currentLocation.id,
            travelDistance.toDouble(),
            checkOutTime,
            checkOutTime + durationMillis,
            paymentMethodId,
            dropOffLocationId,
            null,
            object : CalculatorResponseHandler {
                // The arguments give the rental window: it ends at checkOutTime + durationMillis.
                // For example, a 14:30 start with 5,400,000 ms ends at 16:00 the same day.
                override fun onCalculationReceived(calculator: ACCalculator?) {
                    if (requestId != priceRequestId) return
                    showPrice(calculator)
                }

                // Shows the no-connection icon, and tapping it sends the request again with the
                // same inputs.
                override fun onFailure(error: ACError) {
                    if (requestId != priceRequestId) return
                    showNoConnectionState()
                }
            })
    }

    private fun showLoadingState() {
        findViewById<TextView>(R.id.totalSumTextView).visibility = View.GONE
        findViewById<ImageView>(R.id.noConnectionIcon).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    private fun showNoConnectionState() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<TextView>(R.id.totalSumTextView).visibility = View.GONE
        findViewById<ImageView>(R.id.noConnectionIcon).visibility = View.VISIBLE
    }

    private fun showPrice(calculator: ACCalculator?) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<ImageView>(R.id.noConnectionIcon).visibility = View.GONE
        findViewById<TextView>(R.id.totalSumTextView).visibility = View.VISIBLE
        // Shows the discounted total rounded by the round extension, followed by the user's
        // currency.
        findViewById<TextView>(R.id.totalSumTextView).text = getString(R.string.general_two_words, calculator?.totalWithDiscount?.round(), ACLoginManager.getUserCurrency())
    }

    private fun setDropOffLocation(location: ACLocation?) {
        // Assigning the id runs recalculatePrice through the property setter, so changing the
        // drop-off location updates the price.
        findViewById<TextView>(R.id.locationTextView).text = location?.name
        dropOffLocationId = location?.id
    }
}
