/*
 * Gson-mapped contract record whose status and source arrive as raw strings, kept private and
 * turned into enums by getters on every read. Parsing never throws: missing or unrecognised text
 * yields null instead of an error.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Locale

import org.joda.time.DateTime

class ACContract : Serializable {
    @SerializedName("number")
    var number: String? = null

    @SerializedName("dateSigned")
    var dateSigned: DateTime? = null

    /**
     * Raw JSON text; outside code reads it only through source.
     */
    @SerializedName("source")
    private var sourceValue: String? = null

    @SerializedName("status")
    private var statusValue: String? = null

    /**
     * Recomputed on each access, so it always reflects the current statusValue with no cached
     * enum.
     */
    val status: Status?
        get() = Status.Companion.parse(statusValue)

    val source: Source?
        get() = Source.Companion.parse(sourceValue)

    enum class Status {
        Initialized, Created, Successful, Canceled, Failed;

        companion object {
            /**
             * Matching ignores case by lowercasing in the root locale, so "Successful" and
             * "SUCCESSFUL" both give Successful.
             */
            fun parse(value: String?): Status? {
                return when (value?.lowercase(Locale.ROOT)) {
                    "initialized" -> Initialized
                    "created" -> Created
                    "successful" -> Successful
                    "canceled" -> Canceled
                    "failed" -> Failed
                    else -> null
                }
            }
        }
    }

    enum class Source {
        Digital, Handwritten;

        companion object {
            /**
             * The wire value "esignature" maps to Digital, so the enum name differs from the JSON
             * text, and the text "digital" itself gives null.
             */
            fun parse(value: String?): Source? {
                return when (value?.lowercase(Locale.ROOT)) {
                    "esignature" -> Digital
                    "handwritten" -> Handwritten
                    else -> null
                }
            }
        }
    }
}
