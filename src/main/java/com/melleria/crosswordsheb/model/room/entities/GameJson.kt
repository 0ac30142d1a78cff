package com.melleria.crosswordsheb.model.room.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.melleria.crosswordsheb.model.enums.GameType
import kotlinx.parcelize.Parcelize

/**
 * Keyed the same way as game_data, so a game's JSON and its progress share a key.
 */
@Entity(
    tableName = "game_json",
    primaryKeys = ["gameType", "packNum", "gameNum"]
)
@Parcelize
data class GameJson(
    @ColumnInfo val gameType: GameType,
    @ColumnInfo val packNum: Int,
    @ColumnInfo val gameNum: Int,
    @ColumnInfo val gameJson: String
) : Parcelable
