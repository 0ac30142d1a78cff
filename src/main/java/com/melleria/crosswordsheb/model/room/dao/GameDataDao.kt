/*
 * Reads and writes per-game progress in games_data, keyed by game type, pack number and game
 * number. Saving goes through upsert, which runs the IGNORE insert and then, only on conflict, the
 * update, all in one transaction. The count queries treat a percentage of exactly 100 as solved.
 * resetPacks deletes only the unfinished rows, so the solved counts stay the same after a reset.
 */
package com.melleria.crosswordsheb.model.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.MapInfo
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.entities.GameData

@Dao
interface GameDataDao {

    /**
     * The three columns form the primary key, so at most one row matches; the result is null when
     * no progress has been saved.
     */
    @Query("SELECT * FROM games_data where game_type = :gameType and pack_num = :packNum and game_num = :gameNum limit 1")
    fun getGameData(gameType: GameType, packNum: Int, gameNum: Int): GameData?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(gameData: GameData): Long

    @Update
    fun update(gameData: GameData)

    // Insert is ignored on conflict (returns -1), so fall back to updating the existing row
    @Transaction
    fun upsert(gameData: GameData) {
        val id: Long = insert(gameData)
        if (id == -1L) {
            update(gameData)
        }
    }

    @Query("SELECT percentage from games_data where game_type = :gameType and pack_num = :packNum and game_num = :gameNum limit 1")
    fun getGamePercentage(gameType: GameType, packNum: Int, gameNum: Int): Float

    @Query("SELECT count(*) from games_data where game_type = :gameType and percentage = 100")
    fun getGamesSolvedCount(gameType: GameType): Int

    @Query("SELECT count(*) from games_data where game_type = :gameType and pack_num = :packNum and percentage = 100")
    fun getGamesSolvedInPack(gameType: GameType, packNum: Int): Int

    /**
     * Each solved row is counted under its pack; for example, solved games in packs 1, 1 and 3
     * give {1=2, 3=1}. Packs with no solved game are left out of the map.
     */
    @Query("SELECT pack_num, count(game_num) as count from games_data where game_type = :gameType and percentage = 100 group by pack_num order by pack_num")
    @MapInfo(keyColumn = "pack_num", valueColumn = "count")
    fun getPacksAndGamesSolved(gameType: GameType): Map<Int, Int>

    /**
     * Rows at 100 are kept, so both the solved games and the counts drawn from them survive the
     * reset.
     */
    @Query("Delete from games_data where game_type = :gameType and percentage < 100")
    fun resetPacks(gameType: GameType)
}
