/*
 * Holds one saved Crosslate game's progress as a Room entity row, with pack number and game number
 * together forming the primary key.
 */
package com.melleria.crosswordsheb.model.room.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "crosslates_data", primaryKeys = {"pack_num", "game_num"})
public class CrosslateData {

    @ColumnInfo(name = "pack_num")
    private int packNum;

    @ColumnInfo(name = "game_num")
    private int gameNum;

    // The DAO queries count a game as solved only when this equals exactly 100.
    @ColumnInfo(name = "percentage")
    private float percentage;

    // Stored as nullable text; the DAO binds and reads null as SQL NULL.
    @ColumnInfo(name = "letters_state")
    private String lettersState;

    @ColumnInfo(name = "game_time")
    private long gameTime; //millis

    public CrosslateData(int packNum, int gameNum, float percentage, String lettersState, long gameTime) {
        this.packNum = packNum;
        this.gameNum = gameNum;
        this.percentage = percentage;
        this.lettersState = lettersState;
        this.gameTime = gameTime;
    }

    public int getPackNum() {
        return packNum;
    }

    public int getGameNum() {
        return gameNum;
    }

    public float getPercentage() {
        return percentage;
    }

    public String getLettersState() {
        return lettersState;
    }

    public long getGameTime() {
        return gameTime;
    }
}
