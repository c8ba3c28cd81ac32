/*
 * Callback for receiving a mutable list of ACCarDamage, or an ACError.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACCarDamage

interface DamageListResponseHandler : BaseResponseHandler {
   fun onDamageListReceived(carDamages: MutableList<ACCarDamage>)

}
