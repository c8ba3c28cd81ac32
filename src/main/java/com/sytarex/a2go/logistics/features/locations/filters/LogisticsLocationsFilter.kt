/*
 * Enum of three location filters, each pairing a string key with a title string resource. It is
 * Parcelable by hand: writeToParcel stores only the constant's name, and the nested Creator,
 * exposed as CREATOR, reads that name back.
 */
package com.sytarex.a2go.logistics.features.locations.filters

import android.os.Parcel
import android.os.Parcelable
import com.sytarex.a2go.R

enum class LogisticsLocationsFilter(val key: String, val titleResource: Int) : Parcelable {
    FullOnly("fullLocationsFilter", R.string.logistics_filter_full_only),
    EmptyOnly("emptyLocationsFilter", R.string.logistics_filter_empty_only),
    WithChargers("chargers", R.string.logistics_filter_chargers);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    class Creator : Parcelable.Creator<LogisticsLocationsFilter> {
        override fun createFromParcel(parcel: Parcel): LogisticsLocationsFilter {
            // Throws if the string read is null or does not exactly match a constant name.
            return LogisticsLocationsFilter.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LogisticsLocationsFilter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogisticsLocationsFilter> = LogisticsLocationsFilter.Creator()
    }
}
