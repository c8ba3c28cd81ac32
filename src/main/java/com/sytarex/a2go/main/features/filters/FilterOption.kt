/*
 * Lists every filter choice, pairing a string key with a string resource id for its on-screen
 * title. The entries fall into three groups: availability flags, payment types and time periods.
 */
package com.sytarex.a2go.main.features.filters

import androidx.annotation.StringRes

import com.sytarex.a2go.R

import java.io.Serializable

/**
 * A key does not always match the constant name, so code that looks options up by key must use
 * key, not name.
 */
enum class FilterOption(val key: String, @StringRes val titleResource: Int) : Serializable {
  FreeParkingOnly("freeParkingFilter", R.string.filter_option_free_parking_title),
  HideEmpty("noEmptyLocationsFilter", R.string.filter_option_hide_empty_locations_title),
  ChargedCars("chargedCarsOnly", R.string.filter_option_charged_cars_only_title),
  Chargers("chargers", R.string.filter_option_chargers_only_title),
  PaymentPersonal(
      "Personal",
      R.string.filter_option_personal
  ),
  PaymentBusiness(
      "Business",
      R.string.filter_option_business
  ),
  /**
   * The credit card option's key is "Braintree", not a card-related word.
   */
  PaymentCreditCard(
      "Braintree",
      R.string.filter_option_credit_card
  ),
  PeriodThisWeek("PeriodThisWeek", R.string.filter_option_this_week),
  PeriodThisMonth("PeriodThisMonth", R.string.filter_option_this_month),
  PeriodLastMonth(
      "PeriodLastMonth",
      R.string.filter_option_last_month
  ),
  PeriodLastThreeMonths(
      "PeriodLast3Months",
      R.string.filter_option_last_three_months
  ),
  PeriodLastSixMonths(
      "PeriodLast6Months",
      R.string.filter_option_last_six_months
  ),
  /**
   * The key here is "Period12Months", unlike the "PeriodLastN" pattern of the entries just above.
   */
  PeriodLastTwelveMonths(
      "Period12Months",
      R.string.filter_option_last_twelve_months
  ),
}
