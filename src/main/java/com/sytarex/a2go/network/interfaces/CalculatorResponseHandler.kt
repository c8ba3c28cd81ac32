/*
 * Callback for receiving one ACCalculator result, or an ACError on failure.
 */
package com.sytarex.a2go.network.interfaces

import com.sytarex.a2go.models.ACCalculator

interface CalculatorResponseHandler : BaseResponseHandler {
    fun onCalculationReceived(calculator: ACCalculator)
}
