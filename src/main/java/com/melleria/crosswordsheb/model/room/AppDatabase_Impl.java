/*
 * Defines the SQLite schema for four game tables and hands out lazily built data access objects
 * over them. The open helper built in createOpenHelper creates the tables on a fresh database. On
 * later opens it checks the on-disk schema against the expected column sets, then records the open
 * database and starts change tracking. The invalidation tracker watches the same four tables, so
 * observers can be told when their contents change. Each data access object is created once per
 * database instance on first request and then reused.
 */
package com.melleria.crosswordsheb.model.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melleria.crosswordsheb.model.room.dao.GameDataDao;
import com.melleria.crosswordsheb.model.room.dao.GameDataDao_Impl;
import com.melleria.crosswordsheb.model.room.dao.GameJsonDao;
import com.melleria.crosswordsheb.model.room.dao.GameJsonDao_Impl;
import com.melleria.crosswordsheb.model.room.dao.LogicalCrosswordDataDao;
import com.melleria.crosswordsheb.model.room.dao.LogicalCrosswordDataDao_Impl;
import com.melleria.crosswordsheb.model.room.dao.LogicalCrosswordJsonDao;
import com.melleria.crosswordsheb.model.room.dao.LogicalCrosswordJsonDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that ties schema version 8 to the DAO implementations; the remaining overrides
 * supply what the base class asks for while the database is built and opened.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances; volatile lets the unsynchronized null check in each accessor see a fully
  // constructed object published by another thread.
  private volatile GameDataDao _gameDataDao;

  private volatile GameJsonDao _gameJsonDao;

  private volatile LogicalCrosswordDataDao _logicalCrosswordDataDao;

  private volatile LogicalCrosswordJsonDao _logicalCrosswordJsonDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 8 goes to the delegate. On open, the helper compares the two hash strings
    // after it with the identity hash stored in room_master_table, which detects a schema that
    // changed without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each game table keys rows by the triple of type or id, pack number and game number, so
        // there is one row per game and a second insert with the same triple conflicts with the
        // first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `games_jsons` (`game_type` TEXT NOT NULL, `pack_num` INTEGER NOT NULL, `game_num` INTEGER NOT NULL, `game_json` TEXT NOT NULL, PRIMARY KEY(`game_type`, `pack_num`, `game_num`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `games_data` (`game_type` TEXT NOT NULL, `pack_num` INTEGER NOT NULL, `game_num` INTEGER NOT NULL, `percentage` REAL NOT NULL, `letters_state` TEXT NOT NULL, `game_time` INTEGER NOT NULL, PRIMARY KEY(`game_type`, `pack_num`, `game_num`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `logical_crosswords_data` (`id` TEXT NOT NULL, `pack_num` INTEGER NOT NULL, `game_num` INTEGER NOT NULL, `percentage` REAL NOT NULL, `typed_letters` TEXT NOT NULL, `game_time` INTEGER NOT NULL, PRIMARY KEY(`id`, `pack_num`, `game_num`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `logical_crosswords_jsons` (`id` TEXT NOT NULL, `pack_num` INTEGER NOT NULL, `game_num` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`id`, `pack_num`, `game_num`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash is kept under the fixed row id 42; INSERT OR REPLACE keeps a single row even
        // when the tables are recreated while room_master_table already exists.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6c562f2d6dba8e61b9b39d2e1a9a54b')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the four game tables are dropped; room_master_table stays, and createAllTables
        // overwrites its hash row.
        db.execSQL("DROP TABLE IF EXISTS `games_jsons`");
        db.execSQL("DROP TABLE IF EXISTS `games_data`");
        db.execSQL("DROP TABLE IF EXISTS `logical_crosswords_data`");
        db.execSQL("DROP TABLE IF EXISTS `logical_crosswords_jsons`");
        // Registered callbacks are told, in registration order, that stored data was discarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after createAllTables on a fresh database, so callbacks can seed rows into tables
        // that already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is initialised on this database; user callbacks
        // run last so they see a database that is ready for use.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any full-text-search sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The fourth Column argument is the column's position in the primary key. Positions 1 to 3
        // follow PRIMARY KEY(game_type, pack_num, game_num), and 0 marks a column outside the key,
        // so a table built with a different key order fails this check.
        final HashMap<String, TableInfo.Column> _columnsGamesJsons = new HashMap<String, TableInfo.Column>(4);
        _columnsGamesJsons.put("game_type", new TableInfo.Column("game_type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesJsons.put("pack_num", new TableInfo.Column("pack_num", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesJsons.put("game_num", new TableInfo.Column("game_num", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesJsons.put("game_json", new TableInfo.Column("game_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGamesJsons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGamesJsons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGamesJsons = new TableInfo("games_jsons", _columnsGamesJsons, _foreignKeysGamesJsons, _indicesGamesJsons);
        // TableInfo.read inspects the live table, and equals compares the name, columns, foreign
        // keys and indices.
        final TableInfo _existingGamesJsons = TableInfo.read(db, "games_jsons");
        // Validation stops at the first table that does not match; the message names the entity
        // class and gives the expected and found descriptions for diagnosis.
        if (!_infoGamesJsons.equals(_existingGamesJsons)) {
          return new RoomOpenHelper.ValidationResult(false, "games_jsons(com.melleria.crosswordsheb.model.room.entities.GameJson).\n"
                  + " Expected:\n" + _infoGamesJsons + "\n"
                  + " Found:\n" + _existingGamesJsons);
        }
        // games_data uses the same three-part key as games_jsons, so rows in the two tables can be
        // matched by equal key values.
        final HashMap<String, TableInfo.Column> _columnsGamesData = new HashMap<String, TableInfo.Column>(6);
        _columnsGamesData.put("game_type", new TableInfo.Column("game_type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesData.put("pack_num", new TableInfo.Column("pack_num", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesData.put("game_num", new TableInfo.Column("game_num", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesData.put("percentage", new TableInfo.Column("percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesData.put("letters_state", new TableInfo.Column("letters_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGamesData.put("game_time", new TableInfo.Column("game_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGamesData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGamesData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGamesData = new TableInfo("games_data", _columnsGamesData, _foreignKeysGamesData, _indicesGamesData);
        final TableInfo _existingGamesData = TableInfo.read(db, "games_data");
        if (!_infoGamesData.equals(_existingGamesData)) {
          return new RoomOpenHelper.ValidationResult(false, "games_data(com.melleria.crosswordsheb.model.room.entities.GameData).\n"
                  + " Expected:\n" + _infoGamesData + "\n"
                  + " Found:\n" + _existingGamesData);
        }
        // The logical crossword tables key on id instead of game_type, with pack_num and game_num
        // still at positions 2 and 3.
        final HashMap<String, TableInfo.Column> _columnsLogicalCrosswordsData = new HashMap<String, TableInfo.Column>(6);
        _columnsLogicalCrosswordsData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogicalCrosswordsData.put("pack_num", new TableInfo.Column("pack_num", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogicalCrosswordsData.put("game_num", new TableInfo.Column("game_num", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogicalCrosswordsData.put("percentage", new TableInfo.Column("percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogicalCrosswordsData.put("typed_letters", new TableInfo.Column("typed_letters", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogicalCrosswordsData.put("game_time", new TableInfo.Column("game_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogicalCrosswordsData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogicalCrosswordsData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogicalCrosswordsData = new TableInfo("logical_crosswords_data", _columnsLogicalCrosswordsData, _foreignKeysLogicalCrosswordsData, _indicesLogicalCrosswordsData);
        final TableInfo _existingLogicalCrosswordsData = TableInfo.read(db, "logical_crosswords_data");
        if (!_infoLogicalCrosswordsData.equals(_existingLogicalCrosswordsData)) {
          return new RoomOpenHelper.ValidationResult(false, "logical_crosswords_data(com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordData).\n"
                  + " Expected:\n" + _infoLogicalCrosswordsData + "\n"
                  + " Found:\n" + _existingLogicalCrosswordsData);
        }
        final HashMap<String, TableInfo.Column> _columnsLogicalCrosswordsJsons = new HashMap<String, TableInfo.Column>(4);
        _columnsLogicalCrosswordsJsons.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogicalCrosswordsJsons.put("pack_num", new TableInfo.Column("pack_num", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogicalCrosswordsJsons.put("game_num", new TableInfo.Column("game_num", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogicalCrosswordsJsons.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogicalCrosswordsJsons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogicalCrosswordsJsons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogicalCrosswordsJsons = new TableInfo("logical_crosswords_jsons", _columnsLogicalCrosswordsJsons, _foreignKeysLogicalCrosswordsJsons, _indicesLogicalCrosswordsJsons);
        final TableInfo _existingLogicalCrosswordsJsons = TableInfo.read(db, "logical_crosswords_jsons");
        if (!_infoLogicalCrosswordsJsons.equals(_existingLogicalCrosswordsJsons)) {
          return new RoomOpenHelper.ValidationResult(false, "logical_crosswords_jsons(com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordJson).\n"
                  + " Expected:\n" + _infoLogicalCrosswordsJsons + "\n"
                  + " Found:\n" + _existingLogicalCrosswordsJsons);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e6c562f2d6dba8e61b9b39d2e1a9a54b", "be7cc8d9a782a959e272a8bd700bf159");
    // The helper is configured with the caller's context, the database name and the callback
    // above, then built by the factory the configuration supplies, so the SQLite backend can
    // change without touching this schema code.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views; the four
    // names listed are the tables whose changes are reported to observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "games_jsons","games_data","logical_crosswords_data","logical_crosswords_jsons");
  }

  @Override
  public void clearAllTables() {
    // This assertion refuses to run on the main thread, since the deletes and VACUUM below can
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together; if one throws, setTransactionSuccessful is skipped and
      // endTransaction in finally rolls them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `games_jsons`");
      _db.execSQL("DELETE FROM `games_data`");
      _db.execSQL("DELETE FROM `logical_crosswords_data`");
      _db.execSQL("DELETE FROM `logical_crosswords_jsons`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the main file.
      // VACUUM then shrinks the file, but it is skipped while a transaction is still open, for
      // example when this runs inside an outer transaction, because SQLite rejects VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface maps to the converter classes its implementation reports needing, so the
    // base class can check that matching converters were supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GameJsonDao.class, GameJsonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GameDataDao.class, GameDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LogicalCrosswordDataDao.class, LogicalCrosswordDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LogicalCrosswordJsonDao.class, LogicalCrosswordJsonDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No automatic migration needs a spec class, so the returned set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are contributed, so the list stays empty and schema upgrades get no
    // steps from here.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public GameJsonDao gameJsonDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock. The second
    // null check inside synchronized stops two threads that both saw null from building two
    // instances.
    if (_gameJsonDao != null) {
      return _gameJsonDao;
    } else {
      synchronized(this) {
        if(_gameJsonDao == null) {
          _gameJsonDao = new GameJsonDao_Impl(this);
        }
        return _gameJsonDao;
      }
    }
  }

  @Override
  public GameDataDao gameDataDao() {
    // Same lazy single-instance pattern; the DAO is constructed with this database instance.
    if (_gameDataDao != null) {
      return _gameDataDao;
    } else {
      synchronized(this) {
        if(_gameDataDao == null) {
          _gameDataDao = new GameDataDao_Impl(this);
        }
        return _gameDataDao;
      }
    }
  }

  @Override
  public LogicalCrosswordDataDao logicalCrosswordsDataDao() {
    // Same pattern for the logical crossword progress DAO, guarded by the same lock on this
    // database object.
    if (_logicalCrosswordDataDao != null) {
      return _logicalCrosswordDataDao;
    } else {
      synchronized(this) {
        if(_logicalCrosswordDataDao == null) {
          _logicalCrosswordDataDao = new LogicalCrosswordDataDao_Impl(this);
        }
        return _logicalCrosswordDataDao;
      }
    }
  }

  @Override
  public LogicalCrosswordJsonDao logicalCrosswordJsonDao() {
    // Same pattern for the logical crossword JSON DAO; all four accessors share one lock, so a
    // first call here briefly waits on any other accessor building its DAO.
    if (_logicalCrosswordJsonDao != null) {
      return _logicalCrosswordJsonDao;
    } else {
      synchronized(this) {
        if(_logicalCrosswordJsonDao == null) {
          _logicalCrosswordJsonDao = new LogicalCrosswordJsonDao_Impl(this);
        }
        return _logicalCrosswordJsonDao;
      }
    }
  }
}
