/*
 * Defines the Room database over fourteen entity tables and exposes one DAO accessor per table.
 * Stored values Room cannot map directly, such as dates and JSON lists, go through Converters. An
 * existing on-disk file at any version from 1 to 15 is upgraded to 16 by running the chained
 * migrations below in order. The companion keeps one lazily built instance per process. Callers
 * must obtain it through getInstance before destroyInstance or deleteEngineDatabase have anything
 * to act on.
 */
package com.melranor.walkon.engine.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.melranor.walkon.engine.database.dao.BehaviorDao
import com.melranor.walkon.engine.database.dao.ChallengeDao
import com.melranor.walkon.engine.database.dao.ChallengeExtraDao
import com.melranor.walkon.engine.database.dao.DailyPostDao
import com.melranor.walkon.engine.database.dao.FieldCharacterDao
import com.melranor.walkon.engine.database.dao.LocationGroupDao
import com.melranor.walkon.engine.database.dao.LocationItemDao
import com.melranor.walkon.engine.database.dao.NotificationDao
import com.melranor.walkon.engine.database.dao.PlaceDao
import com.melranor.walkon.engine.database.dao.StateDao
import com.melranor.walkon.engine.database.dao.TestPostDao
import com.melranor.walkon.engine.database.dao.UserLogDao
import com.melranor.walkon.engine.database.dao.WalkwayDao
import com.melranor.walkon.engine.database.dao.WalkwayPointDao
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.engine.database.entity.DailyPost
import com.melranor.walkon.engine.database.entity.FieldCharacter
import com.melranor.walkon.engine.database.entity.LocationGroup
import com.melranor.walkon.engine.database.entity.LocationItem
import com.melranor.walkon.engine.database.entity.Notification
import com.melranor.walkon.engine.database.entity.Place
import com.melranor.walkon.engine.database.entity.State
import com.melranor.walkon.engine.database.entity.TestPost
import com.melranor.walkon.engine.database.entity.UserLog
import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.database.entity.WalkwayPoint

/**
 * Each listed class becomes one table, and version 16 is the schema the migrations must arrive at.
 * After migrating, Room checks the resulting tables against these entities and fails to open the
 * database if any column, type or index differs.
 */
@Database(
        entities = [
            TestPost::class,
            State::class,
            DailyPost::class,
            Behavior::class,
            Walkway::class,
            WalkwayPoint::class,
            Challenge::class,
            Place::class,
            LocationGroup::class,
            LocationItem::class,
            UserLog::class,
            Notification::class,
            ChallengeExtra::class,
            FieldCharacter::class
        ],
        version = 16
)
/**
 * Registering the converters on the database makes them available to every entity and DAO in it,
 * not just to a single class.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the bodies of these abstract accessors, and each returned DAO runs its
     * queries against this database instance.
     */
    abstract fun testPostDao(): TestPostDao
    abstract fun stateDao(): StateDao
    abstract fun dailyPostDao(): DailyPostDao
    abstract fun behaviorDao(): BehaviorDao
    abstract fun walkwayDao(): WalkwayDao
    abstract fun walkwayPointDao(): WalkwayPointDao
    abstract fun challengeDao(): ChallengeDao
    abstract fun placeDao(): PlaceDao
    abstract fun locationGroupDao(): LocationGroupDao
    abstract fun locationItemDao(): LocationItemDao
    abstract fun userLogDao(): UserLogDao
    abstract fun notificationDao(): NotificationDao
    abstract fun challengeExtraDao(): ChallengeExtraDao
    abstract fun FieldCharacterDao(): FieldCharacterDao

    /**
     * Each migration covers exactly one version step, so a file at version v runs every step from
     * v up to 16 in sequence. With no destructive fallback configured, a missing step makes Room
     * throw when the database is opened rather than wipe the data.
     */
    companion object {

        /**
         * Rows that already exist get 0 in both new columns. For example, a file at version 13
         * runs 13→14, 14→15 and 15→16, which adds progress, attendStatus, viewStartTime and
         * viewEndTime, all set to 0.
         */
        val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only accepts ADD COLUMN with NOT NULL when a default is given, which is
                // why every added column here has one.
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `viewStartTime` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `viewEndTime` INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `attendStatus` INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `progress` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * This step adds two goal columns to Challenge, and both are 0 on upgraded rows.
         */
        val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `stepGoal` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `gpsGoal` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * This is declared ahead of MIGRATION_11_12, but Room picks steps by their from and to
         * versions, not by declaration order.
         */
        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Unlike most of this file, the table and column names are unquoted and the SQL
                // ends with a semicolon. Because of IF NOT EXISTS, a table of that name that is
                // already present is left as it is, and must then match the ChallengeExtra entity.
                database.execSQL(
                        " CREATE TABLE IF NOT EXISTS ChallengeExtra (" +
                                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "extraId TEXT NOT NULL, " +
                                "title TEXT NOT NULL, " +
                                "subTitle TEXT NOT NULL, " +
                                "category TEXT NOT NULL, " +
                                "dataIndex INTEGER NOT NULL DEFAULT 0, " +
                                "state INTEGER NOT NULL DEFAULT 0, " +
                                "type INTEGER NOT NULL DEFAULT 0, " +
                                "progress INTEGER NOT NULL DEFAULT 0, " +
                                "duration INTEGER NOT NULL DEFAULT 0, " +
                                "startTime INTEGER NOT NULL DEFAULT 0, " +
                                "endTime INTEGER NOT NULL DEFAULT 0, " +
                                "updateTime INTEGER NOT NULL DEFAULT 0, " +
                                "info TEXT NOT NULL, " +
                                "subInfo TEXT NOT NULL);")
            }
        }

        /**
         * This step both widens Challenge with subGoal and creates FieldCharacter, so two entities
         * change shape at version 12.
         */
        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `subGoal` INTEGER NOT NULL DEFAULT 0")
                // None of these columns has a default, so every insert through the entity must
                // supply each value.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS FieldCharacter (" +
                                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "challengeId TEXT NOT NULL, " +
                                "characterId TEXT NOT NULL, " +
                                "fieldId TEXT NOT NULL, " +
                                "point INTEGER NOT NULL, " +
                                "latitude REAL NOT NULL, " +
                                "longitude REAL NOT NULL, " +
                                "isComplete INTEGER NOT NULL, " +
                                "completeTime INTEGER NOT NULL);"
                )
            }
        }

        /**
         * The primary key here is the autoincrementing integer idx, while id is a separate text
         * column that nothing constrains to be unique.
         */
        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                        " CREATE TABLE IF NOT EXISTS Notification (" +
                                "idx INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "id TEXT NOT NULL, " +
                                "type INTEGER NOT NULL DEFAULT 0, " +
                                "title TEXT NOT NULL, " +
                                "content TEXT NOT NULL, " +
                                "contentTitle TEXT NOT NULL, " +
                                "weekNum INTEGER NOT NULL DEFAULT 0, " +
                                "statusCode INTEGER NOT NULL DEFAULT 0, " +
                                "startTime INTEGER NOT NULL, " +
                                "endTime INTEGER NOT NULL" +
                                ");"
                )
            }
        }

        /**
         * Walkway points that already exist get completeTime 0.
         */
        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `WalkwayPoint` ADD COLUMN `completeTime` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * This creates the UserLog table at version 8, with type and timestamp defaulting to 0.
         */
        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `UserLog` (" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`type` INTEGER NOT NULL DEFAULT 0, " +
                                "`data` TEXT NOT NULL, " +
                                "`timestamp` INTEGER NOT NULL DEFAULT 0, " +
                                "`sentFrom` TEXT NOT NULL)"
                )
            }
        }

        /**
         * Both new Challenge columns start at 0 for rows that already exist.
         */
        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `attendTime` INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `priorSteps` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * This step changes two tables, Challenge and Behavior.
         */
        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `usedPoints` INTEGER NOT NULL DEFAULT 0")
                // Unlike the other added columns, this one defaults to 20, so every upgraded
                // Challenge row starts with progressNoti = 20 rather than 0.
                database.execSQL("ALTER TABLE `Challenge` ADD COLUMN `progressNoti` INTEGER NOT NULL DEFAULT 20")
                // Existing Behavior rows get an empty name, which keeps the column non-null.
                database.execSQL("ALTER TABLE `Behavior` ADD COLUMN `name` TEXT DEFAULT '' NOT NULL")
            }
        }

        /**
         * This creates the two location tables, and both use la and lo as their coordinate
         * columns.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `LocationGroup` (" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`regionId` TEXT NOT NULL, " +
                                "`la` REAL NOT NULL, " +
                                "`lo` REAL NOT NULL, " +
                                "`radius` INTEGER NOT NULL, " +
                                "`type` TEXT NOT NULL)"
                )
                // LocationItem links to a group only through the text parentId, with no foreign
                // key, so removing a group does not remove its items.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `LocationItem` (" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`regionId` TEXT NOT NULL, " +
                                "`parentId` TEXT NOT NULL, " +
                                "`la` REAL NOT NULL, " +
                                "`lo` REAL NOT NULL, " +
                                "`radius` INTEGER NOT NULL, " +
                                "`intervalTime` INTEGER NOT NULL, " +
                                "`checkTime` INTEGER NOT NULL, " +
                                "`type` TEXT NOT NULL" +
                                ")"
                )
            }
        }

        /**
         * Challenge is created here with its version-4 columns only, and the later steps 5→6
         * through 15→16 add the rest with ALTER TABLE.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `Challenge` (" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`type` INTEGER NOT NULL, " +
                                "`state` INTEGER NOT NULL, " +
                                "`challengeId` TEXT NOT NULL, " +
                                "`groupId` TEXT NOT NULL, " +
                                "`sponsorId` TEXT NOT NULL, " +
                                "`name` TEXT NOT NULL, " +
                                "`goal` INTEGER NOT NULL, " +
                                "`step` INTEGER NOT NULL, " +
                                "`todayStep` INTEGER NOT NULL, " +
                                "`scratchCount` INTEGER NOT NULL, " +
                                "`startTime` INTEGER NOT NULL, " +
                                "`endTime` INTEGER NOT NULL, " +
                                "`updateTime` INTEGER NOT NULL, " +
                                "`rewardType` INTEGER NOT NULL, " +
                                "`stepPerPoint` INTEGER NOT NULL, " +
                                "`stepMin` INTEGER NOT NULL, " +
                                "`stepMax` INTEGER NOT NULL, " +
                                "`info` TEXT NOT NULL" +
                                ")"
                )
                // This creates the Place table at version 4.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `Place` (" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`geohash` TEXT NOT NULL, " +
                                "`createdDate` INTEGER NOT NULL, " +
                                "`name` TEXT NOT NULL, " +
                                "`type` INTEGER NOT NULL, " +
                                "`coordinates` TEXT NOT NULL" +
                                ")"
                )

                // The index name follows Room's index_<table>_<column> pattern, which the schema
                // check compares against the index declared on the Place entity.
                database.execSQL(
                        "CREATE  INDEX `index_Place_geohash` ON `Place` (`geohash`)"
                )
            }
        }

        /**
         * This creates the Walkway and WalkwayPoint tables at version 3.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `Walkway` (" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`campaignId` TEXT NOT NULL, " +
                                "`title` TEXT NOT NULL, " +
                                "`startTime` INTEGER NOT NULL, " +
                                "`endTime` INTEGER NOT NULL, " +
                                "`centerLatitude` REAL NOT NULL, " +
                                "`centerLongitude` REAL NOT NULL, " +
                                "`centerRadius` INTEGER NOT NULL, " +
                                "`completePercent` INTEGER NOT NULL, " +
                                "`state` INTEGER NOT NULL" +
                                ")"
                )
                // walkwayId is a plain integer column with no foreign-key constraint tying it to
                // Walkway.
                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `WalkwayPoint` (" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`walkwayId` INTEGER NOT NULL, " +
                                "`latitude` REAL NOT NULL, " +
                                "`longitude` REAL NOT NULL, " +
                                "`pointSeq` INTEGER NOT NULL, " +
                                "`pointId` TEXT NOT NULL, " +
                                "`pointRadius` INTEGER NOT NULL, " +
                                "`isCompletedPoint` INTEGER NOT NULL" +
                                ")"
                )
            }
        }

        /**
         * No schema changes in this step; it only empties Behavior, so any rows stored at version
         * 1 are lost on upgrade.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DELETE FROM Behavior")
            }
        }

        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * This uses double-checked locking. The first test skips the lock once an instance exists,
         * and the second test inside the lock stops two threads that both saw null from each
         * building a database.
         */
        fun getInstance(context: Context): AppDatabase? {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class) {
                    if (INSTANCE == null) {
                    // The application context is used so that the singleton does not hold on to an
                    // Activity or other short-lived context. Each call that reaches this line
                    // registers all fifteen migration steps on the builder.
                    INSTANCE = Room.databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            "walkonEngine.db"
                    ).addMigrations(
                            MIGRATION_1_2,
                            MIGRATION_2_3,
                            MIGRATION_3_4,
                            MIGRATION_4_5,
                            MIGRATION_5_6,
                            MIGRATION_6_7,
                            MIGRATION_7_8,
                            MIGRATION_8_9,
                            MIGRATION_9_10,
                            MIGRATION_10_11,
                            MIGRATION_11_12,
                            MIGRATION_12_13,
                            MIGRATION_13_14,
                            MIGRATION_14_15,
                            MIGRATION_15_16
                    ).build()
                    }
                }
            }
            // This returns whatever instance the checks above left in place, which is the shared
            // one on every call after the first build.
            return INSTANCE
        }

        /**
         * This only drops the reference, so the next getInstance call builds a fresh instance for
         * the same database file.
         */
        fun destroyInstance() {
            this.INSTANCE = null
        }

        /**
         * This removes the rows from every entity table but keeps the tables and the schema
         * version. It does nothing if no instance has been built, and Room requires clearAllTables
         * to run off the main thread.
         */
        fun deleteEngineDatabase() {
            INSTANCE?.run {
                clearAllTables()
            }
        }
    }
}
