/*
 * Holds the optional title, message, image reference, link and auto-open flag for the finished
 * dialog. It is parcelled as five strings followed by an encoded Boolean, and CREATOR decodes them
 * in the same order.
 */
package com.melleria.crosswordsheb.model.game

import android.os.Parcel
import android.os.Parcelable

data class FinishedDialogParams(var title: String? = null, var message: String? = null, var imageRef: String? = null, var linkUrl: String? = null, var linkText: String? = null, var linkAutoOpen: Boolean? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FinishedDialogParams> {
            override fun createFromParcel(parcel: Parcel): FinishedDialogParams {
                // The first readInt is the presence flag and the second is the value, so true is
                // read back from 1,1 and null from a single 0.
                return parcel.let { FinishedDialogParams(it.readString(), it.readString(), it.readString(), it.readString(), it.readString(), if (it.readInt() == 0) null else it.readInt() != 0) }
            }

            override fun newArray(size: Int): Array<FinishedDialogParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(imageRef)
        parcel.writeString(linkUrl)
        parcel.writeString(linkText)
        // Presence flag, followed by the value only when present
        val linkAutoOpen = linkAutoOpen
        if (linkAutoOpen == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (linkAutoOpen) 1 else 0)
        }
    }
}
