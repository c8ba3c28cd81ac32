/*
 * Holds the coupon screen's state and sends submitted codes to the coupon repository. The state
 * starts as Passive, becomes CheckingCoupon on submit, then becomes Success or Error depending on
 * which field of the repository result is set. Values go through postValue, which LiveData accepts
 * from any thread, including the subscription callback's thread.
 */
package com.sytarex.a2go.views.applyCoupon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.data.carSharing.ACCouponRepository
import com.sytarex.a2go.models.ACCoupon
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.views.ACViewModel

class ACApplyCouponViewModel(private val repository: ACCouponRepository = ACCouponRepository()) : ACViewModel() {

    //MARK: Data Types

    sealed class ViewState {
        object Passive: ViewState()
        object CheckingCoupon: ViewState()
        data class Success(val coupon: ACCoupon): ViewState()
        data class Error(val error: ACError): ViewState()
    }

    //MARK: Variables

    private val _state: MutableLiveData<ViewState> =  MutableLiveData()
    val state: LiveData<ViewState>
        get() = _state

    //MARK: Initialization

    init {
        _state.postValue(ViewState.Passive)
    }

    //MARK: Public Functions

    fun submitCoupon(coupon: String) {
        _state.postValue(ViewState.CheckingCoupon)
        repository.applyCoupon(coupon).subscribe { data ->
            if (data.data != null) {
                _state.postValue(ViewState.Success(data.data))
            } else if (data.error != null) {
                _state.postValue(ViewState.Error(data.error))
            }
        }
    }
}
