/*
 * Loads active vouchers from the repository and exposes them, and any load error, as read-only
 * LiveData. Each wrapper the repository emits is checked for data first, then for an error, so
 * data wins when both are present.
 */
package com.sytarex.a2go.views.common.wallet.vouchers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.data.common.ACVouchersRepository
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACVoucher
import com.sytarex.a2go.network.rx.ACData
import com.sytarex.a2go.views.ACViewModel

class ACVouchersViewModel(
    private val repository: ACVouchersRepository = ACVouchersRepository()
) : ACViewModel() {

    private val _vouchers = MutableLiveData<List<ACVoucher>>()
    private val _vouchersError = MutableLiveData<ACError>()

    val vouchers: LiveData<List<ACVoucher>>
        get() = _vouchers

    val vouchersError: LiveData<ACError>
        get() = _vouchersError

    val hasVouchers: Boolean
        get() = vouchers.value?.size ?: 0 > 0

    fun loadVouchers() {
        val disposable = repository.activeVouchers().subscribe { dataWrapper: ACData<List<ACVoucher>> ->
            if (dataWrapper.data != null) {
                // Sorted in reverse of ACVoucher's natural ordering before posting.
                val sorted = dataWrapper.data!!.sortedDescending()
                _vouchers.postValue(sorted)

            } else if (dataWrapper.error != null) {
                _vouchersError.value = dataWrapper.error!!
            }
        }

        // Every call adds one more subscription to commonDisposables.
        commonDisposables.add(disposable)
    }
}
