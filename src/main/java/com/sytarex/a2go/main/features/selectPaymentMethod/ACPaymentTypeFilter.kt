/*
 * Makes the payment-type filter an enum that can be passed through a Bundle. Each constant is
 * written to a Parcel by its constant name and is read back by looking that name up.
 */
package com.sytarex.a2go.main.features.selectPaymentMethod

import android.os.Parcel
import android.os.Parcelable

enum class ACPaymentTypeFilter(val value: String) : Parcelable {
    ALL("All"),
    BUSINESS_ONLY("Business"),
    CARD_ONLY("Credit Card");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The constant name is written, not the value string, because createFromParcel resolves it
        // with valueOf.
        dest.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<ACPaymentTypeFilter> {
        override fun createFromParcel(parcel: Parcel): ACPaymentTypeFilter {
            // valueOf throws if the stored name matches no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ACPaymentTypeFilter?> {
            return arrayOfNulls(size)
        }
    }

}
