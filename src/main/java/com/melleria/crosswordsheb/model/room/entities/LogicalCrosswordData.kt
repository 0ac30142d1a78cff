/*
 * Defines one saved row of logical crossword progress. typed_letters is a Map, which Room stores
 * through a type converter; MapTypeConverter handles Map<Int, String> as JSON.
 */
package com.melleria.crosswordsheb.model.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "logical_crosswords_data",
    primaryKeys = ["id", "pack_num", "game_num"]
)
data class LogicalCrosswordData(
    val id: String,
    @ColumnInfo(name = "pack_num") val packNum: Int,
    @ColumnInfo(name = "game_num") val gameNum: Int,
    val percentage: Float,
    @ColumnInfo(name = "typed_letters") val typedLetters: Map<Int, String>,
    @ColumnInfo(name = "game_time") val gameTime: Long
)
