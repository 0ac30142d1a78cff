/*
 * Defines one stored logical crossword game whose json text is the value
 * LogicalCrosswordJsonDao.getGameJson returns. Being Parcelable, a row can be passed between
 * Android components.
 */
package com.melleria.crosswordsheb.model.room.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

/**
 * Keyed like logical_crosswords_data, with id holding the logical pack id.
 */
@Entity(
    tableName = "logical_crosswords_jsons",
    primaryKeys = ["id", "pack_num", "game_num"]
)
@Parcelize
data class LogicalCrosswordJson (
    val id: String,
    @ColumnInfo(name = "pack_num") val packNum: Int,
    @ColumnInfo(name = "game_num") val gameNum: Int,
    val json: String
) : Parcelable
