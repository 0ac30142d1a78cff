/*
 * Declares the Room data-access methods for per-game progress rows in crosslates_data, keyed by
 * pack and game number. It has an insert-or-update write path and read queries for solved counts,
 * one row, and a game's completion percentage.
 */
package com.melleria.crosswordsheb.model.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.melleria.crosswordsheb.model.room.entities.CrosslateData;

@Dao
public interface CrosslateDataDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(CrosslateData crosslateData);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(CrosslateData crosslateData);

    /**
     * The insert ignores a primary-key clash and then returns -1, so a row for a pack/game pair
     * that is already stored is rewritten by update instead. The transaction keeps both steps
     * atomic.
     */
    @Transaction
    default void upsert(CrosslateData crosslateData) {
        long id = insert(crosslateData);
        if (id == -1) {
            update(crosslateData);
        }
    }

    @Query("SELECT Count(*) FROM crosslates_data WHERE percentage == 100")
    int getGamesSolvedCount();

    @Query("SELECT COUNT(*) FROM crosslates_data WHERE pack_num = (:packNum) AND percentage == 100")
    int getGamesSolvedInPack(int packNum);

    @Query("SELECT * FROM crosslates_data WHERE pack_num = (:packNum) AND game_num = (:gameNum)")
    CrosslateData getGameData(int packNum, int gameNum);

    @Query("SELECT percentage FROM crosslates_data WHERE pack_num = (:packNum) AND game_num = (:gameNum)")
    float getGamePercentage(int packNum, int gameNum);

}
