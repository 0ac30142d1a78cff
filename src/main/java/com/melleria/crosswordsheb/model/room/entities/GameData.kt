package com.melleria.crosswordsheb.model.room.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.melleria.crosswordsheb.model.enums.GameType
import kotlinx.parcelize.Parcelize

/**
 * One row per game, so progress for a game is replaced on save and never duplicated.
 */
@Entity(
    tableName = "game_data",
    primaryKeys = ["gameType", "packNum", "gameNum"]
)
/**
 * Parcelable, so a game's state can be passed between Android components.
 */
@Parcelize
data class GameData(
    @ColumnInfo val gameType: GameType,
    @ColumnInfo val packNum: Int,
    @ColumnInfo val gameNum: Int,
    @ColumnInfo val percentage: Float,
    @ColumnInfo val lettersState: String,
    @ColumnInfo val gameTime: Long
) : Parcelable
