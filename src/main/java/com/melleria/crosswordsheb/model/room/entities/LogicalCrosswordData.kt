package com.melleria.crosswordsheb.model.room.entities

import androidx.room.Entity

@Entity(
    tableName = "logical_crossword_data",
    primaryKeys = ["id", "packNum", "gameNum"]
)
/**
 * Not Parcelable. The typedLetters map needs a Room type converter to be stored.
 */
data class LogicalCrosswordData(
    val id: String,
    val packNum: Int,
    val gameNum: Int,
    val percentage: Float,
    val typedLetters: Map<Int, String>,
    val gameTime: Long
)
