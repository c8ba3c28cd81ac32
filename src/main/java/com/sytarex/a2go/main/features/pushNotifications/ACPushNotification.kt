/*
 * Parses a push data map into title, body, type, source, service and payload. It uses Infobip
 * parsing when the map has the org_ib_d key and flat keys otherwise. @Parcelize parcels only the
 * data map, so an unparceled copy runs init again and re-derives every field.
 */
package com.sytarex.a2go.main.features.pushNotifications

import android.os.Parcelable

import com.sytarex.a2go.main.common.gson
import com.google.gson.JsonObject

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
class ACPushNotification(private val data: Map<String, String>) : Parcelable {

    val isSourceAdmin
        get() = source == "admin"

    var title: String? = null
    var body: String? = null
    var type: Type? = null
    var source: String? = null
    var service: String? = null
    var payload: Payload? = null

    init {
        if (data.containsKey("org_ib_d")) {
            parseInfoBipNotification(data)
        } else {
            parseAvant2GoNotification(data)
        }
    }

    private fun parseAvant2GoNotification(data: Map<String, String>) {

        body = data["body"]
        type = try {
            // valueOf is case sensitive and throws for names outside the enum, e.g.
            // "ReservationCompleted", which the catch turns into null.
            data["type"]?.let { Type.valueOf(it) }
        } catch (e: Exception) {
            // do nothing
            null
        }
        title = data["title"]
        source = data["source"]
        service = data["service"]
        // Always set here, even without a payload key; in that case reservationHistoryID stays
        // null.
        payload = Payload(data["payload"])
    }

    private fun parseInfoBipNotification(data: Map<String, String>) {
        // Infobip messages set only body and title. Type, source, service and payload stay null,
        // so isSourceAdmin is false.
        val json = data["org_ib_d"]
        val jsonObject = gson.fromJson(json, JsonObject::class.java)
        body = jsonObject["text"].asString
        title = jsonObject.getAsJsonObject("notification")["title"].asString
    }

    enum class Type {
        reservationCompleted, reservationNoShow
    }

    class Payload(payloadJson: String? = null) {
        var reservationHistoryID: String? = null

        init {
            if (payloadJson != null) {
                // A payload that is not valid JSON or lacks reservationHistoryID leaves it null.
                reservationHistoryID = try {
                    JSONObject(payloadJson).getString(key_reservationHistoryID)
                } catch (e: Exception) {
                    null
                }
            }
        }

        companion object {
            private const val key_reservationHistoryID = "reservationHistoryID"
        }
    }
}
