/*
 * Callback for benefit-type lists, plus fromCache for a cached list; its base is the repositories
 * responseHandlers BaseResponseHandler.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.main.data.repositories.responseHandlers.BaseResponseHandler
import com.sytarex.a2go.main.data.models.ACBenefitType

interface BenefitsListResponseHandler : BaseResponseHandler {
    fun onBenefitsListReceived(benefits: List<ACBenefitType>)
    fun fromCache(benefits: List<ACBenefitType>)
}
