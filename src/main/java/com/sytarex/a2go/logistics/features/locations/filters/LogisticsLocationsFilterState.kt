/*
 * Pairs one filter with an on/off flag and writes it to a Parcel as the filter's name followed by
 * an int.
 */
package com.sytarex.a2go.logistics.features.locations.filters

import android.os.Parcel
import android.os.Parcelable

data class LogisticsLocationsFilterState(val option: LogisticsLocationsFilter, val isEnabled: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Creator reads in this same order, so swapping these two writes would break reading back.
        option.writeToParcel(dest, flags)
        dest.writeInt(if (this.isEnabled) 1 else 0)
    }

    class Creator : Parcelable.Creator<LogisticsLocationsFilterState> {
        override fun createFromParcel(parcel: Parcel): LogisticsLocationsFilterState {
            return LogisticsLocationsFilterState(
                    option = LogisticsLocationsFilter.CREATOR.createFromParcel(parcel),
                    isEnabled = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LogisticsLocationsFilterState?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogisticsLocationsFilterState> = LogisticsLocationsFilterState.Creator()
    }
}
