/*
 * Callback pair for a calculation: a nullable ACCalculator on success, or the inherited onFailure
 * with an ACError.
 */
package com.sytarex.a2go.main.data.remote.responseHandlers

import com.sytarex.a2go.main.data.models.ACCalculator

/**
 * Response handler for [ACCalculator] object
 */
interface CalculatorResponseHandler: BaseResponseHandler {
    fun onCalculationReceived(calculator: ACCalculator?)
}
