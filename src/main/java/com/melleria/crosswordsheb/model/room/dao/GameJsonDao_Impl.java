/*
 * Stores the downloaded JSON of each puzzle in the games_jsons table, keyed by game type, pack
 * number and game number. insert adds a JSON inside a transaction; getGameJson and
 * findDownloadedGames read one JSON, or the game numbers present for a pack; and deleteGameJson
 * removes a chosen set of games from one pack. Game types are stored as their constant names
 * through the private converter.
 */
package com.melleria.crosswordsheb.model.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melleria.crosswordsheb.model.enums.GameType;
import com.melleria.crosswordsheb.model.room.entities.GameJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameJsonDao_Impl implements GameJsonDao {
  private final RoomDatabase __db;

  // Prepared once and reused by insert; binds the four GameJson fields in column order.
  private final EntityInsertionAdapter<GameJson> __insertionAdapterOfGameJson;

  public GameJsonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGameJson = new EntityInsertionAdapter<GameJson>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE keeps a JSON already stored for the same game; the insert then returns -1.
        return "INSERT OR IGNORE INTO `games_jsons` (`game_type`,`pack_num`,`game_num`,`game_json`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GameJson value) {
        stmt.bindString(1, __gameTypeToString(value.getGameType()));
        stmt.bindLong(2, value.getPackNum());
        stmt.bindLong(3, value.getGameNum());
        stmt.bindString(4, value.getGameJson());
      }
    };
  }

  @Override
  public long insert(GameJson gameJson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Commits only after the insert returns; an exception skips setTransactionSuccessful, so
      // endTransaction rolls the transaction back.
      final long _result = __insertionAdapterOfGameJson.insertAndReturnId(gameJson);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getGameJson(GameType gameType, int packNum, int gameNum) {
    final String _sql = "SELECT game_json FROM games_jsons WHERE game_type == (?) AND pack_num = (?) AND game_num = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, __gameTypeToString(gameType));
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNum);
    _argIndex = 3;
    _statement.bindLong(_argIndex, gameNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Returns null both when no row matches and when the stored JSON is null, so callers see a
      // missing download and a null column alike.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> findDownloadedGames(GameType gameType, int packNum) {
    // There is no ORDER BY, so the game numbers come back in whatever order SQLite returns them.
    final String _sql = "SELECT game_num from games_jsons WHERE game_type == (?) AND pack_num = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, __gameTypeToString(gameType));
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count so the list does not grow while it fills.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        _item = _cursor.getInt(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteGameJson(GameType gameType, int packNum, Set<Integer> gameNums) {
    __db.assertNotSuspendingTransaction();
    // The SQL is rebuilt on each call because the IN list needs one placeholder per entry of
    // gameNums, so it cannot be a single shared prepared statement.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM games_jsons WHERE game_type == (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND pack_num = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND game_num IN (");
    final int _inputSize = gameNums.size();
    // For gameNums {4, 7} this appends "?,?", and the loop below binds 4 at index 3 and 7 at index
    // 4, following the set's iteration order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindString(_argIndex, __gameTypeToString(gameType));
    _argIndex = 2;
    _stmt.bindLong(_argIndex, packNum);
    _argIndex = 3;
    for (Integer _item : gameNums) {
      // A null element in gameNums throws NullPointerException on intValue before any delete runs.
      _stmt.bindLong(_argIndex, _item.intValue());
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  // Returns the same strings as the converter in GameDataDao_Impl, so both tables spell each game
  // type alike; a null argument throws NullPointerException from the enum switch.
  private String __gameTypeToString(GameType _value) {
    switch (_value) {
      case Crossword: return "Crossword";
      case Crosslate: return "Crosslate";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }
}
