/*
 * Declares the Room database over four entity tables and hands out one shared instance through
 * getDatabase. The migrations carry existing installs from schema 1 up to 8. They create new
 * tables, copy rows from older tables keyed by pack and game number into tables that also key on
 * game type, and then drop the old tables. Migration6To7 reads its rows from preferences rather
 * than SQL, so it is constructed with the Context given to getDatabase.
 */
package com.melleria.crosswordsheb.model.room

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.melleria.crosswordsheb.model.room.converters.MapTypeConverter
import com.melleria.crosswordsheb.model.room.dao.GameDataDao
import com.melleria.crosswordsheb.model.room.dao.GameJsonDao
import com.melleria.crosswordsheb.model.room.dao.LogicalCrosswordDataDao
import com.melleria.crosswordsheb.model.room.dao.LogicalCrosswordJsonDao
import com.melleria.crosswordsheb.model.room.entities.GameData
import com.melleria.crosswordsheb.model.room.entities.GameJson
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordData
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordJson
import com.melleria.crosswordsheb.util.NewPrefsUtil

/**
 * Raising version needs a matching Migration registered in getDatabase, since no destructive
 * fallback is configured; exportSchema = false keeps Room from writing schema files at build time.
 */
@Database(entities = [GameData::class, GameJson::class, LogicalCrosswordData::class, LogicalCrosswordJson::class], version = 8, exportSchema = false)
@TypeConverters(MapTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun gameDataDao(): GameDataDao

    abstract fun gameJsonDao(): GameJsonDao

    abstract fun logicalCrosswordsDataDao(): LogicalCrosswordDataDao

    abstract fun logicalCrosswordJsonDao(): LogicalCrosswordJsonDao

    companion object {

        private var INSTANCE: AppDatabase? = null

        /**
         * Double-checked locking: the outer null check avoids taking the lock once the instance
         * exists, and the inner check stops two threads that both saw null from building two
         * databases.
         */
        fun getDatabase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class.java) {
                    if (INSTANCE == null) {
                        // The application context keeps the singleton from holding an Activity,
                        // and allowMainThreadQueries lets DAO calls run on the UI thread instead
                        // of Room throwing.
                        INSTANCE = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                                .allowMainThreadQueries()
                                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_1_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, Migration6To7(context), MIGRATION_7_8)
                                .build()
                    }
                }
            }
            return INSTANCE!!
        }

        /**
         * An empty migrate still lets Room move the stored version from 1 to 2 while keeping data,
         * which also holds for MIGRATION_3_4; without a registered migration the open fails.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // No schema changes.
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `crosslates_data` (`pack_num` INTEGER NOT NULL, `game_num` INTEGER NOT NULL, `percentage` REAL NOT NULL, `letters_state` TEXT, `game_time` INTEGER NOT NULL, PRIMARY KEY(`pack_num`, `game_num`))")
            }
        }

        /**
         * Gives a direct path from 1 to 3 next to the 1 to 2 to 3 chain, running the same CREATE
         * as MIGRATION_2_3, so both routes produce the same table.
         */
        private val MIGRATION_1_3: Migration = object : Migration(1, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `crosslates_data` (`pack_num` INTEGER NOT NULL, `game_num` INTEGER NOT NULL, `percentage` REAL NOT NULL, `letters_state` TEXT, `game_time` INTEGER NOT NULL, PRIMARY KEY(`pack_num`, `game_num`))")
            }
        }

        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // No schema changes.
            }
        }

        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `games_jsons` (\n" +
                        "    `game_type` TEXT NOT NULL,\n" +
                        "    `pack_num` INTEGER NOT NULL,\n" +
                        "    `game_num` INTEGER NOT NULL,\n" +
                        "    `game_json` TEXT NOT NULL,\n" +
                        "     PRIMARY KEY(`game_type`, `pack_num`, `game_num`)\n" +
                        ")")
                // Old rows are split by lang, with 'he' becoming Crossword and 'crosslates'
                // becoming Crosslate; rows with any other lang are not copied and go away with the
                // drop below.
                db.execSQL("INSERT INTO games_jsons (game_type, pack_num, game_num, game_json) " +
                        "SELECT \"Crossword\", pack_num, game_num, game_json " +
                        "FROM local_games " +
                        "WHERE lang = 'he'")
                db.execSQL("INSERT INTO games_jsons (game_type, pack_num, game_num, game_json) " +
                        "SELECT \"Crosslate\", pack_num, game_num, game_json " +
                        "FROM local_games " +
                        "WHERE lang = 'crosslates'")

                // Runs only after both copies, so the rows are already in games_jsons before the
                // source table is removed.
                db.execSQL("DROP TABLE local_games")
            }
        }

        private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `games_data` (\n" +
                        "    `game_type` TEXT NOT NULL,\n" +
                        "    `pack_num` INTEGER NOT NULL,\n" +
                        "    `game_num` INTEGER NOT NULL,\n" +
                        "    `percentage` REAL NOT NULL,\n" +
                        "    `letters_state` TEXT NOT NULL,\n" +
                        "    `game_time` INTEGER NOT NULL,\n" +
                        "     PRIMARY KEY(`game_type`, `pack_num`, `game_num`))")
                // Every crosslates_data row is tagged Crosslate; Crossword rows reach games_data
                // later, from preferences, in Migration6To7.
                db.execSQL("INSERT INTO games_data (game_type, pack_num, game_num, percentage, letters_state, game_time) " +
                        "SELECT \"Crosslate\", pack_num, game_num, percentage, letters_state, game_time " +
                        "FROM crosslates_data")

                db.execSQL("DROP TABLE crosslates_data")
            }
        }

        /**
         * Only creates the two tables, keyed by id, pack_num and game_num, and leaves them empty.
         */
        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `logical_crosswords_data` (`id` TEXT NOT NULL, `pack_num` INTEGER NOT NULL, " +
                        "`game_num` INTEGER NOT NULL, `percentage` REAL NOT NULL, `typed_letters` TEXT NOT NULL, `game_time` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`id`, `pack_num`, `game_num`))")

                db.execSQL("CREATE TABLE IF NOT EXISTS `logical_crosswords_jsons` (`id` TEXT NOT NULL, `pack_num` INTEGER NOT NULL, " +
                        "`game_num` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`id`, `pack_num`, `game_num`))")
            }
        }

        /**
         * This is a class rather than an object because it needs a Context to read preferences.
         */
        private class Migration6To7(val context: Context): Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                Log.d("MIGRATION", "started")

                val crosswordsPacksNum = NewPrefsUtil.getCrosswordsPacksCount(context)
                val stringBuilder = StringBuilder()

                // Packs run from 1 to crosswordsPacksNum - 1 and games from 1 to 30, so a count of
                // 4 visits packs 1, 2 and 3 with 30 games each.
                for (packNum in 1 until crosswordsPacksNum) {
                    for (gameNum in 1 until 31) {
                        val percentage = NewPrefsUtil.getGamePercentage(context, packNum, gameNum)

                        // Only games with some progress get a row in games_data.
                        if (percentage > 0) {
                            // Double quotes inside the saved state are doubled so the SQL literal stays intact
                            val savedMode = NewPrefsUtil.getGameSavedMode(context, packNum, gameNum).toString().replace("\"", "\"\"")
                            // Each game adds one parenthesised tuple followed by a comma, for
                            // example pack 2, game 7 with percentage 0.5, so all games go into a
                            // single multi-row INSERT.
                            stringBuilder.append("(\"Crossword\", $packNum, $gameNum, " +
                                    "$percentage, \"${savedMode}\", " +
                                    "${NewPrefsUtil.getGameTime(context, packNum, gameNum)}),")
                        }
                    }
                }

                // Skipped when no game qualified, because an INSERT with an empty VALUES list is
                // invalid SQL; dropLast(1) strips the comma after the last tuple.
                if (stringBuilder.isNotEmpty()) {
                    db.execSQL("INSERT INTO games_data (game_type, pack_num, game_num, percentage, " +
                            "letters_state, game_time) VALUES " + stringBuilder.dropLast(1) + ";")
                }

                Log.d("MIGRATION", "ended")
            }
        }
    }
}
