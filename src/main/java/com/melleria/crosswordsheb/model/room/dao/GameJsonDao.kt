package com.melleria.crosswordsheb.model.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.entities.GameJson

@Dao
interface GameJsonDao {

    /**
     * Returns null when that game has not been stored.
     */
    @Query("SELECT gameJson FROM game_json where gameType = :gameType and packNum = :packNum and gameNum = :gameNum limit 1")
    fun getGameJson(gameType: GameType, packNum: Int, gameNum: Int): String?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(gameJson: GameJson): Long

    /**
     * An empty gameNums set matches no row and deletes nothing.
     */
    @Query("DELETE FROM game_json where gameType = :gameType and packNum = :packNum and gameNum IN (:gameNums)")
    fun deleteGameJson(gameType: GameType, packNum: Int, gameNums: Set<Int>)

    /**
     * A game counts as downloaded only while its JSON row exists, so deleteGameJson makes it not
     * downloaded.
     */
    @Query("SELECT gameNum FROM game_json where gameType = :gameType and packNum = :packNum")
    fun findDownloadedGames(gameType: GameType, packNum: Int): List<Int>

}
