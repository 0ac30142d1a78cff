/*
 * Keeps downloaded crossword JSON text per id, pack number and game number in
 * logical_crosswords_jsons. An insert leaves any row that already has the key untouched, a lookup
 * returns one game's JSON, a listing returns the game numbers stored for a pack, and a delete
 * removes a chosen set of game numbers in one statement. Reads bind to pooled queries that are
 * closed and released in finally, while the insert and the delete each run in their own
 * transaction.
 */
package com.melleria.crosswordsheb.model.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class LogicalCrosswordJsonDao_Impl implements LogicalCrosswordJsonDao {
  private final RoomDatabase __db;

  /**
   * Built once per instance and reused by every insert, so its compiled statement is shared across
   * calls.
   */
  private final EntityInsertionAdapter<LogicalCrosswordJson> __insertionAdapterOfLogicalCrosswordJson;

  public LogicalCrosswordJsonDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogicalCrosswordJson = new EntityInsertionAdapter<LogicalCrosswordJson>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE keeps the JSON already stored for an existing key; the insert then returns -1.
        return "INSERT OR IGNORE INTO `logical_crosswords_jsons` (`id`,`pack_num`,`game_num`,`json`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LogicalCrosswordJson entity) {
        // Parameter indices follow the column list: 1 id, 2 pack_num, 3 game_num, 4 json.
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getPackNum());
        statement.bindLong(3, entity.getGameNum());
        statement.bindString(4, entity.getJson());
      }
    };
  }

  @Override
  public long insert(final LogicalCrosswordJson logicalCrosswordJson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For a newly written row the result is the row id SQLite assigned.
      final long _result = __insertionAdapterOfLogicalCrosswordJson.insertAndReturnId(logicalCrosswordJson);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public String getGameJson(@NonNull final String logicalPackId, final int packNum, final int gameNum) {
    // SQLite treats == and = the same, so all three conditions are plain equality tests.
    final String _sql = "SELECT json FROM logical_crosswords_jsons WHERE id == (?) AND pack_num = (?) AND game_num = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, logicalPackId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNum);
    _argIndex = 3;
    _statement.bindLong(_argIndex, gameNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // A missing row and a NULL json column both return null.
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
  @NonNull
  public List<Integer> findDownloadedGames(@NonNull final String logicalPackId, final int packNum) {
    // There is no ORDER BY, so the game numbers come back in whatever order SQLite reads them, one
    // entry per stored row, for example games 1, 4 and 9 downloaded give a list holding those
    // three values.
    final String _sql = "SELECT game_num from logical_crosswords_jsons WHERE id == (?) AND pack_num = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, logicalPackId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _item;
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
  public void deleteGameJson(@NonNull final String logicalPackId, final int packNum,
      @NonNull final Set<Integer> gameNums) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the IN list needs one placeholder per game number, for
    // example a set of 2, 5 and 7 gives game_num IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM logical_crosswords_jsons WHERE id == (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND pack_num = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND game_num IN (");
    final int _inputSize = gameNums.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled fresh each call rather than drawn from the query pool, since its
    // text depends on the set size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindString(_argIndex, logicalPackId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, packNum);
    // Game numbers take slots 3 onward, after the id at 1 and pack_num at 2; the iteration order
    // of the set does not matter for IN.
    _argIndex = 3;
    for (int _item : gameNums) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction begins, so only the delete itself
    // runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list; this DAO stores only plain strings and numbers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
