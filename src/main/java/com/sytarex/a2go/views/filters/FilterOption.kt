/*
 * Each selectable filter is paired with the string key the code stores for it and the string
 * resource shown as its label. The history screen groups the payment and period options. Payment
 * keys go into a set of strings, while a period is kept as the enum value itself.
 */
package com.sytarex.a2go.views.filters

import com.sytarex.a2go.R
import java.io.Serializable

/**
 * Being Serializable lets a value be put into an Intent or Bundle as a serializable extra.
 */
enum class FilterOption(val key: String, val titleResource: Int): Serializable {
	FreeParkingOnly("freeParkingFilter", R.string.filter_option_free_parking_title),
	HideEmpty("noEmptyLocationsFilter", R.string.filter_option_hide_empty_locations_title),
	ChargedCars("chargedCarsOnly", R.string.filter_option_charged_cars_only_title),
	PaymentPersonal("Personal", R.string.filter_option_personal),
	PaymentBusiness("Business", R.string.filter_option_business),
	PaymentCreditCard("Braintree", R.string.filter_option_credit_card),
	PeriodThisWeek("PeriodThisWeek", R.string.filter_option_this_week),
	PeriodThisMonth("PeriodThisMonth", R.string.filter_option_this_month),
	PeriodLastMonth("PeriodLastMonth", R.string.filter_option_last_month),
	PeriodLastThreeMonths("PeriodLast3Months", R.string.filter_option_last_three_months),
	PeriodLastSixMonths("PeriodLast6Months", R.string.filter_option_last_six_months),
	PeriodLastTwelveMonths("Period12Months", R.string.filter_option_last_twelve_months)
}
