/*
 * Holds the state and actions a registration host shares with its steps: an observable referral
 * code and provider, the user, and two actions.
 */
package com.sytarex.a2go.main.features.registrationFlow

import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.features.appPreferences.ACProvider

interface Registration {
  val referralCode: MutableLiveData<String>
  var user: ACUser
  fun setPersonalDetailsFragment()
  fun registerUser()
  var provider: MutableLiveData<ACProvider?>
}
