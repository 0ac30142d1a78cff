package com.melleria.crosswordsheb.model.room.entities

import android.os.Parcelable
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

/**
 * Keyed like logical_crossword_data, with id holding the logical pack id.
 */
@Entity(
    tableName = "logical_crossword_json",
    primaryKeys = ["id", "packNum", "gameNum"]
)
@Parcelize
data class LogicalCrosswordJson (
    val id: String,
    val packNum: Int,
    val gameNum: Int,
    val json: String
) : Parcelable
