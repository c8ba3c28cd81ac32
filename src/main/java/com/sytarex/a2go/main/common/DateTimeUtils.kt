package com.sytarex.a2go.main.common

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Functions for converting between UTC date string and [LocalDateTime] objects.
 */
object DateTimeUtils {

    /**
     * Parses datetime string in UTC zone e.g. (2021-04-01T09:25:50Z) to LocalDateTime object
     * */
    fun toLocalDateTime(utcDateString: String): LocalDateTime {
        // The input must be an ISO-8601 instant, or parsing throws DateTimeParseException. The
        // result holds UTC wall time with no zone.
        return Instant.parse(utcDateString).atOffset(ZoneOffset.UTC).toLocalDateTime()
    }

    /**
     * Converts [dateTime] to Utc string representation e.g.(2021-04-01T09:25:50.328Z)
     * */
    fun toUtcString(dateTime: LocalDateTime): String {
        // OffsetDateTime drops zero seconds, so 09:25:00 gives "2021-04-01T09:25Z".
        return dateTime.atOffset(ZoneOffset.UTC).toString()
    }

}
