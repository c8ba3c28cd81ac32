/*
 * Holds the location screen's mode and optional car id, and reloads the current user when a
 * no-show push notification arrives. The view model registers itself with the notification manager
 * on creation and unregisters in onCleared. passArguments must run before any mode check, because
 * locationType is lateinit. User data is fetched only in pick-up mode and is published through the
 * user LiveData.
 */
package com.sytarex.a2go.main.features.reservationFlow

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.pushNotifications.ACNotificationManager
import com.sytarex.a2go.main.features.pushNotifications.ACPushNotification
import com.sytarex.a2go.main.features.pushNotifications.PushNotificationListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ACMainLocationsViewModel @Inject constructor(private val userRepository: ACUserRepository) : ACViewModel(),
  PushNotificationListener {

    companion object {
        const val ARG_CAR_ID = "argCarId"
        const val ARG_LOCATION_TYPE = "argLocationType"
    }

    /**
     * Reading this before passArguments throws, so isLocationTypePickUp and loadUserDataIfNeeded
     * depend on that call order.
     */
    lateinit var locationType: LocationType
    var carId: String? = null

    private val _user = MutableLiveData<ACUser>()

    init {
        ACNotificationManager.add(this)
    }
    val user: LiveData<ACUser>
        get() = _user

    fun isLocationTypePickUp() = (locationType == LocationType.PICK_UP)

    override fun onCleared() {
        super.onCleared()
        ACNotificationManager.remove(this)
    }

    override fun onPushNotificationReceived(notification: ACPushNotification) {
        if (notification.type == ACPushNotification.Type.reservationNoShow) {
            loadUserDataIfNeeded()
        }
    }

    fun passArguments(arguments: Bundle?) {
        carId = arguments?.getString(ARG_CAR_ID)
        // A missing bundle, or a value that isn't a LocationType, falls back to PICK_UP.
        locationType = (arguments?.getSerializable(ARG_LOCATION_TYPE) as? LocationType) ?: LocationType.PICK_UP
    }

    fun loadUserDataIfNeeded() {
        if (isLocationTypePickUp()) {
            // Responses with null data are dropped, so the last published user stays unchanged.
            commonDisposables.add(userRepository.loadUser().subscribe {
                it.data?.let { user ->
                    _user.value = user
                }
            })
        }
    }
}
