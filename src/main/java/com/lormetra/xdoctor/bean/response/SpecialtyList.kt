/*
 * Parcelable item with id, name and a mutable isCheck flag, written and read in one fixed field
 * order.
 */
package com.lormetra.xdoctor.bean.response

import android.os.Parcel
import android.os.Parcelable

data class SpecialtyList(
        val specialtyId: String = "",
        var isCheck: Boolean = false,
        val name: String = ""
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; null strings become empty and any
     * nonzero byte means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(specialtyId)
        // The flag is stored as one byte, 1 or 0.
        parcel.writeByte(if (isCheck) 1 else 0)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpecialtyList> {
        override fun createFromParcel(parcel: Parcel): SpecialtyList {
            return SpecialtyList(parcel)
        }

        override fun newArray(size: Int): Array<SpecialtyList?> {
            return arrayOfNulls(size)
        }
    }

}
