/*
 * Process-wide singleton holding the current history filter selection and turning it into request
 * values. selectedFiltersString gives a JSON map of selected car model ids and payment keys.
 * periodFrom and periodTo give key-value pairs whose timestamps are epoch millisecond strings,
 * recomputed from the current clock on every read. The filters fragment mutates the selection and
 * raises the changed flags, and reset returns everything to the unfiltered state.
 */
package com.sytarex.a2go.main.features.filters.history

import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.features.filters.FilterOption
import java.util.Calendar
import kotlin.math.abs

object ACHistoryFiltersManager {

    /**
     * All three are set to one value by the filters fragment and cleared by reset.
     */
    var filtersChangedStatistics: Boolean = false
    var filtersChangedTransactions: Boolean = false
    var filtersChangedListHistory: Boolean = false

    var areFiltersApplied: Boolean
        get() {
            // True when any selection exists; for example, a period alone with no vehicles or
            // payments gives true.
            return selectedCarModels.isNotEmpty() ||
                    selectedPeriod != null ||
                    selectedTypeOfPayments.isNotEmpty()
        }
        set(value) {
            areFiltersAppliedStored = value
        }
    private var areFiltersAppliedStored: Boolean = false

    /**
     * reset assigns fresh lists, so a reference taken to the old list before reset keeps its old
     * contents.
     */
    var selectedCarModels = arrayListOf<String>()
    /**
     * Holds at most one period; null means all time.
     */
    var selectedPeriod: FilterOption? = null
    var selectedTypeOfPayments = arrayListOf<String>()

    fun isCarModelEnabled(carModelID: String): Boolean {
        return selectedCarModels.contains(carModelID)
    }

    fun isPaymentTypeEnabled(paymentKey: String): Boolean {
        return selectedTypeOfPayments.contains(paymentKey)
    }

    fun reset() {
        selectedCarModels = arrayListOf()
        selectedPeriod = null
        selectedTypeOfPayments = arrayListOf()
        filtersChangedStatistics = false
        filtersChangedTransactions = false
        filtersChangedListHistory = false
        areFiltersApplied = false
    }

    var selectedFiltersString: String? = null
        set(value) {
            field = value
        }
        get() {
            // For example, one car model and one payment key give
            // {"carModelID":[id],"paymentMethodType":[key]}. The period is not included here,
            // since it goes through periodFrom and periodTo. The result is null when nothing is
            // selected, and key order follows HashMap.
            val result = hashMapOf<String, Any>()

            if (selectedCarModels.isNotEmpty()) {
                result["carModelID"] = selectedCarModels
            }

            if (selectedTypeOfPayments.isNotEmpty()) {
                result["paymentMethodType"] = selectedTypeOfPayments
            }

            return if (result.isNotEmpty()) {
                gson.toJson(result)
            } else {
                null
            }
        }

    private var periodFromStored: Pair<String, String> = "period" to "allTime"
    var periodFrom: Pair<String, String>
        get() {
            // With no period the pair is ("period", "allTime") instead of a timestamp.
            return if (selectedPeriod != null) {
                "periodFrom" to fromTimeStamp
            } else {
                "period" to "allTime"
            }
        }
        set(value) {
            periodFromStored = value
        }

    // Start of the selected period, computed from the current time on each read
    private var fromTimeStamp = Calendar.getInstance().timeInMillis.toString()
        get() {
            // A fresh calendar on each read, in the default time zone and locale.
            val calendar = Calendar.getInstance()

            when (selectedPeriod) {
                FilterOption.PeriodThisWeek -> {
                    // Moves to the locale's first day of the week.
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                }

                FilterOption.PeriodThisMonth -> {
                    calendar.set(Calendar.DAY_OF_MONTH, 1)
                }

                FilterOption.PeriodLastMonth -> {
                    // From the 15th of month M, last month gives day 1 of M-1. Last three months
                    // gives day 1 of M-3, wrapping into the previous year when needed.
                    setCalendarMonths(calendar, 1)
                }

                FilterOption.PeriodLastThreeMonths -> {
                    setCalendarMonths(calendar, 3)
                }

                FilterOption.PeriodLastSixMonths -> {
                    setCalendarMonths(calendar, 6)
                }

                FilterOption.PeriodLastTwelveMonths -> {
                    setCalendarMonths(calendar, 12)
                }

                else -> {}
            }
            // Every option is truncated to 00:00:00.000; with no period this is today at midnight.
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis.toString()
        }

    /**
     * Computed from the current time on each read.
     */
    private val todayTimeStamp: String
        get() = Calendar.getInstance().timeInMillis.toString()

    private fun setCalendarMonths(calendar: Calendar, months: Int) {
        // abs makes the shift always go backward whatever the sign of months.
        calendar.add(Calendar.MONTH, -abs(months))
        calendar.set(Calendar.DAY_OF_MONTH, 1)
    }

    private val lastDayOfPreviousMonthTimeStamp: String
        get() {
            // Moves back one month, then uses getActualMaximum to set its last day (28 to 31) and
            // 23:59:59.999, giving the final millisecond of the previous month.
            val calendar = Calendar.getInstance().apply {
                add(Calendar.MONTH, -1)
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                set(Calendar.HOUR_OF_DAY, getActualMaximum(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, getActualMaximum(Calendar.MINUTE))
                set(Calendar.SECOND, getActualMaximum(Calendar.SECOND))
                set(Calendar.MILLISECOND, getActualMaximum(Calendar.MILLISECOND))
            }
            return calendar.timeInMillis.toString()
        }

    private var periodToStored: Pair<String, String> = "period" to "allTime"
    var periodTo: Pair<String, String>
        get() {
            return if (selectedPeriod != null) {
                // This week and this month end now; month-based periods end at the close of the
                // previous month. So last three months from month M spans day 1 of M-3 through the
                // end of M-1, excluding M.
                when (selectedPeriod) {
                    FilterOption.PeriodThisWeek, FilterOption.PeriodThisMonth -> {
                        "periodTo" to todayTimeStamp
                    }

                    else -> {
                        "periodTo" to lastDayOfPreviousMonthTimeStamp
                    }
                }
            } else {
                "period" to "allTime"
            }
        }
        set(value) {
            periodToStored = value
        }
}
