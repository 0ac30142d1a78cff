/*
 * Defines one games_data row holding a single game's saved state: its percentage, its letter state
 * as a string and its play time. The three key columns allow only one row per game. Parcelable
 * lets a row be passed between Android components.
 */
package com.melleria.crosswordsheb.model.room.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.melleria.crosswordsheb.model.enums.GameType
import kotlinx.parcelize.Parcelize

@Entity(
    tableName = "games_data",
    primaryKeys = ["game_type", "pack_num", "game_num"]
)
@Parcelize
data class GameData(
    @ColumnInfo(name = "game_type") val gameType: GameType,
    @ColumnInfo(name = "pack_num") val packNum: Int,
    @ColumnInfo(name = "game_num") val gameNum: Int,
    @ColumnInfo val percentage: Float,
    @ColumnInfo(name = "letters_state") val lettersState: String,
    @ColumnInfo(name = "game_time") val gameTime: Long
) : Parcelable
