/*
 * Describes a group of packs that all hold the same number of games, addressed by 1-based pack and
 * game numbers, and can be passed between Android components as a Parcelable; writeToParcel and
 * CREATOR must read and write the fields in the same order.
 */
package com.melleria.crosswordsheb.model.packs

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.melleria.crosswordsheb.R

data class LogicalPacksGroup(val id: String, val title: String, val author: String, val packs: Int, val gamesPerPack: Int) : Parcelable {

    val totalCount get() = packs * gamesPerPack

    /**
     * Returns the game after (packNum, gameNum), moving to game 1 of the next pack at a pack's
     * end; with packs = 3 and gamesPerPack = 10, (1, 4) gives (1, 5), (2, 10) gives (3, 1) and (3,
     * 10) gives null.
     */
    fun calculateNextGameInGroup(packNum: Int, gameNum: Int): Pair<Int, Int>? {
        return when {
            packNum == packs -> {
                if (gameNum == gamesPerPack) {
                    null
                }
                else {
                    Pair(packNum, gameNum + 1)
                }
            }
            gameNum == gamesPerPack -> {
                Pair(packNum + 1, 1)
            }
            else -> {
                Pair(packNum, gameNum + 1)
            }
        }
    }

    fun getGroupHeader(resources: Resources): String {
        return if (author == title) {
            title
        } else {
            resources.getString(R.string.group_name_with_author, title, author)
        }
    }

    /**
     * Fields are written in constructor order, which is the order createFromParcel reads them
     * back, so any change must be made in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(author)
        parcel.writeInt(packs)
        parcel.writeInt(gamesPerPack)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Piecewise linear in packNum: 1 gives 0, 5 gives 20, 6 gives 25, 10 gives 53 and 11 gives 70.
     */
    fun getUnlock(packNum: Int): Int {
        return when {
            packNum > 10 -> {
                (packNum - 10) * 10 + 60
            }
            packNum > 5 -> {
                (packNum - 6) * 7 + 25
            }
            else -> {
                (packNum - 1) * 5
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LogicalPacksGroup> {
            override fun createFromParcel(parcel: Parcel): LogicalPacksGroup {
                return LogicalPacksGroup(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<LogicalPacksGroup?> {
                return arrayOfNulls(size)
            }
        }
    }
}
