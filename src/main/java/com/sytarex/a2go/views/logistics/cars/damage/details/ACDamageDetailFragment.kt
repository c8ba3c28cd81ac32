/*
 * Displays one stored car damage report and lets the user edit and resubmit it, using the car and
 * damage passed in the fragment arguments. onViewCreated runs three steps in order: it sets up the
 * schematic and image grid, fills the fields from the damage, and only then attaches the listeners
 * that enable the update button. Because of that order, filling the fields does not count as an
 * edit. The chosen severity is kept as an index into ACDamageSeverity.getSeverityList().
 * updateDamageReport sends the current field values through ACCarClient and shows a success or
 * error ACDialog.
 */
package com.sytarex.a2go.views.logistics.cars.damage.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getBaseActivity
import com.sytarex.a2go.extensions.getSupportActionBar
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACItemOffsetDecoration
import com.sytarex.a2go.helpers.enums.ACDamageSeverity
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACCarDamage
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.carSharing.clients.ACCarClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.gallery.ACGalleryActivity
import com.sytarex.a2go.views.gallery.OnImageClickListener
import kotlinx.android.synthetic.main.fragment_damage_detail.*

class ACDamageDetailFragment : Fragment(), OnImageClickListener {

    // Both arguments are read lazily on first use, so requireArguments throws if the fragment was
    // built without the bundle from getInstance.
    private val car: ACCar by lazy { requireArguments().getSerializable(ARG_CAR) as ACCar }
    private val damage by lazy { requireArguments().getSerializable(ARG_DAMAGE) as ACCarDamage }

    private val carClient by lazy { ACCarClient() }

    private lateinit var imagesAdapter: ACDamageDetailImagesRecyclerAdapter

    // One builder is reused for every show. Items and title are set again each time, so the
    // pre-checked entry follows currentlyCheckedSeverity.
    private val severityDialog by lazy {
        AlertDialog.Builder(
            requireContext(),
            R.style.AlertDialogCustom
        )
    }

    // Index into ACDamageSeverity.getSeverityList(). It stays 0 unless a stored severity or a
    // dialog choice changes it.
    private var currentlyCheckedSeverity: Int = 0
    // The setter dismisses the previous dialog before storing the new one, so a later result
    // dialog replaces an earlier one instead of stacking on it.
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    // Runs on every resume, so the toolbar is set again after returning from the gallery or
    // another screen.
    override fun onResume() {
        super.onResume()
        getBaseActivity()?.setShowToolbarSearchButton(false)
        getSupportActionBar()?.title = getString(R.string.damage_report_title)
    }

    companion object {
        private const val ARG_CAR = "car"
        private const val ARG_DAMAGE = "damage"

        /**
         * Both values go in as Serializable, because the lazy properties cast them back from the
         * arguments.
         */
        fun getInstance(car: ACCar, damage: ACCarDamage): ACDamageDetailFragment {
            return ACDamageDetailFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable(ARG_CAR, car)
                bundle.putSerializable(ARG_DAMAGE, damage)
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_damage_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        setCarDamageDetails()
        initEnableUpdateButtonListeners()
    }

    // Only images with a non-null href are passed to the gallery, because it receives plain
    // strings.
    override fun onClick(position: Int, imageView: ImageView?) {
        val images = ArrayList<String>()
        damage.images.forEach {
            if (it.href != null) {
                images.add(it.href!!)
            }
        }
        // The adapter position counts all images, so it is mapped onto the filtered list.
        val galleryPosition = damage.images.take(position).count { it.href != null }
        // Example: for hrefs a, null, c, tapping position 2 finds one non-null href before it, so
        // the gallery opens at index 1, which is c.
        val intent = ACGalleryActivity.createIntent(requireContext(), images, galleryPosition)
        startActivity(
            intent,
            ACGalleryActivity.getBundleTransition(requireActivity(), imageView)
        )
    }

    private fun initUI() {
        // The schematic only displays existing damage positions here; taps cannot add new ones.
        damageSchematicView.setEnableAddingNewDamages(false)
        imagesRecyclerView.layoutManager =
            GridLayoutManager(context, 2)
        imagesRecyclerView.addItemDecoration(
            ACItemOffsetDecoration(
                requireContext(),
                R.dimen.padding_small
            )
        )
        // The adapter shows every image of the damage and reports taps back to onClick, with the
        // adapter position counted over that full list.
        imagesAdapter =
            ACDamageDetailImagesRecyclerAdapter(
                damage.images,
                this
            )
        imagesRecyclerView.adapter = imagesAdapter
        updateButton.setOnClickListener { updateDamageReport() }
        textViewSeverity.setOnClickListener { createAndShowSeverityDialog() }
    }

    // Any switch toggle or text change enables the update button. This code only ever sets it to
    // true.
    private fun initEnableUpdateButtonListeners() {
        requireView().findViewById<Switch>(R.id.switchFixed).setOnCheckedChangeListener { _, _ ->
            requireView().findViewById<AppCompatButton>(R.id.updateButton).isEnabled = true
        }
        requireView().findViewById<Switch>(R.id.switchVerified).setOnCheckedChangeListener { _, _ ->
            requireView().findViewById<AppCompatButton>(R.id.updateButton).isEnabled = true
        }

        val textChangedListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<AppCompatButton>(R.id.updateButton).isEnabled = true
            }

        }
        // The severity label is watched as well, so choosing a severity in the dialog, which
        // rewrites this text, also enables the update button.
        requireView().findViewById<TextView>(R.id.textViewSeverity)
            .addTextChangedListener(textChangedListener)
        requireView().findViewById<EditText>(R.id.editTextAdditionalNotes)
            .addTextChangedListener(textChangedListener)
        requireView().findViewById<EditText>(R.id.editTextDamageDescription)
            .addTextChangedListener(textChangedListener)
    }

    // Labels come from each severity's string resource id. Picking one stores its index, shows its
    // label and closes the dialog.
    private fun createAndShowSeverityDialog() {
        val severities = ACDamageSeverity.getSeverityList().map { getString(it.id) }
        severityDialog.setSingleChoiceItems(
            severities.toTypedArray(),
            currentlyCheckedSeverity
        ) { dialog, which ->
            currentlyCheckedSeverity = which

            val checkedSeverity = ACDamageSeverity.getSeverityList()[currentlyCheckedSeverity]
            textViewSeverity.text = getString(checkedSeverity.id)

            dialog.dismiss()
        }
        severityDialog.setTitle(getString(R.string.damage_report_optional_severity))
        severityDialog.show()
    }

    private fun setCarDamageDetails() {
        // Indicators are added in the callback after the image is set, with multiple indicators
        // allowed first. Each schematic entry must have both coordinates, because the !! casts
        // throw on null.
        damageSchematicView.setImage(car.carModel.damageSchematics.firstOrNull()?.imageResource?.href) {
            damageSchematicView.setAllowMultipleIndicators(true)
            damage.schematics?.forEach {
                val positionX = it.positionX!!
                val positionY = it.positionY!!
                damageSchematicView.addIndicator(positionX, positionY)
            }
        }

        // Shows "/" when the damage has no severity.
        textViewSeverity.text = damage.severityType?.let {
            getString(it.id)
        } ?: "/"
        damage.severityType?.let {
            // indexOf returns -1 for a severity that is not in the list, and coerceAtLeast turns
            // that into 0, so the index stays in range.
            currentlyCheckedSeverity = ACDamageSeverity.getSeverityList().indexOf(it).coerceAtLeast(0)
        }

        this.textViewLicensePlate.text = car.plateNumber
        editTextDamageDescription.setText(damage.damageDescription.toString())

        // Null or empty notes leave the field as it is.
        damage.additionalNotes?.let {
            if (it.isNotEmpty()) {
                editTextAdditionalNotes.setText(it)
            }
        }

        // These are set before the change listeners exist, so they do not enable the update
        // button.
        switchVerified.isChecked = damage.verified
        switchFixed.isChecked = damage.fixed
    }

    // Values are read from the views at click time, so the request contains whatever the user has
    // edited, not the original damage fields.
    private fun updateDamageReport() {
        val carId = car.id
        val damageId = damage.id
        val damageDescription = requireView().findViewById<EditText>(R.id.editTextDamageDescription).text.toString()
        val notes = requireView().findViewById<EditText>(R.id.editTextAdditionalNotes).text.toString()
        val isFixed = requireView().findViewById<Switch>(R.id.switchFixed).isChecked
        val isVerified = requireView().findViewById<Switch>(R.id.switchVerified).isChecked
        // The value sent is the entry at currentlyCheckedSeverity, which starts at the stored
        // severity (index 0 when there is none) and changes when a choice is made in the dialog.
        val severity = ACDamageSeverity.getSeverityList()[currentlyCheckedSeverity].toString()

        carClient.updateDamage(
            carId,
            damageId,
            damageDescription,
            notes,
            isFixed,
            isVerified,
            severity,
            object : EmptyResponseHandler {
                // The response can arrive after the fragment is detached, and requireContext would
                // then throw. The isAdded check drops the result instead.
                override fun onSuccess() {
                    if (!isAdded) {
                        return
                    }
                    // Confirming the success dialog leaves the screen through the activity's back
                    // handling.
                    dialog = ACDialogHelper.showSuccessDialog(
                        requireContext(),
                        getString(R.string.damage_report_thank_you),
                        getString(R.string.damage_report_thank_you_description),
                        object : ACDialog.OnDialogButtonPressed {
                            override fun onClick(dialog: ACDialog) {
                                activity?.onBackPressed()
                            }
                        }
                    )
                }

                override fun onFailure(error: ACError) {
                    if (!isAdded) {
                        return
                    }
                    // Assigning to dialog dismisses any earlier result dialog before the error is
                    // shown.
                    dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
                }

            })
    }
}
