/*
 * Persists per-game progress rows in the games_data table, keyed by game type, pack number and
 * game number, each holding a completion percentage, a letters-state string and a play time.
 * Writes go through a prepared insert adapter, a prepared update adapter and a shared delete
 * statement, each run inside its own database transaction. Reads acquire a pooled query, bind
 * their arguments, map the cursor, and release both cursor and query in finally blocks. Game types
 * cross the database boundary only as their constant names, converted by the two private helpers
 * at the end of the class.
 */
package com.melleria.crosswordsheb.model.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melleria.crosswordsheb.model.enums.GameType;
import com.melleria.crosswordsheb.model.room.entities.GameData;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameDataDao_Impl implements GameDataDao {
  private final RoomDatabase __db;

  // Prepared once and reused by insert; binds the six GameData fields in column order.
  private final EntityInsertionAdapter<GameData> __insertionAdapterOfGameData;

  private final EntityDeletionOrUpdateAdapter<GameData> __updateAdapterOfGameData;

  private final SharedSQLiteStatement __preparedStmtOfResetPacks;

  public GameDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGameData = new EntityInsertionAdapter<GameData>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE makes a row that would break a uniqueness constraint be skipped instead of
        // failing, and insertAndReturnId then yields -1 rather than a row id.
        return "INSERT OR IGNORE INTO `games_data` (`game_type`,`pack_num`,`game_num`,`percentage`,`letters_state`,`game_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GameData value) {
        stmt.bindString(1, __gameTypeToString(value.getGameType()));
        stmt.bindLong(2, value.getPackNum());
        stmt.bindLong(3, value.getGameNum());
        stmt.bindDouble(4, value.getPercentage());
        stmt.bindString(5, value.getLettersState());
        stmt.bindLong(6, value.getGameTime());
      }
    };
    this.__updateAdapterOfGameData = new EntityDeletionOrUpdateAdapter<GameData>(__db) {
      @Override
      protected String createQuery() {
        // The WHERE clause matches by game_type, pack_num and game_num, the same values bound into
        // SET, so the key columns are rewritten unchanged and only percentage, letters_state and
        // game_time really change; OR REPLACE removes any row a constraint clash would otherwise
        // block.
        return "UPDATE OR REPLACE `games_data` SET `game_type` = ?,`pack_num` = ?,`game_num` = ?,`percentage` = ?,`letters_state` = ?,`game_time` = ? WHERE `game_type` = ? AND `pack_num` = ? AND `game_num` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GameData value) {
        stmt.bindString(1, __gameTypeToString(value.getGameType()));
        stmt.bindLong(2, value.getPackNum());
        stmt.bindLong(3, value.getGameNum());
        stmt.bindDouble(4, value.getPercentage());
        stmt.bindString(5, value.getLettersState());
        stmt.bindLong(6, value.getGameTime());
        // Positions 7 to 9 repeat the key values from positions 1 to 3 for the WHERE clause; the
        // binding order must match the placeholders in createQuery.
        stmt.bindString(7, __gameTypeToString(value.getGameType()));
        stmt.bindLong(8, value.getPackNum());
        stmt.bindLong(9, value.getGameNum());
      }
    };
    this.__preparedStmtOfResetPacks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears all progress for one game type, across every pack, in a single statement.
        final String _query = "DELETE FROM games_data WHERE game_type == (?)";
        return _query;
      }
    };
  }

  @Override
  public long insert(GameData gameData) {
    // The adapter runs inside a transaction that commits only after the insert has returned; an
    // exception skips setTransactionSuccessful, so endTransaction rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfGameData.insertAndReturnId(gameData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(GameData gameData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the update for this one entity; a GameData with no matching row changes
      // nothing and raises no error.
      __updateAdapterOfGameData.handle(gameData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default upsert logic inside a single transaction
  @Override
  public void upsert(GameData gameData) {
    __db.beginTransaction();
    try {
      GameDataDao.DefaultImpls.upsert(this, gameData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void resetPacks(GameType gameType) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared across calls, so it is acquired here and released in the outer
    // finally, even when execution throws, to keep it available for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetPacks.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, __gameTypeToString(gameType));
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetPacks.release(_stmt);
    }
  }

  @Override
  public int getGamesSolvedCount(GameType gameType) {
    // COUNT(*) yields exactly one row, so moveToFirst succeeds; percentage == 100 is an exact
    // comparison, so a game stored at 99.5 is not counted as solved.
    final String _sql = "SELECT Count(*) FROM games_data WHERE game_type == (?) AND percentage == 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, __gameTypeToString(gameType));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getGamesSolvedInPack(GameType gameType, int packNum) {
    // Same count as getGamesSolvedCount, narrowed to one pack by binding packNum at index 2.
    final String _sql = "SELECT COUNT(*) FROM games_data WHERE game_type == (?) AND pack_num = (?) AND percentage == 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, __gameTypeToString(gameType));
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GameData getGameData(GameType gameType, int packNum, int gameNum) {
    final String _sql = "SELECT * FROM games_data WHERE game_type == (?) AND pack_num = (?) AND game_num = (?)";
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
      // Columns are looked up by name, so the SELECT * column order does not matter; a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "game_type");
      final int _cursorIndexOfPackNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pack_num");
      final int _cursorIndexOfGameNum = CursorUtil.getColumnIndexOrThrow(_cursor, "game_num");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfLettersState = CursorUtil.getColumnIndexOrThrow(_cursor, "letters_state");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      final GameData _result;
      // Only the first row is read; when no game matches, the method returns null, so callers must
      // handle a game that was never saved.
      if(_cursor.moveToFirst()) {
        final GameType _tmpGameType;
        _tmpGameType = __gameTypeFromString(_cursor.getString(_cursorIndexOfGameType));
        final int _tmpPackNum;
        _tmpPackNum = _cursor.getInt(_cursorIndexOfPackNum);
        final int _tmpGameNum;
        _tmpGameNum = _cursor.getInt(_cursorIndexOfGameNum);
        final float _tmpPercentage;
        _tmpPercentage = _cursor.getFloat(_cursorIndexOfPercentage);
        final String _tmpLettersState;
        _tmpLettersState = _cursor.getString(_cursorIndexOfLettersState);
        final long _tmpGameTime;
        _tmpGameTime = _cursor.getLong(_cursorIndexOfGameTime);
        _result = new GameData(_tmpGameType,_tmpPackNum,_tmpGameNum,_tmpPercentage,_tmpLettersState,_tmpGameTime);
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
  public float getGamePercentage(GameType gameType, int packNum, int gameNum) {
    final String _sql = "SELECT percentage FROM games_data WHERE game_type == (?) AND pack_num = (?) AND game_num = (?)";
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
      final float _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getFloat(0);
      } else {
        // With no stored row the result is 0f, the same value as a saved game at zero percent, so
        // callers cannot tell the two apart from this value.
        _result = 0f;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Map<Integer, Integer> getPacksAndGamesSolved(GameType gameType) {
    // GROUP BY gives one row per pack with its count of fully solved games; packs with no solved
    // game produce no row and are absent from the map.
    final String _sql = "SELECT pack_num, COUNT(game_num) as solvedGames FROM games_data WHERE game_type == (?) AND percentage == 100 GROUP BY pack_num";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, __gameTypeToString(gameType));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPackNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pack_num");
      final int _cursorIndexOfSolvedGames = CursorUtil.getColumnIndexOrThrow(_cursor, "solvedGames");
      final Map<Integer, Integer> _result = new LinkedHashMap<Integer, Integer>();
      while (_cursor.moveToNext()) {
        final int _tmpKey;
        _tmpKey = _cursor.getInt(_cursorIndexOfPackNum);
        if (_cursor.isNull(_cursorIndexOfSolvedGames)) {
          _result.put(_tmpKey, null);
          continue;
        }
        final Integer _tmpValue_1 = _cursor.getInt(_cursorIndexOfSolvedGames);
        // After GROUP BY each pack_num appears once, so the first value seen is the one kept; for
        // rows (1, 3) and (2, 5) the result is {1=3, 2=5}, in cursor order.
        if (!_result.containsKey(_tmpKey)) {
            _result.put(_tmpKey, _tmpValue_1);
        }
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because game types are converted by the private helpers below, not by a separate
    // converter class.
    return Collections.<Class<?>>emptyList();
  }

  // Maps a GameType to the exact string stored in game_type; every write and query binds through
  // here, so changing a returned string would stop matches against existing rows. A null argument
  // throws NullPointerException from the enum switch.
  private String __gameTypeToString(GameType _value) {
    switch (_value) {
      case Crossword: return "Crossword";
      case Crosslate: return "Crosslate";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of __gameTypeToString, used when reading rows; a stored string outside the two known
  // names throws IllegalArgumentException, and a null column value throws NullPointerException
  // from the string switch.
  private GameType __gameTypeFromString(String value) {
    switch (value) {
      case "Crossword": return GameType.Crossword;
      case "Crosslate": return GameType.Crosslate;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }
}
