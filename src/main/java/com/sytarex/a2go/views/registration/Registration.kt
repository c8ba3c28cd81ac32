/*
 * Links the registration host to its steps: the shared user, provider and referral code, plus
 * moving to personal details and submitting.
 */
package com.sytarex.a2go.views.registration

import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.models.ACUser

interface Registration {

    var user: ACUser

    var provider: MutableLiveData<ACProvider>

    val referralCode: MutableLiveData<String>

    fun setPersonalDetailsFragment()

    fun registerUser()

}
