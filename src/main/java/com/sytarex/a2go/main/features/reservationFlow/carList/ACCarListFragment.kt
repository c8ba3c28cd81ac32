/*
 * Shows the cars available at a reservation's pick-up location under a header describing that
 * location, and lets the user open a car or fast-unlock one by swiping. The reservation comes from
 * the fragment arguments; cars are loaded through the location client into the recycler adapter,
 * and a tapped car goes to the car-info screen, or to login first. Fast unlock chains reservation
 * creation, rental start and central-lock unlock, finishing the activity with RESULT_OK after the
 * fast-unlock dialog's completion animation. The favourite checkbox listener is detached while the
 * fragment is paused and while its state is set from storage, so only user taps change favourites.
 */
package com.sytarex.a2go.main.features.reservationFlow.carList

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentCarListBinding
import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.navigationIntentUri
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.data.repositories.ACReservationClient
import com.sytarex.a2go.main.data.repositories.ACReservationRepository
import com.sytarex.a2go.main.data.repositories.locations.ACLocationClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.CarListResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.TelematicsResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.gallery.fullScreen.ACGalleryActivity
import com.sytarex.a2go.main.features.gallery.fullScreen.OnImageClickListener
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.reservationFlow.ACReservationActivity
import com.sytarex.a2go.main.features.reservationFlow.carInfo.ACCarInfoFragment
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.disposables.Disposable

class ACCarListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, OnCarSelectedListener {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentCarListBinding? = null
    private val binding get() = _binding!!

    /**
     * The same reservation object is mutated here (car, payment method) and handed on to the
     * car-info screen and the repository; reading it throws if the arguments were never set
     * through getInstance.
     */
    private val reservation: ACReservation by lazy { requireArguments().getSerializable(ARG_CAR_RESERVATION) as ACReservation }
    private val locationClient by lazy { ACLocationClient() }
    private val reservationClient by lazy { ACReservationClient() }
    private val carClient by lazy { ACCarClient() }
    /**
     * Null when hosted by any other activity, so navigation, result and finish calls through it
     * then do nothing.
     */
    private val reservationActivity: ACReservationActivity? by lazy { activity as? ACReservationActivity }
    /**
     * Casts on each access, so it is only usable after initUi has set the adapter.
     */
    private val adapter get() = binding.carRecyclerView.adapter as ACCarListRecyclerAdapter
    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is created. After a successful login the list is reloaded, and the user
     * stays on this screen.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            loadCars()
        }
    }
    private var fastUnlockDialog: ACFastUnlockDialog? = null
    private var infoDialog: ACDialog? = null
    private var disposable: Disposable? = null

    /**
     * Dismisses the fast-unlock progress dialog and any earlier info dialog before keeping the new
     * one, so an error shown mid fast-unlock replaces the progress dialog.
     */
    private fun setInfoDialog(dialog: ACDialog?) {
        fastUnlockDialog?.dismiss()
        infoDialog?.dismiss()
        infoDialog = dialog
    }

    companion object {
        const val ARG_CAR_RESERVATION = "reservation"
        /**
         * Set on the host activity every time the favourite checkbox is toggled by the user.
         */
        const val FAVOURITES_CHANGED_RESULT_CODE = 60

        fun getInstance(reservation: ACReservation): ACCarListFragment {
            val fragment = ACCarListFragment()
            val args = Bundle()
            args.putSerializable(ARG_CAR_RESERVATION, reservation)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCarListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initUi must run before setUpQuickSwipe and loadCars, because they use the adapter getter and
     * the error view's loading state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initUi()
        initGalleryClickListener()

        setUpQuickSwipe()
        checkIfFavoriteLocation()
        loadCars()

        populateHeader()
    }

    override fun onResume() {
        super.onResume()
        // Reattached on every resume because onPause clears it.
        initFavouriteCheckboxListener(favouriteListener)
    }

    override fun onPause() {
        super.onPause()
        // Cancels a pending favourites read so its subscriber no longer writes to the binding
        // after the fragment is paused.
        disposable?.dispose()
        disposable = null
        initFavouriteCheckboxListener(null)
    }

    /**
     * Dialogs are dismissed here rather than in onDestroyView, so they outlive a view teardown
     * while the fragment remains.
     */
    override fun onDestroy() {
        super.onDestroy()
        fastUnlockDialog?.dismiss()
        infoDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Logged-out users are sent to login. On success the launcher only reloads the list, so the
     * car must be tapped again.
     */
    override fun onClick(car: ACCar) {
        if (ACLoginManager.isUserLoggedIn()) {
            reservation.car = car
            reservationActivity?.setFragment(ACCarInfoFragment.getInstance(reservation), true)
        } else {
            val intent = Intent(requireContext(), ACLoginActivity::class.java)
            loginLauncher.launch(intent)
        }
    }

    override fun onRefresh() {
        loadCars()
    }

    private fun initUi() {
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.errorView.onRetry = { loadCars() }

        val adapter = ACCarListRecyclerAdapter(this)
        binding.carRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.carRecyclerView.adapter = adapter
        binding.carRecyclerView.clipToPadding = false
        // With clipToPadding off, the bottom padding equal to the navigation bar inset lets the
        // last item scroll clear of the bar while rows still draw behind it.
        ViewCompat.setOnApplyWindowInsetsListener(binding.carRecyclerView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updatePadding(bottom = insets.bottom)
            windowInsets
        }
    }

    private fun checkIfFavoriteLocation() {
        // The result is stored in disposable so onPause can cancel it.
        disposable = ACLocalStorage()
            .read<MutableList<ACLocation>>(ACLocalStorage.Key.FAVORITE_LOCATIONS)
            .subscribe {
                val listOfIds = it.map { location -> location.id }
                // The listener is removed while the stored state is applied; otherwise setting
                // isChecked would send an add or remove request and set the activity result as if
                // the user had tapped.
                initFavouriteCheckboxListener(null)
                binding.favouriteCheckbox.isChecked = reservation.pickUpLocation?.id in listOfIds
                initFavouriteCheckboxListener(favouriteListener)
            }
    }

    private fun loadCars() {
        binding.errorView.showLoadingState()

        // With no pick-up location or id no request is made, and the error view stays in its
        // loading state.
        reservation.pickUpLocation?.id?.let {
            locationClient.loadCarsForLocation(it, object : CarListResponseHandler {
                override fun onCarListReceived(carList: List<ACCar>?) {
                    // Responses can arrive after the fragment is detached, so both callbacks
                    // return early before touching the binding.
                    if (!isAdded) return
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.errorView.hide()
                    populateCarList(carList)
                }

                override fun onFailure(error: ACError) {
                    if (!isAdded) return
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.carRecyclerView.visibility = View.GONE
                    binding.errorView.showError(error)
                }
            })
        }
    }

    /**
     * A null or empty list hides the recycler and shows the no-vehicles placeholder. For example,
     * zero cars gives the grey car icon with the no-vehicles text, while three cars are handed to
     * the adapter.
     */
    private fun populateCarList(carArrayList: List<ACCar>?) {
        val isListEmpty = carArrayList.isNullOrEmpty()

        binding.carRecyclerView.visibility = if (isListEmpty) View.GONE else View.VISIBLE

        if (isListEmpty) {
            binding.errorView.showError(
                R.drawable.ic_car_grey,
                getString(R.string.car_list_error_no_vehicles_available)
            )
        } else {
            binding.errorView.hide()
            adapter.carList = carArrayList
        }
    }

    private fun populateHeader() {
        val location = reservation.pickUpLocation
        binding.galleryView.imageResources = location?.allImageResources
        binding.galleryView.autoSwipeImages()
        binding.nameTextView.text = location?.name
        binding.addressTextView.text = location?.address?.address
        binding.cityPostalTextView.text =
            "${location?.address?.zipCode} ${location?.address?.city}"
        binding.carNumberTextView.text = "${location?.reservableCars}" // Number of available cars

        // The distance row and its icon are shown only when getDistance returns a value, and both
        // are hidden otherwise.
        location?.getDistance()?.let { distance -> // Distance to specific location
            binding.distanceTextView.visibility = View.VISIBLE
            binding.distanceIcon.visibility = View.VISIBLE
            binding.distanceTextView.text = distance
        } ?: run {
            binding.distanceTextView.visibility = View.GONE
            binding.distanceIcon.visibility = View.GONE
        }

        binding.chargersTextView.text = "${location?.chargerPoints}" // Number of chargers

        binding.parkingSpacesTextView.text =
            "${location?.allPublicPlaces}" // Number of public parking places
    }

    private fun initGalleryClickListener() {
        // Only images with a non-null href are collected. mapNotNull is used here just for its
        // side effect of filling this list.
        val arrayListImages = ArrayList<String>()
        reservation.pickUpLocation?.allImageResources?.mapNotNull {
            it.href?.let { href -> arrayListImages.add(href) }
        }
        // The tapped position and image view are passed on so the full-screen gallery opens at
        // that image with a shared transition.
        binding.galleryView.onImageClickListener = (object : OnImageClickListener {
            override fun onClick(position: Int, imageView: ImageView?) {
                val intent = ACGalleryActivity.createIntent(
                    requireContext(),
                    arrayListImages,
                    position
                )

                startActivity(
                    intent,
                    ACGalleryActivity.getBundleTransition(requireActivity(), imageView)
                )
            }
        })
    }

    /**
     * Each user toggle plays the scale animation, marks favourites as changed on the activity,
     * sends an add or remove request with no response handler, and records a tracking event. The
     * pick-up location is asserted non-null.
     */
    private val favouriteListener: (CompoundButton, Boolean) -> Unit = { _, isChecked ->
        val scale = AnimationUtils.loadAnimation(context, R.anim.scale)
        binding.favouriteCheckbox.startAnimation(scale)
        activity?.setResult(FAVOURITES_CHANGED_RESULT_CODE)
        if (isChecked) {
            locationClient.addFavouriteLocation(reservation.pickUpLocation!!.id, null)
        } else {
            locationClient.removeFavouriteLocation(reservation.pickUpLocation!!.id, null)
        }

        ACTracking.trackButtonClickEvent(ACTrackedButton.LocationFavorite)
    }

    private fun openNavigation() {
        val location = reservation.pickUpLocation
        location?.let {
            val latLng = LatLng(
                location.geoLocation.lat,
                location.geoLocation.lng
            )
            // The coordinates and a label string are turned into a URI that an ACTION_VIEW intent
            // hands to whatever app can open it.
            val uri = latLng.navigationIntentUri(getString(R.string.car_list_avant_location))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun initToolbar() {
        binding.toolbar.title = ""
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.navigateImageView.setOnClickListener { openNavigation() }
    }

    /**
     * Passing null clears the listener. For a logged-out user the checkbox is hidden and its
     * listener is left as it was.
     */
    private fun initFavouriteCheckboxListener(listener: ((CompoundButton, Boolean) -> Unit)?) {
        if (ACLoginManager.isUserLoggedIn()) {
            binding.favouriteCheckbox.visibility = View.VISIBLE
            binding.favouriteCheckbox.setOnCheckedChangeListener(
                listener?.let { l -> CompoundButton.OnCheckedChangeListener { v, isChecked -> l(v, isChecked) } }
            )
        } else {
            binding.favouriteCheckbox.visibility = View.GONE
        }
    }

    private fun finishWithActiveReservation() {
        // Runs only when a fast-unlock dialog exists. The activity finishes with RESULT_OK only
        // after the completion animation has played.
        fastUnlockDialog?.startOnCompletedAnimation {
            reservationActivity?.setResult(Activity.RESULT_OK)
            reservationActivity?.finish()
        }
    }

    private fun setUpQuickSwipe() {
        // Swiping is enabled only when the current user has a default payment method at view
        // creation, since fastUnlock uses that method unconditionally.
        if (ACLoginManager.getCurrentUser()?.defaultPaymentMethod == null) return
        val swipeController = ACCarListSwipeController(adapter) { showFastUnlockConfirmationDialog(it) }
        ItemTouchHelper(swipeController).attachToRecyclerView(binding.carRecyclerView)
    }

    private fun showFastUnlockConfirmationDialog(car: ACCar) {
        setInfoDialog(ACDialogHelper.showInfoDialog(requireContext(),
            headline = getString(R.string.car_list_fast_unlock),
            body = getString(R.string.car_list_quick_unlock_explanation),
            negativeButtonTextRedId = R.string.general_cancel,
            positiveButton = object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    fastUnlock(car)
                }
            }))
    }

    /**
     * Sequence: show progress, create the reservation with this car and the default payment
     * method, start the rental, unlock the car, then finish. A creation error stops the chain with
     * an error dialog.
     */
    private fun fastUnlock(car: ACCar) {
        fastUnlockDialog = ACFastUnlockDialog(requireContext())
        fastUnlockDialog?.show()
        fastUnlockDialog?.startCreatingReservationAnimation()
        reservation.car = car
        reservation.paymentMethod = ACLoginManager.getCurrentUser()!!.defaultPaymentMethod!!
        val reservationRepository = ACReservationRepository()
        reservationRepository.createReservation(reservation).subscribe { result ->
            result.data?.let { startRental(it.id!!) } ?: result.error?.let {
                if (isAdded) setInfoDialog(ACDialogHelper.showErrorDialog(requireContext(), it))
            }
        }
    }

    /**
     * Once the reservation exists, a failure to start the rental still finishes the activity with
     * RESULT_OK. Success moves on to unlocking the car id from the returned reservation.
     */
    private fun startRental(reservationId: String) {
        reservationClient.startRental(reservationId, null, object : ReservationResponseHandler {
            override fun onReservationReceived(reservation: ACReservation?) {
                fastUnlockDialog?.startUnlockingAnimation()
                reservation?.car?.id?.let { unlockCar(it) }
            }

            override fun onFailure(error: ACError) {
                finishWithActiveReservation()
            }
        })
    }

    private fun unlockCar(carId: String) {
        // Every outcome, including unavailable telematics and failure, finishes the flow, because
        // the rental has already started.
        carClient.updateCentralLock(carId, ACCarClient.CentralLock.Unlocked, responseHandler = object : TelematicsResponseHandler {
            override fun onTelematicsReceived(telematics: ACTelematics?) {
               finishWithActiveReservation()
            }

            override fun onTelematicsUnavailable() {
                finishWithActiveReservation()
            }

            override fun onFailure(error: ACError) {
                finishWithActiveReservation()
            }
        })
    }
}
