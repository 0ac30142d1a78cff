/*
 * Implements the progress DAO on a RoomDatabase. Two reusable statement adapters are built once in
 * the constructor and bind an entity's five fields for insert and update. Each query method builds
 * a pooled statement, binds its arguments by 1-based index, reads the first cursor row, and
 * releases the cursor and statement in finally. Write methods wrap their adapter call in begin,
 * setTransactionSuccessful and end, so an exception skips the success mark and the work rolls
 * back. Upsert opens an outer transaction around the interface's default logic, so the nested
 * insert and update commit together.
 */
package com.melleria.crosswordsheb.model.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melleria.crosswordsheb.model.room.entities.CrosslateData;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CrosslateDataDao_Impl implements CrosslateDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CrosslateData> __insertionAdapterOfCrosslateData;

  private final EntityDeletionOrUpdateAdapter<CrosslateData> __updateAdapterOfCrosslateData;

  public CrosslateDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind order must match the column list in the SQL: pack, game, percentage, letters state,
    // time. A null letters state goes through bindNull rather than bindString.
    this.__insertionAdapterOfCrosslateData = new EntityInsertionAdapter<CrosslateData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `crosslates_data` (`pack_num`,`game_num`,`percentage`,`letters_state`,`game_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrosslateData value) {
        stmt.bindLong(1, value.getPackNum());
        stmt.bindLong(2, value.getGameNum());
        stmt.bindDouble(3, value.getPercentage());
        if (value.getLettersState() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLettersState());
        }
        stmt.bindLong(5, value.getGameTime());
      }
    };
    this.__updateAdapterOfCrosslateData = new EntityDeletionOrUpdateAdapter<CrosslateData>(__db) {
      @Override
      public String createQuery() {
        // The first five placeholders set the new values and the last two select the row by its
        // composite key. Placeholders 6 and 7 therefore repeat pack and game, and since the set
        // key equals the matched key, only percentage, letters state and time actually change.
        return "UPDATE OR REPLACE `crosslates_data` SET `pack_num` = ?,`game_num` = ?,`percentage` = ?,`letters_state` = ?,`game_time` = ? WHERE `pack_num` = ? AND `game_num` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CrosslateData value) {
        stmt.bindLong(1, value.getPackNum());
        stmt.bindLong(2, value.getGameNum());
        stmt.bindDouble(3, value.getPercentage());
        if (value.getLettersState() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLettersState());
        }
        stmt.bindLong(5, value.getGameTime());
        stmt.bindLong(6, value.getPackNum());
        stmt.bindLong(7, value.getGameNum());
      }
    };
  }

  @Override
  public long insert(final CrosslateData crosslateData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the new rowid, or -1 when INSERT OR IGNORE skipped the row
      // because the pack/game key already exists; upsert relies on that -1.
      final long _result = __insertionAdapterOfCrosslateData.insertAndReturnId(crosslateData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CrosslateData crosslateData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCrosslateData.handle(crosslateData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final CrosslateData crosslateData) {
    __db.beginTransaction();
    try {
      // Calls the interface's default upsert, whose insert and update each open their own
      // transaction nested inside this one, so neither commits on its own.
      CrosslateDataDao.super.upsert(crosslateData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getGamesSolvedCount() {
    final String _sql = "SELECT Count(*) FROM crosslates_data WHERE percentage == 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, so the zero fallback only guards an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled statement even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getGamesSolvedInPack(final int packNum) {
    final String _sql = "SELECT COUNT(*) FROM crosslates_data WHERE pack_num = (?) AND percentage == 100";
    // The second argument of acquire is the number of placeholders, here the one pack number bound
    // at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public CrosslateData getGameData(final int packNum, final int gameNum) {
    final String _sql = "SELECT * FROM crosslates_data WHERE pack_num = (?) AND game_num = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packNum);
    _argIndex = 2;
    _statement.bindLong(_argIndex, gameNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before reading, and a missing column throws
      // rather than reading a wrong index.
      final int _cursorIndexOfPackNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pack_num");
      final int _cursorIndexOfGameNum = CursorUtil.getColumnIndexOrThrow(_cursor, "game_num");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfLettersState = CursorUtil.getColumnIndexOrThrow(_cursor, "letters_state");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      final CrosslateData _result;
      if (_cursor.moveToFirst()) {
        final int _tmpPackNum;
        _tmpPackNum = _cursor.getInt(_cursorIndexOfPackNum);
        final int _tmpGameNum;
        _tmpGameNum = _cursor.getInt(_cursorIndexOfGameNum);
        final float _tmpPercentage;
        _tmpPercentage = _cursor.getFloat(_cursorIndexOfPercentage);
        final String _tmpLettersState;
        if (_cursor.isNull(_cursorIndexOfLettersState)) {
          _tmpLettersState = null;
        } else {
          _tmpLettersState = _cursor.getString(_cursorIndexOfLettersState);
        }
        final long _tmpGameTime;
        _tmpGameTime = _cursor.getLong(_cursorIndexOfGameTime);
        _result = new CrosslateData(_tmpPackNum,_tmpGameNum,_tmpPercentage,_tmpLettersState,_tmpGameTime);
      } else {
        // Null is returned when no row matches this pack/game pair.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public float getGamePercentage(final int packNum, final int gameNum) {
    final String _sql = "SELECT percentage FROM crosslates_data WHERE pack_num = (?) AND game_num = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packNum);
    _argIndex = 2;
    _statement.bindLong(_argIndex, gameNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final float _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getFloat(0);
      } else {
        // A game with no stored row reads as 0.0, so callers comparing against 100 treat unsaved
        // games as unsolved.
        _result = 0.0f;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column is a primitive or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
