/*
 * Holds the display and timing details of a tournament so they can be passed between components as
 * a Parcelable. The constructor reads eleven strings from the parcel in exactly the order
 * writeToParcel writes them. Adding or reordering a field must therefore change both places
 * together.
 */
package com.melleria.crosswordsheb.model.tournaments

import android.os.Parcel
import android.os.Parcelable

class TournamentInfo(parcel: Parcel) : Parcelable {
    /**
     * The cast throws if the parcel holds a null string at this position.
     */
    var title: String = parcel.readString() as String
    var subTitle: String = parcel.readString() as String
    /**
     * Bullets are sent as one ';'-joined string, so a bullet that contains ';' comes back as two.
     * A null string gives an empty list.
     */
    var bullets: List<String> = parcel.readString()?.split(";") ?: listOf()
    var prizeName: String = parcel.readString() as String
    var startTime: String = parcel.readString() as String
    var endTime: String = parcel.readString() as String
    /**
     * Booleans are sent as text, and valueOf gives true only for "true" in any case, so null or
     * other text reads as false.
     */
    var didStart: Boolean = java.lang.Boolean.valueOf(parcel.readString())
    var didFinish: Boolean = java.lang.Boolean.valueOf(parcel.readString())
    var imagePath: String = parcel.readString() as String
    var leaderboardName: String = parcel.readString() as String
    var termsUrl: String = parcel.readString() as String

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(bullets.joinToString(";"))
        out.writeString(prizeName)
        out.writeString(startTime)
        out.writeString(endTime)
        out.writeString(didStart.toString())
        out.writeString(didFinish.toString())
        out.writeString(imagePath)
        out.writeString(leaderboardName)
        out.writeString(termsUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TournamentInfo> {
        override fun createFromParcel(parcel: Parcel) = TournamentInfo(parcel)
        override fun newArray(size: Int): Array<TournamentInfo?> = arrayOfNulls(size)
    }
}
