/*
 * Loads a user profile screen's data into three read-only LiveData streams: the user, a benefit
 * type and service statistics. The init block starts three independent repository subscriptions at
 * construction, and none of them depends on another. Each callback writes only when the response
 * carries data, so a response without data leaves the stream at its previous value, or unset.
 * Every subscription is added to commonDisposables from ACViewModel.
 */
package com.sytarex.a2go.views.common.userProfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.data.common.ACUserRepository
import com.sytarex.a2go.models.ACBenefitType
import com.sytarex.a2go.models.ACStatisticsUserProfile
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.views.ACViewModel

class ACUserProfileViewModel(private val userRepository: ACUserRepository = ACUserRepository()) : ACViewModel() {

    private val _user = MutableLiveData<ACUser>()
    val user: LiveData<ACUser> = _user
    private val _benefitType = MutableLiveData<ACBenefitType>()
    val benefitType: LiveData<ACBenefitType> = _benefitType
    private val _statistics = MutableLiveData<ACStatisticsUserProfile>()
    val statistics: LiveData<ACStatisticsUserProfile> = _statistics

    init {
        loadUser()
        loadInsuranceInfo()
        loadStatistics()
    }

    private fun loadUser() {
        val disposable = userRepository.user()
                .subscribe {
                    it.data?.let { user ->
                        _user.value = user
                    }
                }
        commonDisposables.add(disposable)
    }

    private fun loadInsuranceInfo() {
        val disposable = userRepository.userBenefits()
                .subscribe {
                    // Only the first benefit in the list is used. An empty list leaves benefitType
                    // unset.
                    it.data?.let {benefitsList ->
                        benefitsList.firstOrNull()?.let {
                            _benefitType.value = it }
                    }
                }
        commonDisposables.add(disposable)
    }

    private fun loadStatistics() {
        val disposable = userRepository.userServiceStatistics()
                .subscribe {
                    it.data?.let { statistics ->
                        _statistics.value = statistics
                    }
                }
        commonDisposables.add(disposable)
    }
}
