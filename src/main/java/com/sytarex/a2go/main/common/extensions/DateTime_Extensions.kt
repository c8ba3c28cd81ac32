/*
 * Converts Joda DateTime values to the Ljubljana zone and formats them as short date and time
 * strings.
 */
package com.sytarex.a2go.main.common.extensions

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

val DateTime.withLjubljanaTimeZone get() = withZone(DateTimeZone.forID("Europe/Ljubljana"))

/**
 * Day and month are not zero-padded, so day 5 of month 3 gives "5.3." followed by the year.
 */
val DateTime.dateString get() = String.format("%d.%d.%d", this.dayOfMonth, this.monthOfYear, this.year)

/**
 * Uses the 24-hour hourOfDay with zero padding, so 9:05 gives "09:05".
 */
val DateTime.timeString get() = String.format("%02d:%02d", this.hourOfDay, this.minuteOfHour)

/**
 * This combines the two formats above, for example "5.3.<year>, 09:05".
 */
val DateTime.dateAndTimeString get() =  dateString + ", " + timeString

// The same values in function form; the JVM names keep them apart from the property getters.
@JvmName("withLjubljanaTimeZoneOf") fun DateTime.getWithLjubljanaTimeZone() = withLjubljanaTimeZone

@JvmName("dateStringOf") fun DateTime.getDateString() = dateString

@JvmName("timeStringOf") fun DateTime.getTimeString() = timeString

@JvmName("dateAndTimeStringOf") fun DateTime.getDateAndTimeString() = dateAndTimeString
