/*
 * Holds the state behind a locations screen. passArguments reads a car id and a pick-up or
 * drop-off mode from a Bundle. loadUserDataIfNeeded then fetches the user, only in pick-up mode,
 * and publishes it through the read-only user LiveData. passArguments must run before
 * isLocationTypePickUp or loadUserDataIfNeeded are used, because locationType is lateinit.
 */
package com.sytarex.a2go.views.carSharing.locations

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.data.common.ACUserRepository
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.views.ACViewModel

class ACMainLocationsViewModel(
    private val userRepository: ACUserRepository = ACUserRepository()
) : ACViewModel() {

    lateinit var locationType: LocationType
    var carId: String? = null

    private val _user = MutableLiveData<ACUser>()
    val user: LiveData<ACUser>
        get() = _user

    val isLocationTypePickUp: Boolean
        get() = locationType == LocationType.PICK_UP

    fun passArguments(arguments: Bundle) {
        carId = arguments.getString(ARG_CAR_ID)

        // A missing value, or one that is not a LocationType, falls back to PICK_UP instead of
        // failing.
        locationType = (arguments.getSerializable(ARG_LOCATION_TYPE) as? LocationType)
            ?: LocationType.PICK_UP
    }

    fun loadUserDataIfNeeded() {
        if (isLocationTypePickUp) {
            // An emission with null data leaves user unchanged. The subscription goes into
            // commonDisposables.
            userRepository.user().subscribe { data ->
                (data.data as ACUser?)?.let { _user.value = it }
            }.also(commonDisposables::add)
        }
    }

    companion object {
        const val ARG_LOCATION_TYPE = "argLocationType"

        const val ARG_CAR_ID = "argCarId"
    }
}
