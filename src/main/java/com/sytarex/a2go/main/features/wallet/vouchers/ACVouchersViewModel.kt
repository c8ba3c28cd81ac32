/*
 * Loads active vouchers from ACVouchersRepository and publishes either a sorted list or an error,
 * each on its own LiveData. Subscriptions go into commonDisposables from ACViewModel, and
 * hasVouchers reads the last published list so the screen can pick how to show a failure.
 */
package com.sytarex.a2go.main.features.wallet.vouchers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACVoucher
import com.sytarex.a2go.main.data.repositories.ACVouchersRepository
import com.sytarex.a2go.main.features.ACViewModel

class ACVouchersViewModel(
    private val repository: ACVouchersRepository = ACVouchersRepository()
) : ACViewModel() {

    //
    // Properties
    //

    private val _vouchers = MutableLiveData<List<ACVoucher>>()
    val vouchers: LiveData<List<ACVoucher>> get() = _vouchers

    private val _vouchersError = MutableLiveData<ACError>()
    val vouchersError: LiveData<ACError> get() = _vouchersError

    // View Depends

    val hasVouchers: Boolean
        get() = (vouchers.value?.size ?: 0) > 0


    //
    //  Repository
    //

    fun loadVouchers() {
        commonDisposables.add(
            repository
                .activeVouchers()
                .subscribe {
                    // A result with data wins; the error is only published when data is null, and
                    // a result with neither publishes nothing.
                    it.data?.let { vouchers ->
                        // vouchers are shown in descending order
                        _vouchers.postValue(vouchers.sortedDescending())
                    } ?: it.error?.let { error ->
                        _vouchersError.value = error
                    }
                }
        )
    }
}
