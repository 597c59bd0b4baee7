/*
 * Checks the engine's Room database directly under a bare Application, without the app's own
 * startup. Each DAO test gets a fresh in-memory instance, opened in setUp and closed in tearDown.
 * The migration test builds a real file at version 1 by hand, lets Room open it through every
 * migration to the current schema, and deletes the file in finally.
 */
package com.melranor.walkon.engine.database

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.database.entity.WalkwayPoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // allowMainThreadQueries lets these tests call the DAOs directly, without the background
        // thread EngineHost.offMain uses.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun behaviorIsStoredAndDeleted() {
        val dao = db.behaviorDao()
        dao.insertBehavior(Behavior(type = 1, steps = 1200, startTime = 1000L, endTime = 901000L, info = "{}", name = "walk"))
        // Only type, steps and startTime are set, so this row relies on the entity's defaults for
        // the rest.
        dao.insertBehavior(Behavior(type = 999, steps = 30, startTime = 2000L))

        val rows = dao.getAll()
        assertEquals(2, rows.size)
        // ORDER BY id desc: the temp-step row comes first
        assertEquals(999, rows[0].type)
        assertEquals(1200, rows[1].steps)
        assertEquals("walk", rows[1].name)
        // id is generated on insert, so a positive value shows the autoincrement key was filled
        // in.
        assertTrue(rows[1].id > 0)

        dao.deleteItem(rows[0].id)
        // The comparison relies on Behavior's equals: the remaining row must match what was read
        // before the delete.
        assertEquals(listOf(rows[1]), dao.getAll())
    }

    @Test
    fun walkwayInfoJoinsPointAndWalkway() {
        // insertWalkway returns the new row id, which links the point to this walkway.
        val walkwayId = db.walkwayDao().insertWalkway(Walkway(campaignId = "c1", title = "course", completePercent = 50))
        db.walkwayPointDao().insertWalkwayPoint(WalkwayPoint(walkwayId = walkwayId, pointId = "p1", pointSeq = 1))
        // The point is marked completed by its pointId, with 1234 as its time.
        db.walkwayPointDao().updateCompletedPoint(true, "p1", 1234L)

        // Looked up by point id, the result carries the related walkway, so the campaign id comes
        // back through the point.
        val info = db.walkwayDao().getWalkwayInfo("p1")
        assertEquals(1, info.size)
        assertEquals("c1", info[0].walkway!!.single().campaignId)
        assertTrue(db.walkwayPointDao().findWalkwayCompletedPoint(walkwayId.toInt()).single().isCompletedPoint)
    }

    @Test
    fun version1FileMigratesToTheCurrentSchema() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val name = "migration-test.db"
        // Deleting first removes a file left by an earlier run, so the version-1 onCreate runs
        // again.
        context.deleteDatabase(name)
        // the tables of version 1, before Behavior got its name column
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(name)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS `TestPost` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `createdDate` INTEGER NOT NULL, `mode` TEXT NOT NULL, `stepSencer` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` REAL NOT NULL, `speedAccuracyMetersPerSecond` TEXT NOT NULL, `accuracy` REAL NOT NULL, `in_vehicle` INTEGER NOT NULL, `on_bicycle` INTEGER NOT NULL, `on_foot` INTEGER NOT NULL, `running` INTEGER NOT NULL, `still` INTEGER NOT NULL, `tilting` INTEGER NOT NULL, `unknown` INTEGER NOT NULL, `walking` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `averageStep` REAL NOT NULL, `geohash` TEXT NOT NULL, `geohashType` TEXT NOT NULL, `geohashName` TEXT NOT NULL, `sidoName` TEXT NOT NULL, `missing` TEXT NOT NULL, `pedometerSteps` INTEGER NOT NULL)")
                    db.execSQL("CREATE TABLE IF NOT EXISTS `State` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `createdDate` INTEGER NOT NULL, `state` TEXT NOT NULL)")
                    db.execSQL("CREATE TABLE IF NOT EXISTS `DailyPost` (`date` INTEGER NOT NULL, `stepAverage` REAL NOT NULL, `steps` INTEGER NOT NULL, PRIMARY KEY(`date`))")
                    // Behavior has no name column here; the migrations must add it for the entity
                    // check and later insert to pass.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `Behavior` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `info` TEXT NOT NULL)")
                }

                // onUpgrade stays empty because this helper only ever creates the file at version
                // 1.
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        FrameworkSQLiteOpenHelperFactory().create(config).apply {
            // Opening writableDatabase creates the file and runs onCreate; closing frees the file
            // for Room.
            writableDatabase.close()
            close()
        }

        // Room fails to open the file if any step from 1 to 16 is missing, so every migration is
        // listed in order.
        val migrated = Room.databaseBuilder(context, AppDatabase::class.java, name)
            .addMigrations(
                AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_4_5,
                AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_6_7, AppDatabase.MIGRATION_7_8, AppDatabase.MIGRATION_8_9,
                AppDatabase.MIGRATION_9_10, AppDatabase.MIGRATION_10_11, AppDatabase.MIGRATION_11_12, AppDatabase.MIGRATION_12_13,
                AppDatabase.MIGRATION_13_14, AppDatabase.MIGRATION_14_15, AppDatabase.MIGRATION_15_16
            )
            .allowMainThreadQueries()
            .build()
        try {
            // opening runs every migration and then checks each table against its entity
            migrated.behaviorDao().insertBehavior(Behavior(type = 10, startTime = 1L, endTime = 2L))
            assertEquals(1, migrated.behaviorDao().getAll().size)
            // An empty result from findChallengeItem shows the challenge table exists and can be
            // queried after migration.
            assertEquals(0, migrated.challengeDao().findChallengeItem("none").size)
        } finally {
            migrated.close()
            // The file is deleted even when an assertion fails, so the next run starts from
            // version 1 again.
            context.deleteDatabase(name)
        }
    }
}
