/*
 * Keeps the search form in the fragment's own fields and redraws the views from them: each picker
 * writes a field and then calls the matching update method. Locations come back from
 * ACRentLocationsActivity through an activity-result launcher, dates come from the range dialog
 * through onSaveDates, and times come from the time dialog's callback. search() joins each date
 * with its time, checks the set, and starts ACRentFlowActivity with an ACRentOptions extra. The
 * fields outlive the view, so the update calls in onViewCreated show earlier choices again on a
 * recreated view.
 */
package com.sytarex.a2go.carRental.features.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.carRental.data.models.ACRentOptions
import com.sytarex.a2go.carRental.features.ACRentFlowActivity
import com.sytarex.a2go.carRental.features.locations.ACRentLocationListFragment
import com.sytarex.a2go.carRental.features.locations.ACRentLocationsActivity
import com.sytarex.a2go.databinding.FragmentRentSearchBinding
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.shake
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.features.ACAlertNotificationView
import com.sytarex.a2go.main.features.ACTimePickerDialogFragment
import org.joda.time.DateTime
import org.joda.time.LocalTime

/**
 * The rental drawer's search screen: pick-up and drop-off locations, dates and times. Search opens
 * ACRentFlowActivity with the chosen ACRentOptions.
 */
class ACRentSearchFragment : Fragment(), DateRangePickerListener {

    private var _binding: FragmentRentSearchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window it throws, so
     * callbacks that can run later must not reach it.
     */
    private val binding get() = _binding!!

    /**
     * Null until chosen. A null value leaves the row text empty and makes search fail.
     */
    private var pickUpLocation: ACRentLocation? = null
    private var dropOffLocation: ACRentLocation? = null

    /**
     * Midnight of the chosen days, as the date picker returns them; the times are kept apart until
     * search.
     */
    private var pickUpDate: DateTime? = null
    private var dropOffDate: DateTime? = null
    private var pickUpTime: LocalTime? = null
    private var dropOffTime: LocalTime? = null

    /**
     * ACRentLocationsActivity tells by its result code whether the location is the pick-up or the
     * drop-off one. Back from it gives no location and changes nothing.
     */
    private val selectLocation = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val location = result.data?.getSerializableExtra(ACRentLocationListFragment.ARG_LOCATION) as? ACRentLocation
            ?: return@registerForActivityResult
        // Any other result code leaves both locations as they were, even if the data carries a
        // location.
        when (result.resultCode) {
            ACRentLocationsActivity.RESULT_PICK_UP -> pickUpLocation = location
            ACRentLocationsActivity.RESULT_DROP_OFF -> dropOffLocation = location
        }
        // Called whichever field changed, because it redraws both rows and the drop-off row's
        // visibility.
        updateLocations()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached here, because the fragment manager adds the returned view itself.
        _binding = FragmentRentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // supportActionBar is nullable, so the title is set only when the host activity has an
        // action bar.
        supportActionBar?.setTitle(R.string.rent_drawer_book_car)

        initOnClickListeners()
        // Drawing every field once here shows values kept from before on a view recreated after a
        // return from the back stack.
        updateLocations()
        updateDates()
        updateTimes()
    }

    override fun onResume() {
        super.onResume()
        // Checked again on every resume, so the alert goes once the user has logged in from it.
        binding.notificationView.updateAlert(ACAlertNotificationView.AlertType.LOG_IN, !ACLoginManager.isUserLoggedIn())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment can outlive its view while it is on the
        // back stack.
        _binding = null
    }

    /**
     * Both days are replaced together. The chosen times stay, so an earlier time applies to the
     * new days.
     */
    override fun onSaveDates(startDate: DateTime, endDate: DateTime) {
        pickUpDate = startDate
        dropOffDate = endDate
        updateDates()
    }

    private fun initOnClickListeners() {
        binding.pickUpLocationConstraintLayout.setOnClickListener {
            // The boolean says which end is requested; the result code then tells the launcher
            // callback which field to fill.
            selectLocation.launch(ACRentLocationsActivity.createIntent(requireContext(), true))
        }
        binding.dropOffLocationConstraintLayout.setOnClickListener {
            selectLocation.launch(ACRentLocationsActivity.createIntent(requireContext(), false))
        }
        // With the switch on, the car goes back where it was picked up and the drop-off row is
        // hidden.
        binding.dropOffLocationSwitch.setOnCheckedChangeListener { _, _ -> updateLocations() }

        binding.pickUpDateLayout.setOnClickListener { showDatePicker() }
        // Both rows open the same range dialog, seeded with the current range.
        binding.dropOffDateLayout.setOnClickListener { showDatePicker() }
        binding.pickUpTimeLayout.setOnClickListener {
            // Each row passes its own setter, so one dialog and one callback serve both times.
            showTimePicker { time -> pickUpTime = time }
        }
        binding.dropOffTimeLayout.setOnClickListener {
            showTimePicker { time -> dropOffTime = time }
        }

        binding.rentSearchButton.setOnClickListener { search() }
    }

    private fun showDatePicker() {
        // This fragment is the dialog's listener, so the chosen range comes back through
        // onSaveDates.
        val dialog = ACCalendarDatePickerDialogFragment.createInstance(pickUpDate, dropOffDate, this)
        dialog.show(childFragmentManager, dialog.javaClass.simpleName)
    }

    private fun showTimePicker(onTimeSet: (LocalTime) -> Unit) {
        val dialog = ACTimePickerDialogFragment()
        dialog.setOnTimeSetListener { _, hourOfDay, minute ->
            onTimeSet(LocalTime(hourOfDay, minute))
            updateTimes()
        }
        dialog.show(childFragmentManager, dialog.javaClass.simpleName)
    }

    private fun updateLocations() {
        val isSameDropOffLocation = binding.dropOffLocationSwitch.isChecked
        // GONE rather than INVISIBLE, so the rows below move up into the freed space.
        binding.dropOffLocationViewGroup.visibility = if (isSameDropOffLocation) View.GONE else View.VISIBLE
        // An empty text lets the layout's hint ask for the location.
        binding.pickUpLocationTextView.text = pickUpLocation?.name
        binding.dropOffLocationTextView.text = dropOffLocation?.name
    }

    private fun updateDates() {
        binding.pickUpDateTextView.text = pickUpDate?.let { getDateText(it) }
        binding.dropOffDateTextView.text = dropOffDate?.let { getDateText(it) }
    }

    private fun updateTimes() {
        // 24-hour pattern: 9:05 in the evening shows as 21:05. A null time gives null text, so the
        // layout's hint shows.
        binding.pickUpTimeTextView.text = pickUpTime?.toString("HH:mm")
        binding.dropOffTimeTextView.text = dropOffTime?.toString("HH:mm")
    }

    /**
     * For example "March 5", as the offer list writes its dates.
     */
    private fun getDateText(date: DateTime): String {
        // monthOfYear counts from 1 and the array from 0: March is 3 and reads index 2, so the
        // array needs twelve entries in calendar order.
        val monthName = resources.getStringArray(R.array.general_months)[date.monthOfYear - 1]
        // String.format without a locale formats the day number in the device's default locale.
        return String.format("%s %d", monthName, date.dayOfMonth)
    }

    /**
     * Every missing field shakes. With all set, the drop-off must come after the pick-up before the
     * offers are searched.
     */
    private fun search() {
        // With the switch on, the drop-off is the pick-up location, whatever dropOffLocation still
        // holds.
        val rentDropOffLocation = if (binding.dropOffLocationSwitch.isChecked) pickUpLocation else dropOffLocation
        // Null if either the day or the time is missing. For example, the day 5 March 00:00 with
        // the time 14:30 gives 5 March 14:30:00.000.
        val rentPickUpDate = pickUpTime?.let { time -> pickUpDate?.withTime(time.hourOfDay, time.minuteOfHour, 0, 0) }
        val rentDropOffDate = dropOffTime?.let { time -> dropOffDate?.withTime(time.hourOfDay, time.minuteOfHour, 0, 0) }

        if (pickUpLocation == null || rentDropOffLocation == null || rentPickUpDate == null || rentDropOffDate == null) {
            if (pickUpLocation == null) binding.pickUpLocationConstraintLayout.shake()
            if (rentDropOffLocation == null) binding.dropOffLocationConstraintLayout.shake()
            // The date and time rows shake by their own fields, not by the combined value, so a
            // day without a time shakes only the time row.
            if (pickUpDate == null) binding.pickUpDateLayout.shake()
            if (dropOffDate == null) binding.dropOffDateLayout.shake()
            if (pickUpTime == null) binding.pickUpTimeLayout.shake()
            if (dropOffTime == null) binding.dropOffTimeLayout.shake()
            // One toast for all missing fields, after every missing row has been shaken.
            Toast.makeText(requireContext(), R.string.rent_search_error_fill_out_all_fields, Toast.LENGTH_SHORT).show()
            return
        }

        // Equal instants also fail: a pick-up and a drop-off both at 5 March 10:00 are rejected.
        // Only the drop-off time row shakes, even when the wrong part is the day.
        if (!rentDropOffDate.isAfter(rentPickUpDate)) {
            binding.dropOffTimeLayout.shake()
            Toast.makeText(requireContext(), R.string.rent_search_error_drop_off_time, Toast.LENGTH_SHORT).show()
            return
        }

        // Takes the resolved drop-off location, so with the switch on both locations are the same
        // object.
        val rent = ACRentOptions(rentPickUpDate, rentDropOffDate, pickUpLocation, rentDropOffLocation)
        val intent = Intent(requireContext(), ACRentFlowActivity::class.java)
        // Passed as an intent extra under KEY_RENT, so ACRentOptions must be a type that putExtra
        // accepts.
        intent.putExtra(ACRentFlowActivity.KEY_RENT, rent)
        startActivity(intent)
    }
}
