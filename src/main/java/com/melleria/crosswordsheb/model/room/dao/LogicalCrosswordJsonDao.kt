/*
 * Stores logical crossword JSON under a logical pack id, pack number and game number. Ignored
 * inserts keep the first copy of each game. The find and delete queries work on one pack at a
 * time.
 */
package com.melleria.crosswordsheb.model.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordJson

@Dao
interface LogicalCrosswordJsonDao {

    @Query("SELECT json FROM logical_crosswords_jsons where id = :logicalPackId and pack_num = :packNum and game_num = :gameNum limit 1")
    fun getGameJson(logicalPackId: String, packNum: Int, gameNum: Int): String?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(logicalCrosswordJson: LogicalCrosswordJson): Long

    @Query("DELETE FROM logical_crosswords_jsons where id = :logicalPackId and pack_num = :packNum and game_num IN (:gameNums)")
    fun deleteGameJson(logicalPackId: String, packNum: Int, gameNums: Set<Int>)

    /**
     * Lists the game numbers already stored for the pack, in no set order because the query has no
     * ORDER BY.
     */
    @Query("SELECT game_num FROM logical_crosswords_jsons where id = :logicalPackId and pack_num = :packNum")
    fun findDownloadedGames(logicalPackId: String, packNum: Int): List<Int>

}
