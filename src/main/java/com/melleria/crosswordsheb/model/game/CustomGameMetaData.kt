/*
 * Carries a custom game's Firestore id, path, optional title and finished-dialog settings, built
 * either from a Firestore document or from a Parcel. writeToParcel and CREATOR must keep the same
 * field order so the object can be restored after being passed between Android components.
 */
package com.melleria.crosswordsheb.model.game

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.firestore.DocumentSnapshot

data class CustomGameMetaData(var id: String, var path: String, var title: String?, var finishedDialogParams: FinishedDialogParams) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomGameMetaData> {
            override fun createFromParcel(parcel: Parcel): CustomGameMetaData {
                // Reads in writeToParcel's order: id, path and title, then the nested
                // FinishedDialogParams from the same parcel position. A null id or path throws
                // here.
                return parcel.let { CustomGameMetaData(it.readString()!!, it.readString()!!, it.readString(), FinishedDialogParams.CREATOR.createFromParcel(parcel)) }
            }

            override fun newArray(size: Int): Array<CustomGameMetaData?> = arrayOfNulls(size)
        }

        fun fromDocumentSnapshot(snapshot: DocumentSnapshot): CustomGameMetaData {
            // A missing path throws NullPointerException. Every other field, including each dotted
            // finished_dialog subfield of the nested map, becomes null when absent.
            return CustomGameMetaData(snapshot.id, snapshot["path", String::class.java]!!, snapshot["title", String::class.java], FinishedDialogParams(snapshot["finished_dialog.title", String::class.java], snapshot["finished_dialog.message", String::class.java], snapshot["finished_dialog.imageRef", String::class.java], snapshot["finished_dialog.linkUrl", String::class.java], snapshot["finished_dialog.linkText", String::class.java], snapshot["finished_dialog.linkAutoOpen", Boolean::class.java]))
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(path)
        parcel.writeString(title)
        finishedDialogParams.writeToParcel(parcel, flags)
    }
}
