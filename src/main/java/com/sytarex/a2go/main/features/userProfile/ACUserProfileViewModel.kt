/*
 * Exposes the current user and its first benefit type as read-only LiveData, backed by private
 * mutable holders. Both loads start in init, so the repository is queried as soon as the view
 * model is constructed. Each subscription is collected in the inherited commonDisposables.
 */
package com.sytarex.a2go.main.features.userProfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.main.data.models.ACBenefitType
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import com.sytarex.a2go.main.features.ACViewModel

class ACUserProfileViewModel(private val userRepository: ACUserRepository = ACUserRepository()) : ACViewModel() {


    val user: LiveData<ACUser>
        get() = _user
    private val _user = MutableLiveData<ACUser>()

    val benefitType: LiveData<ACBenefitType>
        get() = _benefitType
    private val _benefitType = MutableLiveData<ACBenefitType>()

    init {
        loadUser()
        loadInsuranceInfo()
    }

    /**
     * A response with null data is ignored, so user keeps its previous value, or none.
     */
    private fun loadUser() {
        val subscription = userRepository.loadUser().subscribe { it ->
            it.data?.let { d -> _user.value = d }
        }
        commonDisposables.add(subscription)
    }

    /**
     * Only the first benefit is published. Null data or an empty list leaves benefitType unset.
     */
    private fun loadInsuranceInfo() {
        val subscription = userRepository.loadUserBenefits().subscribe { it ->
            it.data?.let { d -> d.firstOrNull()?.let { i -> _benefitType.value = i } }
        }
        commonDisposables.add(subscription)
    }
}
