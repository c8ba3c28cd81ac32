/*
 * Loads the paged damage list for one vehicle and sends damage verifications to the damages
 * repository, exposing the results as state flows. Reloading replaces any earlier collection. A
 * successful verification removes that damage from the current page data and raises a flag, which
 * newDamageToVerify lowers again for the next item.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter

import com.sytarex.a2go.logistics.data.models.ACLogisticsDamageSeverity
import com.sytarex.a2go.logistics.data.remote.ACLogisticsDamagesRepository
import com.sytarex.a2go.main.data.models.ACCarDamage
import com.sytarex.a2go.main.features.ACViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LogisticsVehicleDetailsViewModel(
    private val repository: ACLogisticsDamagesRepository = ACLogisticsDamagesRepository(),
) : ACViewModel() {
    val severityList = ACLogisticsDamageSeverity.severityList
    private val _damageList = MutableStateFlow(PagingData.empty<ACCarDamage>())
    private val _isDamageVerified = MutableStateFlow(false)
    private val _verifyDamageError = MutableStateFlow<String?>(null)

    val damageList = _damageList
    val isDamageVerified = _isDamageVerified
    val verifyDamageError = _verifyDamageError
    private var loadJob: Job? = null

    fun getDamagesForVehicle(vehicleId: String? = null) {
        if (vehicleId == null) return
        // Cancelling the previous job stops its collector, so pages from an earlier vehicle cannot
        // overwrite the list after a new load starts.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // cachedIn keeps the loaded pages in viewModelScope, so the paging data survives while
            // the UI collects damageList again.
            repository.loadDamagesForVehiclePage(vehicleId).cachedIn(viewModelScope)
                .collect { damagesPage ->
                    _damageList.value = damagesPage
                }
        }
    }

    fun verifyDamage(
        vehicleId: String? = null,
        damageId: String? = null,
        additionalNotes: String = "",
        fixed: Boolean = false,
        severity: String? = null
    ) {
        if (vehicleId == null) return
        if (damageId == null) return
        // Both result flows are cleared before the request, so an earlier success or error is not
        // shown for this verification.
        _isDamageVerified.value = false
        _verifyDamageError.value = null
        viewModelScope.launch {
            repository.verifyDamage(
                vehicleId,
                damageId,
                additionalNotes,
                fixed,
                severity
            ).onSuccess {
                // Drop the verified damage from the current page data
                _damageList.value = _damageList.value.filter { damageItem ->
                    damageItem.id != damageId
                }
                // The flag is set after the filtered list is published, so an observer reacting to
                // it already sees the damage removed.
                _isDamageVerified.value = true
            }.onFailure { exception ->
                _verifyDamageError.value = "Something went wrong"
            }
        }
    }

    fun newDamageToVerify() {
        _isDamageVerified.value = false
    }
}
