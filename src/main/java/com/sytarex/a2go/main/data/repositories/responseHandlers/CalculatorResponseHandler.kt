package com.sytarex.a2go.main.data.repositories.responseHandlers

import com.sytarex.a2go.main.data.models.ACCalculator

/**
 * Pricing results arrive here; failures go through the inherited onFailure.
 */
interface CalculatorResponseHandler : BaseResponseHandler {
    /**
     * Inovked when the [calculator] of pricing is successfuly received.
     */
    fun onCalculationReceived(calculator: ACCalculator?)
}
