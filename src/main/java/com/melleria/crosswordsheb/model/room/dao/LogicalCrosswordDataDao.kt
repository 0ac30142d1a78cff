/*
 * Keeps progress for logical crosswords, keyed by a string id plus pack and game numbers rather
 * than a game type. Room's @Upsert saves a row in one call by inserting or updating on the primary
 * key. The solved queries match a percentage of exactly 100.
 */
package com.melleria.crosswordsheb.model.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordData

@Dao
interface LogicalCrosswordDataDao {

    @Query(
        """SELECT * FROM logical_crosswords_data where id = :id and pack_num = :packNum and game_num = :gameNum limit 1""",
    )
    fun getGameData(id: String, packNum: Int, gameNum: Int): LogicalCrosswordData?

    @Upsert
    fun upsert(logicalCrosswordData: LogicalCrosswordData)

    @Query(
        """SELECT percentage from logical_crosswords_data where id = :id and pack_num = :packNum and game_num = :gameNum limit 1""",
    )
    /**
     * Nullable, so a game with no saved row returns null instead of a number.
     */
    fun getGamePercentage(id: String, packNum: Int, gameNum: Int): Float?

    @Query("SELECT count(*) from logical_crosswords_data where id = :id and percentage = 100")
    fun getGamesSolvedCount(id: String): Int

    @Query("SELECT count(*) from logical_crosswords_data where id = :id and pack_num = :packNum and percentage = 100")
    fun getGamesSolvedInPack(id: String, packNum: Int): Int

    /**
     * This query has no id filter, so it returns solved rows from every logical pack.
     */
    @Query("""SELECT * from logical_crosswords_data where percentage = 100""")
    fun getSolvedGames(): List<LogicalCrosswordData>
}
