/*
 * Stores and reads per-game progress rows in logical_crosswords_data, keyed by the triple of id,
 * pack number and game number. Writes go through one upsert adapter that tries the INSERT and, on
 * a key conflict, runs the UPDATE instead. Both paths turn the typed-letter map into a string with
 * the shared MapTypeConverter, and reads turn that string back into a map. Each read binds its
 * arguments to a pooled RoomSQLiteQuery, runs it through DBUtil.query, and maps the cursor; the
 * cursor is closed and the statement released in finally. The solved counts and the solved list
 * select rows whose percentage equals 100.
 */
package com.melleria.crosswordsheb.model.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melleria.crosswordsheb.model.room.converters.MapTypeConverter;
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Binds the DAO to one RoomDatabase; the upsert adapter and the converter below are built once per
 * instance and reused by every call.
 */
@SuppressWarnings("unchecked")
public final class LogicalCrosswordDataDao_Impl implements LogicalCrosswordDataDao {
  private final RoomDatabase __db;

  private final EntityUpsertionAdapter<LogicalCrosswordData> __upsertionAdapterOfLogicalCrosswordData;

  /**
   * One converter serves both directions: the two bind methods write with mapToString and the
   * reads parse with stringToMap, so the stored text format must round-trip through this class.
   */
  private final MapTypeConverter __mapTypeConverter = new MapTypeConverter();

  public LogicalCrosswordDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The upsertion adapter pairs an insert adapter with an update adapter; the update is the
    // fallback used when the insert hits an existing key.
    this.__upsertionAdapterOfLogicalCrosswordData = new EntityUpsertionAdapter<LogicalCrosswordData>(new EntityInsertionAdapter<LogicalCrosswordData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `logical_crosswords_data` (`id`,`pack_num`,`game_num`,`percentage`,`typed_letters`,`game_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LogicalCrosswordData entity) {
        // Parameter indices follow the INSERT column list: 1 id, 2 pack_num, 3 game_num, 4
        // percentage, 5 typed_letters, 6 game_time.
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getPackNum());
        statement.bindLong(3, entity.getGameNum());
        statement.bindDouble(4, entity.getPercentage());
        // The map cannot be bound directly, so it is stored as the converter's string form in
        // column 5.
        final String _tmp = __mapTypeConverter.mapToString(entity.getTypedLetters());
        statement.bindString(5, _tmp);
        statement.bindLong(6, entity.getGameTime());
      }
    }, new EntityDeletionOrUpdateAdapter<LogicalCrosswordData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // All six columns are rewritten, and the row is matched on the same id, pack_num and
        // game_num triple, so the key values written equal the ones matched.
        return "UPDATE `logical_crosswords_data` SET `id` = ?,`pack_num` = ?,`game_num` = ?,`percentage` = ?,`typed_letters` = ?,`game_time` = ? WHERE `id` = ? AND `pack_num` = ? AND `game_num` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LogicalCrosswordData entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getPackNum());
        statement.bindLong(3, entity.getGameNum());
        statement.bindDouble(4, entity.getPercentage());
        final String _tmp = __mapTypeConverter.mapToString(entity.getTypedLetters());
        statement.bindString(5, _tmp);
        statement.bindLong(6, entity.getGameTime());
        // Parameters 7 to 9 repeat the key values for the WHERE clause; binding them in any other
        // order would make the update match no row.
        statement.bindString(7, entity.getId());
        statement.bindLong(8, entity.getPackNum());
        statement.bindLong(9, entity.getGameNum());
      }
    });
  }

  @Override
  public void upsert(final LogicalCrosswordData logicalCrosswordData) {
    // Throws if called inside a suspending transaction, which this blocking call cannot join.
    __db.assertNotSuspendingTransaction();
    // The transaction keeps the insert attempt and any update fallback together; if an exception
    // skips setTransactionSuccessful, endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __upsertionAdapterOfLogicalCrosswordData.upsert(logicalCrosswordData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public LogicalCrosswordData getGameData(@NonNull final String id, final int packNum,
      final int gameNum) {
    final String _sql = "SELECT * FROM logical_crosswords_data WHERE id = (?) AND pack_num = (?) AND game_num = (?)";
    // The pooled query is acquired with three argument slots to match the three placeholders, and
    // it is returned to the pool by release() in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNum);
    _argIndex = 3;
    _statement.bindLong(_argIndex, gameNum);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor lazy instead of copying it into memory, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name because the query uses SELECT *; a renamed or missing column
      // makes getColumnIndexOrThrow throw instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPackNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pack_num");
      final int _cursorIndexOfGameNum = CursorUtil.getColumnIndexOrThrow(_cursor, "game_num");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfTypedLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "typed_letters");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      final LogicalCrosswordData _result;
      // Only the first row is mapped; when no row matches the triple, the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpPackNum;
        _tmpPackNum = _cursor.getInt(_cursorIndexOfPackNum);
        final int _tmpGameNum;
        _tmpGameNum = _cursor.getInt(_cursorIndexOfGameNum);
        final float _tmpPercentage;
        // The value was bound with bindDouble and is read back as a float, so it comes back at
        // float precision.
        _tmpPercentage = _cursor.getFloat(_cursorIndexOfPercentage);
        final Map<Integer, String> _tmpTypedLetters;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTypedLetters);
        _tmpTypedLetters = __mapTypeConverter.stringToMap(_tmp);
        final long _tmpGameTime;
        _tmpGameTime = _cursor.getLong(_cursorIndexOfGameTime);
        _result = new LogicalCrosswordData(_tmpId,_tmpPackNum,_tmpGameNum,_tmpPercentage,_tmpTypedLetters,_tmpGameTime);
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
  @Nullable
  public Float getGamePercentage(@NonNull final String id, final int packNum, final int gameNum) {
    // Only the percentage column is selected, so the value is read at index 0.
    final String _sql = "SELECT percentage FROM logical_crosswords_data WHERE id = (?) AND pack_num = (?) AND game_num = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packNum);
    _argIndex = 3;
    _statement.bindLong(_argIndex, gameNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Float _result;
      if (_cursor.moveToFirst()) {
        final float _tmp;
        // A missing row and a NULL percentage both give null, so callers cannot tell them apart
        // from the result alone.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _tmp = _cursor.getFloat(0);
          _result = _tmp;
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
  public int getGamesSolvedInPack(@NonNull final String id, final int packNum) {
    // COUNT(*) always yields one row, so the first branch runs and the 0 fallback is defensive;
    // for example rows with percentages 100, 80 and 100 in the pack give 2.
    final String _sql = "SELECT COUNT(*) FROM logical_crosswords_data WHERE id = (?) AND pack_num = (?) AND percentage == 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    _argIndex = 2;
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
  public int getGamesSolvedCount(@NonNull final String id) {
    // The same count as the per-pack query but over every pack for the id; the pack_num filter is
    // dropped, so only one argument slot is acquired.
    final String _sql = "SELECT COUNT(*) FROM logical_crosswords_data WHERE id = (?) AND percentage == 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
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
  @NonNull
  public List<LogicalCrosswordData> getSolvedGames() {
    // No arguments and no id filter: every solved row in the table is returned, whatever its id or
    // pack.
    final String _sql = "SELECT * FROM logical_crosswords_data WHERE percentage == 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPackNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pack_num");
      final int _cursorIndexOfGameNum = CursorUtil.getColumnIndexOrThrow(_cursor, "game_num");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfTypedLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "typed_letters");
      final int _cursorIndexOfGameTime = CursorUtil.getColumnIndexOrThrow(_cursor, "game_time");
      // The list is presized to the row count; with no solved rows it is empty, never null.
      final List<LogicalCrosswordData> _result = new ArrayList<LogicalCrosswordData>(_cursor.getCount());
      // moveToNext starts before the first row, so each row, the first included, is mapped exactly
      // once.
      while (_cursor.moveToNext()) {
        final LogicalCrosswordData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpPackNum;
        _tmpPackNum = _cursor.getInt(_cursorIndexOfPackNum);
        final int _tmpGameNum;
        _tmpGameNum = _cursor.getInt(_cursorIndexOfGameNum);
        final float _tmpPercentage;
        _tmpPercentage = _cursor.getFloat(_cursorIndexOfPercentage);
        final Map<Integer, String> _tmpTypedLetters;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTypedLetters);
        _tmpTypedLetters = __mapTypeConverter.stringToMap(_tmp);
        final long _tmpGameTime;
        _tmpGameTime = _cursor.getLong(_cursorIndexOfGameTime);
        _item = new LogicalCrosswordData(_tmpId,_tmpPackNum,_tmpGameNum,_tmpPercentage,_tmpTypedLetters,_tmpGameTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list; the map converter is instead created directly in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
