package com.melleria.crosswordsheb.model.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordJson

@Dao
interface LogicalCrosswordJsonDao {

    /**
     * The id column holds the logical pack id and is matched together with packNum and gameNum.
     */
    @Query("SELECT json FROM logical_crossword_json where id = :logicalPackId and packNum = :packNum and gameNum = :gameNum limit 1")
    fun getGameJson(logicalPackId: String, packNum: Int, gameNum: Int): String?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(logicalCrosswordJson: LogicalCrosswordJson): Long

    /**
     * Rows outside gameNums stay, and so does every row of another pack or id.
     */
    @Query("DELETE FROM logical_crossword_json where id = :logicalPackId and packNum = :packNum and gameNum IN (:gameNums)")
    fun deleteGameJson(logicalPackId: String, packNum: Int, gameNums: Set<Int>)

    @Query("SELECT gameNum FROM logical_crossword_json where id = :logicalPackId and packNum = :packNum")
    fun findDownloadedGames(logicalPackId: String, packNum: Int): List<Int>

}
