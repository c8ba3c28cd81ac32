/*
 * Holds the state of one coupon submission as LiveData for the fragment. submitCoupon first posts
 * CheckingCoupon, then asks the repository to apply the code. It posts Success or Error depending
 * on which part of the response is set.
 */
package com.sytarex.a2go.main.features.applyCoupon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.main.data.models.ACCoupon
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACCouponRepository
import com.sytarex.a2go.main.features.ACViewModel

class ACApplyCouponViewModel(
    private val repository: ACCouponRepository = ACCouponRepository()
) : ACViewModel() {
    sealed class ViewState {
        object Passive : ViewState()
        object CheckingCoupon : ViewState()
        data class Success(val coupon: ACCoupon) : ViewState()
        data class Error(val error: ACError) : ViewState()
    }

    private val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> get() = _state

    init {
        // Starts in Passive, so a new observer sees a state that shows no dialog.
        _state.postValue(ViewState.Passive)
    }

    fun submitCoupon(coupon: String) {
        _state.postValue(ViewState.CheckingCoupon)
        // A response with neither data nor error posts nothing, and the state stays
        // CheckingCoupon. When both are set, data wins.
        repository.applyCoupon(coupon)
            .subscribe { response ->
                if (response.data != null) {
                    _state.postValue(ViewState.Success(response.data))
                } else if (response.error != null) {
                    _state.postValue(ViewState.Error(response.error))
                }
            }
    }
}
