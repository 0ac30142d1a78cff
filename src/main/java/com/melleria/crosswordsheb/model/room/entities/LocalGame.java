/*
 * Room entity for one stored game: a row of local_games_table with a string key, a language code,
 * pack and game numbers, and the game itself as JSON text. The constructor sets every field and
 * getters read them back; nothing in this class changes a field after construction.
 */
package com.melleria.crosswordsheb.model.room.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "local_games_table")
public class LocalGame {
    /**
     * Key text is built by LocalGameRepository as "he_<pack>_<game>", so pack 3, game 7 becomes
     * "he_3_7" and a second save for the same pair targets the same key.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    private String id;
    @ColumnInfo(name = "lang")
    private String lang;
    @ColumnInfo(name = "pack_num")
    private int packNum;
    @ColumnInfo(name = "game_num")
    private int gameNum;
    @ColumnInfo(name = "gameJson")
    private String gameJson;

    public LocalGame(String id, String lang, int packNum, int gameNum, String gameJson) {
        this.id = id;
        this.lang = lang;
        this.packNum = packNum;
        this.gameNum = gameNum;
        this.gameJson = gameJson;
    }

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public int getPackNum() {
        return packNum;
    }

    public int getGameNum() {
        return gameNum;
    }

    public String getGameJson() {
        return gameJson;
    }
}
