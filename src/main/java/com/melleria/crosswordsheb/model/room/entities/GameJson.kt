package com.melleria.crosswordsheb.model.room.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.melleria.crosswordsheb.model.enums.GameType
import kotlinx.parcelize.Parcelize

/**
 * Keyed the same way as games_data, so a game's JSON and its progress share a key.
 */
@Entity(
    tableName = "games_jsons",
    primaryKeys = ["game_type", "pack_num", "game_num"]
)
@Parcelize
data class GameJson(
    @ColumnInfo(name = "game_type") val gameType: GameType,
    @ColumnInfo(name = "pack_num") val packNum: Int,
    @ColumnInfo(name = "game_num") val gameNum: Int,
    @ColumnInfo(name = "game_json") val gameJson: String
) : Parcelable
