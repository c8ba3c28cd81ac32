/*
 * Wraps the FCM data map, gives typed access to its fields and makes it Parcelable. Only the
 * original map is written to a Parcel. createFromParcel runs the same constructor, so type and
 * payload are derived again on the other side. Changes made to the var fields after construction
 * are therefore not carried across.
 */
package com.sytarex.a2go.pushNotifications

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ACPushNotification(private val data: Map<String, String>): Parcelable {

    enum class Type {
        reservationCompleted
    }

    /**
     * Android's JSONObject.getString turns non-string values into text, so
     * {"reservationHistoryID": 42} gives "42".
     */
    class Payload(payloadJson: String? = null) {

        var reservationHistoryID: String? = null

        /**
         * The JSONObject constructor throws on malformed JSON and getString throws when the key is
         * absent; both are caught here. A missing payload leaves reservationHistoryID null.
         */
        init {
            payloadJson?.let {
                try {
                    val jsonObject = JSONObject(it)
                    reservationHistoryID = jsonObject.getString("reservationHistoryID")
                } catch (ex: Exception) {
                    reservationHistoryID = null
                }
            }
        }
    }

    var body: String? = data["body"]
    var type: Type? = null
    var title: String? = data["title"]
    var source: String? = data["source"]
    var service: String? = data["service"]
    /**
     * This is never null: a missing "payload" key yields a Payload whose ID is null.
     */
    var payload: Payload? = Payload(data["payload"])

    /**
     * Type.valueOf is case-sensitive; "reservationCompleted" matches, while "ReservationCompleted"
     * throws and becomes null.
     */
    init {
        type = try {
            data["type"]?.let {
                Type.valueOf(it)
            }
        } catch (ex: Exception) {
            null
        }
    }

    fun isSourceAdmin() = source == "admin"

    /**
     * The match ignores case; for example, service "lyft" matches any value whose toString() is
     * "LYFT" or "Lyft".
     */
    fun isSource(source: NotificationService) = this.service?.toUpperCase() == source.toString().toUpperCase()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The layout is the entry count followed by key/value string pairs, and createFromParcel
        // must read them in exactly this order.
        dest.writeInt(data.size)
        data.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
    }

    companion object CREATOR : Parcelable.Creator<ACPushNotification> {
        override fun createFromParcel(parcel: Parcel):ACPushNotification {
            val size = parcel.readInt()
            val data = mutableMapOf<String, String>()
            (0 until size).forEach {
                // The key is read before the value, as they were written; null strings become
                // empty.
                data[parcel.readString().orEmpty()] = parcel.readString().orEmpty()
            }
            return ACPushNotification(data)
        }

        override fun newArray(size: Int) = arrayOfNulls<ACPushNotification>(size)
    }
}
