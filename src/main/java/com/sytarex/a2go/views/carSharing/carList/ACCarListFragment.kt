/*
 * Lists the cars at the pick-up location of the ACReservation passed in through getInstance, under
 * a header with that location's gallery, address, distance and counts. It also offers a favourite
 * toggle and a button that opens navigation. Tapping a car stores it on the shared reservation and
 * opens ACCarInfoFragment. When a logged-in user has a default payment method, swiping a row
 * starts a fast-unlock chain: createReservation, then startRental, then unlockCar, then
 * finishWithActiveReservation. A progress dialog animates each step. The same reservation object
 * is mutated by both paths, and the adapter must be set in initUi before the swipe helper reads
 * it.
 */
package com.sytarex.a2go.views.carSharing.carList

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.data.ACLocalStorage
import com.sytarex.a2go.data.carSharing.ACReservationRepository
import com.sytarex.a2go.extensions.navigationIntentUri
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.interfaces.OnCarSelectedListener
import com.sytarex.a2go.helpers.tracking.ACTrackedButton
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.models.ACTelematics
import com.sytarex.a2go.network.carSharing.clients.ACCarClient
import com.sytarex.a2go.network.carSharing.clients.ACLocationClient
import com.sytarex.a2go.network.carSharing.clients.ACReservationClient
import com.sytarex.a2go.network.interfaces.CarListResponseHandler
import com.sytarex.a2go.network.interfaces.ReservationResponseHandler
import com.sytarex.a2go.network.interfaces.TelematicsResponseHandler
import com.sytarex.a2go.views.activities.ACReservationActivity
import com.sytarex.a2go.views.carSharing.carInfo.ACCarInfoFragment
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.customViews.ACFastUnlockDialog
import com.sytarex.a2go.views.gallery.ACGalleryActivity
import com.sytarex.a2go.views.gallery.OnImageClickListener
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_car_list.*

class ACCarListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
  OnCarSelectedListener {

  // Holds only the subscription from checkIfFavoriteLocation; onPause disposes it.
  private var disposable: Disposable? = null
  // Throws if the fragment was not built through getInstance, since requireArguments needs a
  // bundle. Both onClick and fastUnlock write into this instance.
  private val reservation: ACReservation by lazy {
    requireArguments().getSerializable(ARG_CAR_RESERVATION) as ACReservation
  }
  private val locationClient: ACLocationClient by lazy { ACLocationClient() }
  private val reservationClient: ACReservationClient by lazy { ACReservationClient() }
  private val carClient: ACCarClient by lazy { ACCarClient() }
  // Reads the adapter from the view on each access; casting a null adapter throws, so initUi must
  // run before any use.
  private val adapter get() = carRecyclerView.adapter as ACCarListRecyclerAdapter
  // Null when the host is another activity, and then navigation, setResult and finish calls
  // through it do nothing.
  private val reservationActivity: ACReservationActivity? by lazy { activity as? ACReservationActivity }
  // Dismisses any open dialog before replacing it
  private var infoDialog: ACDialog? = null
    // Because both dialogs are dismissed here, assigning the error dialog in fastUnlock also
    // closes the fast-unlock progress dialog.
    private set(value) {
      fastUnlockDialog?.dismiss()
      infoDialog?.dismiss()
      field = value
    }
  // Shows progress through the fast-unlock chain; its completion animation is what finally closes
  // the activity.
  private var fastUnlockDialog: ACFastUnlockDialog? = null

  companion object {
    /**
     * The only place the reservation argument is written, under ARG_CAR_RESERVATION, which the
     * lazy reservation property reads back.
     */
    fun getInstance(reservation: ACReservation): ACCarListFragment {
      val fragment = ACCarListFragment()
      val bundle = Bundle()
      bundle.putSerializable(ARG_CAR_RESERVATION, reservation)
      fragment.arguments = bundle
      return fragment
    }

    /**
     * Set on the host activity on every toggle of the favourite checkbox, whether adding or
     * removing.
     */
    const val FAVOURITES_CHANGED_RESULT_CODE = 60
    const val ARG_CAR_RESERVATION = "reservation"
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_car_list, container, false)
  }

  // initUi has to precede setUpQuickSwipe because the adapter getter casts whatever adapter the
  // RecyclerView holds at that moment.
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

  override fun onPause() {
    super.onPause()
    disposable?.dispose()
    disposable = null
    // Detaching the listener keeps programmatic checkbox changes from sending favourite requests;
    // onResume attaches it again for logged-in users.
    favouriteCheckbox?.setOnCheckedChangeListener(null)
  }

  override fun onResume() {
    super.onResume()
    if (ACLoginManager.isUserLoggedIn()) {
      initFavouriteCheckboxListener()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    fastUnlockDialog?.dismiss()
    infoDialog?.dismiss()
  }

  // Keeps the chosen car on the shared reservation so the info fragment receives it, and adds that
  // fragment to the back stack.
  override fun onClick(car: ACCar) {
    reservation.car = car

    reservationActivity?.setFragment(
      ACCarInfoFragment.getInstance(reservation), addToBackStack = true
    )
  }

  override fun onRefresh() {
    loadCars()
  }

  private fun initUi() {
    swipeRefreshLayout.setOnRefreshListener(this)
    errorView.setOnRetry { loadCars() }

    val adapter = ACCarListRecyclerAdapter(this)
    carRecyclerView.layoutManager = LinearLayoutManager(context)
    carRecyclerView.adapter = adapter
  }

  private fun checkIfFavoriteLocation() {
    // Marks the checkbox when the pick-up location id is among the stored favourites, e.g. stored
    // ids [3, 7] with pick-up id 7 gives checked.
    disposable = ACLocalStorage()
      .read<List<ACLocation>>(ACLocalStorage.Key.FAVORITE_LOCATIONS)
      .subscribe { locations ->
        val ids = locations.map { it.id }
        // Cleared first so setting isChecked does not fire add/remove requests or set the result
        // code.
        favouriteCheckbox?.setOnCheckedChangeListener(null)
        favouriteCheckbox?.isChecked = ids.contains(reservation.pickUpLocation?.id)
        if (ACLoginManager.isUserLoggedIn()) {
          initFavouriteCheckboxListener()
        }
      }
  }

  private fun loadCars() {
    errorView?.showLoadingState()

    // Without a pick-up location id no request is made.
    reservation.pickUpLocation?.id?.let { locationId ->
      locationClient.loadCarsForLocation(locationId, object : CarListResponseHandler {
        override fun onCarListReceived(carList: List<ACCar>?) {
          // The response can arrive after the fragment is detached; the synthetic views and
          // resources would not be usable then.
          if (!isAdded) {
            return
          }
          swipeRefreshLayout.isRefreshing = false
          errorView.hide()
          populateCarList(carList)
        }

        override fun onFailure(error: ACError) {
          if (!isAdded) {
            return
          }
          swipeRefreshLayout.isRefreshing = false
          carRecyclerView.visibility = View.GONE
          errorView.showError(error)
        }
      })
    }
  }

  private fun populateCarList(carArrayList: List<ACCar>?) {
    // Null and empty lists both lead to the no-vehicles message.
    val showNoAvailableCarsError = carArrayList == null || carArrayList.isEmpty()
    // The repeated null test lets the compiler treat carArrayList as non-null in the else branch.
    if (showNoAvailableCarsError || carArrayList == null) {
      errorView.showError(
          R.drawable.ic_car_grey, getString(R.string.car_list_error_no_vehicles_available)
      )
    } else {
      carRecyclerView?.visibility = View.VISIBLE
      adapter.setCarList(carArrayList)
    }
  }

  private fun populateHeader() {
    val pickUpLocation = reservation.pickUpLocation
    galleryView.setImageResources(pickUpLocation?.allImageResources)
    galleryView.autoSwipeImages()
    nameTextView.text = pickUpLocation?.name
    addressTextView.text = pickUpLocation?.address?.address
    // String templates print a missing zip code or city as the text null; the same holds for the
    // toString calls on the counts.
    cityPostalTextView.text = "${pickUpLocation?.address?.zipCode} ${pickUpLocation?.address?.city}"
    carNumberTextView.text = pickUpLocation?.reservableCars.toString()

    // The distance text and its icon are shown or hidden together.
    if (pickUpLocation?.distance != null) {
      distanceTextView.visibility = View.VISIBLE
      distanceIcon.visibility = View.VISIBLE
      distanceTextView.text = pickUpLocation.distance
    } else {
      distanceTextView.visibility = View.GONE
      distanceIcon.visibility = View.GONE
    }
    parkingSpacesTextView.text = pickUpLocation?.allPublicPlaces.toString()
  }

  private fun initGalleryClickListener() {
    // Collects only non-null image links; the gallery opens at the tapped position within this
    // list.
    val imageSources = arrayListOf<String>()
    reservation.pickUpLocation?.allImageResources?.forEach {
      it.href?.let { src -> imageSources.add(src) }
    }

    galleryView.setOnImageClickListener(object : OnImageClickListener {
      override fun onClick(position: Int, imageView: ImageView) {
        startActivity(
            ACGalleryActivity.createIntent(requireContext(), imageSources, position),
            ACGalleryActivity.getBundleTransition(requireActivity(), imageView)
        )
      }
    })
  }

  private fun openNavigation() {
    reservation.pickUpLocation?.let {
      // Opens any app that handles the navigation URI, labelled with a fixed localized place name;
      // does nothing without a pick-up location.
      val mapsLocation = LatLng(it.geoLocation.lat, it.geoLocation.lng)
      val placeName = this.getString(R.string.car_list_avant_location)
      val intentMapsUri = mapsLocation.navigationIntentUri(placeName)
      startActivity(Intent(Intent.ACTION_VIEW, intentMapsUri))
    }
  }

  private fun initToolbar() {
    toolbar.title = ""
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
    toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

    navigateImageView.setOnClickListener {
      openNavigation()
    }

    // Logged-out users never see the checkbox, so no favourite requests are possible for them.
    if (ACLoginManager.isUserLoggedIn()) {
      initFavouriteCheckboxListener()
    } else {
      favouriteCheckbox?.visibility = View.GONE
    }
  }

  private fun initFavouriteCheckboxListener() {
    // Each toggle animates the box, sets the result code, sends add or remove without waiting for
    // a reply, and records a tracking event. It needs a non-null pick-up location.
    favouriteCheckbox.setOnCheckedChangeListener { _, isChecked ->
      val animation = AnimationUtils.loadAnimation(context, R.anim.scale)
      favouriteCheckbox.startAnimation(animation)
      activity?.setResult(FAVOURITES_CHANGED_RESULT_CODE)
      if (isChecked) {
        locationClient
            .addFavouriteLocation(reservation.pickUpLocation!!.id, callback = null)
      } else {
        locationClient
            .removeFavouriteLocation(reservation.pickUpLocation!!.id, callback = null)
      }
      ACTracking.trackButtonClickEvent(ACTrackedButton.LocationFavorite)
    }
  }

  private fun finishWithActiveReservation() {
    // Does nothing if no fast-unlock dialog exists; otherwise the activity finishes with RESULT_OK
    // once the animation completes.
    fastUnlockDialog?.startOnCompletedAnimation {
      reservationActivity?.setResult(Activity.RESULT_OK)
      reservationActivity?.finish()
    }
  }

  private fun setUpQuickSwipe() {
    // Quick swipe is enabled only for a logged-in user with a default payment method, which
    // fastUnlock later depends on.
    if (adapter == null) {
      return
    }
    val user = ACLoginManager.getCurrentUser() ?: return
    if (user.defaultPaymentMethod == null) {
      return
    }

    // The controller reports the swiped car, which is first confirmed through a dialog instead of
    // unlocking at once.
    val swipeControllerCallback = ACCarListSwipeController(adapter = adapter) {
      showFastUnlockConfirmationDialog(car = it)
    }
    val swipeToRightItemTouchHelper = ItemTouchHelper(swipeControllerCallback)
    swipeToRightItemTouchHelper.attachToRecyclerView(carRecyclerView)
  }

  private fun showFastUnlockConfirmationDialog(car: ACCar) {
    infoDialog = ACDialogHelper.showInfoDialog(
        context = requireContext(),
        title = getString(R.string.car_list_fast_unlock),
        message = getString(R.string.car_list_quick_unlock_explanation),
        positiveBtnStringRes = R.string.car_list_fast_unlock,
        onPositiveBtnClick = object : ACDialog.OnDialogButtonPressed {
          override fun onClick(dialog: ACDialog) {
            fastUnlock(car)
          }
        })
  }

  // The dialog is shown before the request so the user sees progress during the whole chain.
  private fun fastUnlock(car: ACCar) {
    fastUnlockDialog = ACFastUnlockDialog(requireContext())
    fastUnlockDialog?.show()
    fastUnlockDialog?.startCreatingReservationAnimation()

    reservation.car = car
    // Relies on the user and payment method checked in setUpQuickSwipe.
    reservation.paymentMethod = ACLoginManager.getCurrentUser()!!.defaultPaymentMethod!!

    ACReservationRepository().createReservation(reservation)
        .subscribe { result ->
          if (result.data != null) {
            // A returned reservation is required to carry an id, which startRental needs.
            val reservationId = (result.data as ACReservation).id!!
            startRental(reservationId)
          } else if (result.error != null && isAdded) {
            // Shown only while attached; if the result has neither data nor error, nothing
            // happens.
            infoDialog = ACDialogHelper.showErrorDialog(requireContext(), result.error)
          }
        }
  }

  private fun startRental(reservationId: String) {
    reservationClient.startRental(
        reservationId, null, object : ReservationResponseHandler {
      // The parameter shadows the fragment's reservation; the car id is taken from the server's
      // reply.
      override fun onReservationReceived(reservation: ACReservation?) {
        fastUnlockDialog?.startUnlockingAnimation()
        reservation?.car?.id?.let { unlockCar(it) }
      }

      override fun onFailure(error: ACError) {
        // The reservation already exists at this point, so a failed rental start still closes the
        // screen with RESULT_OK.
        finishWithActiveReservation()
      }
    }
    )
  }

  private fun unlockCar(carId: String) {
    // Success, unavailable telematics and failure all end the same way, so the screen always
    // closes after the unlock attempt.
    carClient.updateCentralLock(carId, ACCarClient.CentralLock.Unlocked,
        callback = object : TelematicsResponseHandler {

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
