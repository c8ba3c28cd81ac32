/*
 * Estimates a rental price for the car held by the view model. It shows that car's tariff lines
 * once, then lets the user pick a start time, a duration, a distance and a drop-off location, and
 * forwards each choice to the view model. The view model's loading, calculator and calculatorError
 * LiveData decide which of the progress bar, the total text or the no-connection icon is visible.
 * The pickers report back through the listener interfaces this activity implements, and the
 * location picker returns through an activity result launcher. Callers open the screen with
 * getIntent, which stores the reservation under the "reservation" extra.
 */
package com.sytarex.a2go.main.features.priceCalculator

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TimePicker
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityPriceCalculatorBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.ACUtility
import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.ACSelectParkingLocationActivity
import com.sytarex.a2go.main.features.ACTimePickerDialogFragment
import java.io.Serializable

class ACPriceCalculatorActivity : ACBaseActivity(), TimePickerDialog.OnTimeSetListener, ACDurationPickerDialogFragment.OnDurationSetListener, ACDistancePickerDialogFragment.OnDistanceSetListener {

    private lateinit var binding: ActivityPriceCalculatorBinding

    private val viewModel: ACPriceCalculatorViewModel by viewModels()
    private val priceFormatter = ACPriceFormatter()

    /**
     * This is registered in a property initializer so that registration happens before the
     * activity starts, which the result API requires. A pick is applied only when the location
     * screen returns RESULT_OK with data, so a cancelled pick keeps the current drop-off location.
     */
    private val openPickLocationActivity: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            val location = data.getSerializableExtra("extraLocation") as ACLocation
            setDropOffLocation(location)
        }
    }

    /**
     * The binding is inflated and set as content first, because the three init methods that follow
     * all read views from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPriceCalculatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initUi()
        initOnClickListeners()
    }

    /**
     * The label and the view model get the same hour and minute, so the shown start time always
     * matches the one used for the calculation.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        binding.startTimeTextView.text = getString(R.string.general_time_min_sec, hourOfDay, minute)
        viewModel.setCheckoutTime(hourOfDay, minute)
    }

    /**
     * The same hours and minutes are shown and then passed on, and the view model turns them into
     * a millisecond duration.
     */
    override fun onDurationSet(hours: Int, minutes: Int) {
        binding.durationTextView.text = getString(R.string.general_time_hour_min, hours, minutes)
        viewModel.setDurationMillis(hours, minutes)
    }

    /**
     * The distance is treated as whole kilometres, both in the label and in the value the view
     * model receives.
     */
    override fun onDistanceSet(distance: Int) {
        binding.distanceTextView.text = getString(R.string.general_distance_km, distance)
        viewModel.setDistance(distance)
    }

    /**
     * Maps the view model's states to three screens that exclude each other. A loading value of
     * false does nothing here, because the next calculator or error emission replaces the spinner.
     */
    private fun initData() {
        viewModel.loading.observe(this, Observer{
            if (it) showLoadingState()
        })

        viewModel.calculator.observe(this, Observer{
            showPrice(it)
        })

        viewModel.calculatorError.observe(this, Observer{
            showNoConnectionState()
        })
    }

    /**
     * The starting state shows a total of 0.0, with the spinner and retry icon hidden until the
     * view model emits something.
     */
    private fun initUi() {
        supportActionBar?.title = getString(R.string.price_calculator_title)

        binding.noConnectionIcon.visibility = View.GONE
        binding.progressBar.visibility = View.GONE

        binding.totalSumTextView.visibility = View.VISIBLE
        binding.totalSumTextView.text = priceFormatter.getSimplePriceText(0.0, true)

        binding.noConnectionIcon.background = ACUtility.tintDrawable(applicationContext, R.drawable.no_connection_icon, R.color.grey_50)

        // When car is null the tariff lines are skipped. Otherwise pricing and the fields asserted
        // with !! must be present.
        viewModel.car?.let { car ->
            binding.carNameTextView.text = car.carModel.name
            binding.dayRentPriceTextView.text = priceFormatter.getMinutePrice(car.pricing!!.pricePerDayMin!!, true)
            binding.nightRentPriceTextView.text = priceFormatter.getMinutePrice(car.pricing.pricePerNightMin, true)
            binding.pricePerKilometerTextView.text = priceFormatter.getMileagePrice(car.pricing.pricePerKm!!, true)
            binding.pricePerDayTextView.text = priceFormatter.getSimplePriceText(car.pricing.maxDailyPrice!!, true, true)

            // The included-km and additional-km rows and their dividers are hidden unless
            // includedKM exists and is applied.
            if (car.pricing.includedKM == null || !car.pricing.includedKM!!.applied) {
                binding.includedKmLayout.visibility = View.GONE
                binding.includedKmDivider.visibility = View.GONE
                binding.additionalKmLayout.visibility = View.GONE
                binding.additionalKmDivider.visibility = View.GONE
            } else {
                binding.includedKmTextView.text = car.pricing.includedKM!!.amount.toString() + " km"
                binding.additionalKmTextView.text = priceFormatter.getMileagePrice(car.pricing.additionalKMPrice!!, true)
            }

            binding.minimumRentFeeTextView.text = priceFormatter.getSimplePriceText(car.pricing.minRentPrice!!, true, true)
        }

        // The day range runs from nightRentTo to nightRentFrom. For example, with night hours
        // 22:00 to 06:00, the day label reads "(06:00 - 22:00)" and the night label reads "(22:00
        // - 06:00)".
        binding.dayRentTitleTextView.text = getString(R.string.price_calculator_day_rent) + " (" + viewModel.billingRules?.nightRentTo + " - " + viewModel.billingRules?.nightRentFrom + "):"
        binding.nightRentTitleTextView.text = getString(R.string.price_calculator_night_rent) + " (" + viewModel.billingRules?.nightRentFrom + " - " + viewModel.billingRules?.nightRentTo + "):"

        // Seeds the label and dropOffLocationId from the view model's location, so the first
        // calculation starts from it.
        setDropOffLocation(viewModel.location)

        // The toolbar's top padding is set to the status bar height so its content sits below the
        // status bar. The insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            view.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }
    }

    private fun initOnClickListeners() {
        // Tapping the no-connection icon retries the calculation.
        binding.noConnectionIcon.setOnClickListener { viewModel.recalculatePrice() }
        binding.startTimeLayout.setOnClickListener { showStartTimeDialog() }
        binding.durationLayout.setOnClickListener { showDurationDialog() }
        binding.distanceLayout.setOnClickListener { showDistanceDialog() }
        binding.oneWayLocationLayout.setOnClickListener { showOneWayLocationSelection() }
    }

    private fun showStartTimeDialog() {
        val dialog = ACTimePickerDialogFragment()
        dialog.setOnTimeSetListener(this)
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    private fun showDurationDialog() {
        // The picker opens prefilled with the duration currently held by the view model.
        val fragment = ACDurationPickerDialogFragment.createInstance(viewModel.durationHours, viewModel.durationMinutes)
        fragment.setDurationSetListener(this)
        fragment.show(supportFragmentManager, fragment.javaClass.simpleName)
    }

    private fun showDistanceDialog() {
        val fragment = ACDistancePickerDialogFragment.createInstance(viewModel.travelDistance)
        fragment.setDistanceSetListener(this)
        fragment.show(supportFragmentManager, fragment.javaClass.simpleName)
    }

    private fun showOneWayLocationSelection() {
        // The car is passed to the location picker, and its result arrives in
        // openPickLocationActivity.
        openPickLocationActivity.launch(ACSelectParkingLocationActivity.getIntent(this, viewModel.car))
    }

    /**
     * Each of the three state methods sets all three views, so only one of them is visible at a
     * time.
     */
    private fun showLoadingState() {
        binding.totalSumTextView.visibility = View.GONE
        binding.noConnectionIcon.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun showNoConnectionState() {
        binding.progressBar.visibility = View.GONE
        binding.totalSumTextView.visibility = View.GONE
        binding.noConnectionIcon.visibility = View.VISIBLE
    }

    private fun showPrice(calculator: ACCalculator?) {
        binding.progressBar.visibility = View.GONE
        binding.noConnectionIcon.visibility = View.GONE
        binding.totalSumTextView.visibility = View.VISIBLE
        // The total shown is the discounted total from the calculator.
        binding.totalSumTextView.text = priceFormatter.getSimplePriceText(calculator?.totalWithDiscount!!, true)
    }

    /**
     * A null location clears both the label and dropOffLocationId.
     */
    private fun setDropOffLocation(location: ACLocation?) {
        binding.locationTextView.text = location?.name
        viewModel.dropOffLocationId = location?.id
    }

    companion object {
        fun getIntent(context: Context, reservation: ACReservation?): Intent {
            val intent = Intent(context, ACPriceCalculatorActivity::class.java)
            // The cast selects the Serializable overload of putExtra, and a null reservation is
            // allowed.
            intent.putExtra("reservation", reservation as Serializable?)
            return intent
        }
    }
}
