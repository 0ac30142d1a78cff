/*
 * Stores the downloaded JSON for each game under the same game type, pack and game number key used
 * for progress. Inserts that hit an existing key are ignored, so the stored copy is never
 * overwritten. findDownloadedGames tells which games of a pack are already stored, and
 * deleteGameJson removes a chosen set of them.
 */
package com.melleria.crosswordsheb.model.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.entities.GameJson

@Dao
interface GameJsonDao {

    @Query("SELECT game_json FROM games_jsons where game_type = :gameType and pack_num = :packNum and game_num = :gameNum limit 1")
    fun getGameJson(gameType: GameType, packNum: Int, gameNum: Int): String?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(gameJson: GameJson): Long

    /**
     * Only games whose numbers are in gameNums are removed; other games in the same pack stay.
     */
    @Query("DELETE FROM games_jsons where game_type = :gameType and pack_num = :packNum and game_num IN (:gameNums)")
    fun deleteGameJson(gameType: GameType, packNum: Int, gameNums: Set<Int>)

    @Query("SELECT game_num FROM games_jsons where game_type = :gameType and pack_num = :packNum")
    fun findDownloadedGames(gameType: GameType, packNum: Int): List<Int>

}
