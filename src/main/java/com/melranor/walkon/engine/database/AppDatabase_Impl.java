/*
 * Implements the Room database with fourteen tables: it creates, drops, validates and clears them
 * and hands out one lazily built DAO per table. createOpenHelper wraps a delegate in
 * RoomOpenHelper at schema version 16. createAllTables builds a fresh schema and stamps the
 * identity hash into room_master_table, onValidateSchema checks the live tables after migrations,
 * and onOpen gives the live database to the invalidation tracker. Each DAO is built with this
 * instance, so all share one open helper, one transaction state and one tracker. A table change
 * touches the DDL, its validation block, the tracker list, clearAllTables and the converter map
 * together.
 */
package com.melranor.walkon.engine.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melranor.walkon.engine.database.dao.BehaviorDao;
import com.melranor.walkon.engine.database.dao.ChallengeDao;
import com.melranor.walkon.engine.database.dao.ChallengeExtraDao;
import com.melranor.walkon.engine.database.dao.DailyPostDao;
import com.melranor.walkon.engine.database.dao.FieldCharacterDao;
import com.melranor.walkon.engine.database.dao.LocationGroupDao;
import com.melranor.walkon.engine.database.dao.LocationItemDao;
import com.melranor.walkon.engine.database.dao.NotificationDao;
import com.melranor.walkon.engine.database.dao.PlaceDao;
import com.melranor.walkon.engine.database.dao.StateDao;
import com.melranor.walkon.engine.database.dao.TestPostDao;
import com.melranor.walkon.engine.database.dao.UserLogDao;
import com.melranor.walkon.engine.database.dao.WalkwayDao;
import com.melranor.walkon.engine.database.dao.WalkwayPointDao;
import com.melranor.walkon.engine.database.dao.BehaviorDao_Impl;
import com.melranor.walkon.engine.database.dao.ChallengeDao_Impl;
import com.melranor.walkon.engine.database.dao.ChallengeExtraDao_Impl;
import com.melranor.walkon.engine.database.dao.DailyPostDao_Impl;
import com.melranor.walkon.engine.database.dao.FieldCharacterDao_Impl;
import com.melranor.walkon.engine.database.dao.LocationGroupDao_Impl;
import com.melranor.walkon.engine.database.dao.LocationItemDao_Impl;
import com.melranor.walkon.engine.database.dao.NotificationDao_Impl;
import com.melranor.walkon.engine.database.dao.PlaceDao_Impl;
import com.melranor.walkon.engine.database.dao.StateDao_Impl;
import com.melranor.walkon.engine.database.dao.TestPostDao_Impl;
import com.melranor.walkon.engine.database.dao.UserLogDao_Impl;
import com.melranor.walkon.engine.database.dao.WalkwayDao_Impl;
import com.melranor.walkon.engine.database.dao.WalkwayPointDao_Impl;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each of the fourteen DAO accessors returns the same instance for the life of this database
 * object, built on first call with this database as its only argument.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Every DAO field here is volatile and written at most once, under this instance's lock, by its
  // accessor. Volatile makes a DAO built on one thread fully visible to readers on another that
  // take the unlocked fast path.
  private volatile TestPostDao _testPostDao;

  private volatile StateDao _stateDao;

  private volatile DailyPostDao _dailyPostDao;

  private volatile BehaviorDao _behaviorDao;

  private volatile WalkwayDao _walkwayDao;

  private volatile WalkwayPointDao _walkwayPointDao;

  private volatile ChallengeDao _challengeDao;

  private volatile PlaceDao _placeDao;

  private volatile LocationGroupDao _locationGroupDao;

  private volatile LocationItemDao _locationItemDao;

  private volatile UserLogDao _userLogDao;

  private volatile NotificationDao _notificationDao;

  private volatile ChallengeExtraDao _challengeExtraDao;

  // Backs the accessor whose method name starts with a capital letter; the field itself follows
  // the same pattern as the others.
  private volatile FieldCharacterDao _fieldCharacterDao;

  // Called during RoomDatabase initialisation with the builder's configuration. Every DAO query
  // runs through the helper returned here, and the callbacks inside it decide whether the schema
  // is created, migrated or rejected on open.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 16 is the schema version Room compares with the file's stored version. A lower stored
    // version runs the migrations in config; if none cover the gap, Room either rebuilds through
    // dropAllTables and createAllTables or fails, depending on how the database was built. The two
    // strings after the delegate are the identity hash and a legacy hash, and the stored hash must
    // equal one of them on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(16) {
      // Runs on a fresh database or after a destructive reset; IF NOT EXISTS leaves any existing
      // table untouched. Every entity column is NOT NULL, so each insert must supply every value.
      // Every table but DailyPost has an AUTOINCREMENT integer key, so SQLite never reuses an id,
      // even after a delete.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // TestPost is the widest table, 27 columns. speedAccuracyMetersPerSecond is stored as
        // TEXT, not REAL like speed and accuracy beside it, so the value is kept as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TestPost` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `createdDate` INTEGER NOT NULL, `mode` TEXT NOT NULL, `stepSencer` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` REAL NOT NULL, `speedAccuracyMetersPerSecond` TEXT NOT NULL, `accuracy` REAL NOT NULL, `in_vehicle` INTEGER NOT NULL, `on_bicycle` INTEGER NOT NULL, `on_foot` INTEGER NOT NULL, `running` INTEGER NOT NULL, `still` INTEGER NOT NULL, `tilting` INTEGER NOT NULL, `unknown` INTEGER NOT NULL, `walking` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `averageStep` REAL NOT NULL, `geohash` TEXT NOT NULL, `geohashType` TEXT NOT NULL, `geohashName` TEXT NOT NULL, `sidoName` TEXT NOT NULL, `missing` TEXT NOT NULL, `pedometerSteps` INTEGER NOT NULL)");
        // createdDate is an INTEGER column here and in TestPost and Place, so those dates are
        // stored as whole numbers, not SQLite date strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS `State` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `createdDate` INTEGER NOT NULL, `state` TEXT NOT NULL)");
        // DailyPost has no surrogate id: date is the primary key, so the table holds at most one
        // row per date value, and a second insert with the same date conflicts with the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DailyPost` (`date` INTEGER NOT NULL, `stepAverage` REAL NOT NULL, `steps` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        // steps, startTime and endTime are plain INTEGERs; nothing in the schema requires endTime
        // to be at or after startTime.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Behavior` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `info` TEXT NOT NULL, `name` TEXT NOT NULL)");
        // centerRadius is stored as a whole number, while the centre coordinates are REAL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Walkway` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `campaignId` TEXT NOT NULL, `title` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `centerLatitude` REAL NOT NULL, `centerLongitude` REAL NOT NULL, `centerRadius` INTEGER NOT NULL, `completePercent` INTEGER NOT NULL, `state` INTEGER NOT NULL)");
        // walkwayId is a plain INTEGER column with no foreign key, so SQLite neither checks that
        // the Walkway row exists nor removes these points when it is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WalkwayPoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `walkwayId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `pointSeq` INTEGER NOT NULL, `pointId` TEXT NOT NULL, `pointRadius` INTEGER NOT NULL, `isCompletedPoint` INTEGER NOT NULL, `completeTime` INTEGER NOT NULL)");
        // challengeId is TEXT and separate from the integer id key, and nothing makes it unique,
        // so two rows may share one challengeId; the same holds for groupId and sponsorId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Challenge` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `challengeId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `sponsorId` TEXT NOT NULL, `name` TEXT NOT NULL, `goal` INTEGER NOT NULL, `step` INTEGER NOT NULL, `todayStep` INTEGER NOT NULL, `scratchCount` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `rewardType` INTEGER NOT NULL, `stepPerPoint` INTEGER NOT NULL, `stepMin` INTEGER NOT NULL, `stepMax` INTEGER NOT NULL, `usedPoints` INTEGER NOT NULL, `progressNoti` INTEGER NOT NULL, `info` TEXT NOT NULL, `attendTime` INTEGER NOT NULL, `priorSteps` INTEGER NOT NULL, `subGoal` INTEGER NOT NULL, `stepGoal` INTEGER NOT NULL, `gpsGoal` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `attendStatus` INTEGER NOT NULL, `viewStartTime` INTEGER NOT NULL, `viewEndTime` INTEGER NOT NULL)");
        // Place is the only table given an index, created by the next statement.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Place` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `geohash` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `coordinates` TEXT NOT NULL)");
        // The index is non-unique, so several Place rows may share a geohash. onValidateSchema
        // expects exactly this name, column and ASC order, so renaming the index in one place only
        // fails validation on the next check.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Place_geohash` ON `Place` (`geohash`)");
        // type is TEXT here and in LocationItem but INTEGER in the other tables that have it, so
        // type values do not carry across between those groups. la and lo are REAL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocationGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `regionId` TEXT NOT NULL, `la` REAL NOT NULL, `lo` REAL NOT NULL, `radius` INTEGER NOT NULL, `type` TEXT NOT NULL)");
        // parentId is plain TEXT; no foreign key links it to LocationGroup or any other table, so
        // the database does not check that the parent row exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocationItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `regionId` TEXT NOT NULL, `parentId` TEXT NOT NULL, `la` REAL NOT NULL, `lo` REAL NOT NULL, `radius` INTEGER NOT NULL, `intervalTime` INTEGER NOT NULL, `checkTime` INTEGER NOT NULL, `type` TEXT NOT NULL)");
        // data is free TEXT and timestamp an INTEGER; with no index on timestamp, queries that
        // filter or sort by it scan the whole table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `data` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `sentFrom` TEXT NOT NULL)");
        // Notification's key column is idx; its id column is ordinary TEXT with no unique
        // constraint, so duplicate id values are allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`idx` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `contentTitle` TEXT NOT NULL, `weekNum` INTEGER NOT NULL, `statusCode` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL)");
        // extraId, like challengeId in Challenge, is TEXT with no unique constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChallengeExtra` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `extraId` TEXT NOT NULL, `title` TEXT NOT NULL, `subTitle` TEXT NOT NULL, `category` TEXT NOT NULL, `dataIndex` INTEGER NOT NULL, `state` INTEGER NOT NULL, `type` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `info` TEXT NOT NULL, `subInfo` TEXT NOT NULL)");
        // challengeId here has the same TEXT type as Challenge.challengeId, but no foreign key
        // joins the two tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FieldCharacter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `challengeId` TEXT NOT NULL, `characterId` TEXT NOT NULL, `fieldId` TEXT NOT NULL, `point` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `isComplete` INTEGER NOT NULL, `completeTime` INTEGER NOT NULL)");
        // room_master_table holds Room's own bookkeeping row; unlike the entity tables, its
        // identity_hash column may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single bookkeeping row at a fixed id even when createAllTables
        // runs again after dropAllTables. The hash written here must match the identity hash
        // passed to RoomOpenHelper, or the next open fails the identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1184d8db3fb8055f65efe83b4c2e3bd8')");
      }

      // Runs for a destructive migration only. It drops the fourteen entity tables but not
      // room_master_table, then notifies each registered callback after the drop, so callbacks see
      // the emptied database before createAllTables rebuilds it.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `TestPost`");
        db.execSQL("DROP TABLE IF EXISTS `State`");
        db.execSQL("DROP TABLE IF EXISTS `DailyPost`");
        db.execSQL("DROP TABLE IF EXISTS `Behavior`");
        db.execSQL("DROP TABLE IF EXISTS `Walkway`");
        db.execSQL("DROP TABLE IF EXISTS `WalkwayPoint`");
        db.execSQL("DROP TABLE IF EXISTS `Challenge`");
        db.execSQL("DROP TABLE IF EXISTS `Place`");
        db.execSQL("DROP TABLE IF EXISTS `LocationGroup`");
        db.execSQL("DROP TABLE IF EXISTS `LocationItem`");
        db.execSQL("DROP TABLE IF EXISTS `UserLog`");
        db.execSQL("DROP TABLE IF EXISTS `Notification`");
        db.execSQL("DROP TABLE IF EXISTS `ChallengeExtra`");
        db.execSQL("DROP TABLE IF EXISTS `FieldCharacter`");
        // mCallbacks is read once into a local so the null check and the loop see the same list;
        // it may be null when no callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a fresh database. It adds nothing itself and only forwards
      // to the registered callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open after identity and version checks pass; the order of the three steps
      // below matters.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set first so that code in the callbacks below, going through this
        // RoomDatabase, reaches the connection just opened.
        mDatabase = db;
        // The invalidation tracker is set up on this connection before any callback runs, so
        // writes made from an onOpen callback already reach observers of the tracked tables.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before migrations and drops any FTS content-sync triggers Room finds; none of the
      // tables created here is an FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Runs after migrations; nothing is restored here because no FTS tables are declared.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Rebuilds the expected shape of each table from constants and compares it with what SQLite
      // reports, one table at a time in creation order. The first mismatch ends the check with a
      // message giving the expected and found structure, and RoomOpenHelper then refuses the
      // database. A column whose name, type, nullability or key position differs from the DDL, or
      // an index that differs, is enough to fail.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The capacity, 27, matches the number of TestPost columns put below; each later table
        // block follows the same build, read and compare steps.
        final HashMap<String, TableInfo.Column> _columnsTestPost = new HashMap<String, TableInfo.Column>(27);
        // Column arguments are name, declared type, not-null flag, position in the primary key,
        // default value and origin. Position 1 marks the single key column and 0 every other
        // column; no column has a default, matching the DDL, which declares none.
        _columnsTestPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("stepSencer", new TableInfo.Column("stepSencer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("speedAccuracyMetersPerSecond", new TableInfo.Column("speedAccuracyMetersPerSecond", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("in_vehicle", new TableInfo.Column("in_vehicle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("on_bicycle", new TableInfo.Column("on_bicycle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("on_foot", new TableInfo.Column("on_foot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("running", new TableInfo.Column("running", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("still", new TableInfo.Column("still", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("tilting", new TableInfo.Column("tilting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("unknown", new TableInfo.Column("unknown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("walking", new TableInfo.Column("walking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("averageStep", new TableInfo.Column("averageStep", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("geohash", new TableInfo.Column("geohash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("geohashType", new TableInfo.Column("geohashType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("geohashName", new TableInfo.Column("geohashName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("sidoName", new TableInfo.Column("sidoName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("missing", new TableInfo.Column("missing", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTestPost.put("pedometerSteps", new TableInfo.Column("pedometerSteps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the entity expects TestPost to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestPost = new TableInfo("TestPost", _columnsTestPost, _foreignKeysTestPost, _indicesTestPost);
        // TableInfo.read asks SQLite for the live table's columns, keys and indices; a table that
        // does not exist comes back with no columns and so never matches.
        final TableInfo _existingTestPost = TableInfo.read(db, "TestPost");
        // Equality compares the whole description at once, so one changed column fails the entire
        // table.
        if (!_infoTestPost.equals(_existingTestPost)) {
          // The message names the table and its entity class, then both descriptions, so a failed
          // open shows which table and which part drifted.
          return new RoomOpenHelper.ValidationResult(false, "TestPost(com.melranor.walkon.engine.database.entity.TestPost).\n"
                  + " Expected:\n" + _infoTestPost + "\n"
                  + " Found:\n" + _existingTestPost);
        }
        // State: four columns, id as key, no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsState = new HashMap<String, TableInfo.Column>(4);
        _columnsState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsState.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsState.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsState.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoState = new TableInfo("State", _columnsState, _foreignKeysState, _indicesState);
        final TableInfo _existingState = TableInfo.read(db, "State");
        if (!_infoState.equals(_existingState)) {
          return new RoomOpenHelper.ValidationResult(false, "State(com.melranor.walkon.engine.database.entity.State).\n"
                  + " Expected:\n" + _infoState + "\n"
                  + " Found:\n" + _existingState);
        }
        // Only DailyPost has no id column; date carries key position 1, matching PRIMARY
        // KEY(`date`) in the DDL.
        final HashMap<String, TableInfo.Column> _columnsDailyPost = new HashMap<String, TableInfo.Column>(3);
        _columnsDailyPost.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyPost.put("stepAverage", new TableInfo.Column("stepAverage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyPost.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyPost = new TableInfo("DailyPost", _columnsDailyPost, _foreignKeysDailyPost, _indicesDailyPost);
        final TableInfo _existingDailyPost = TableInfo.read(db, "DailyPost");
        if (!_infoDailyPost.equals(_existingDailyPost)) {
          return new RoomOpenHelper.ValidationResult(false, "DailyPost(com.melranor.walkon.engine.database.entity.DailyPost).\n"
                  + " Expected:\n" + _infoDailyPost + "\n"
                  + " Found:\n" + _existingDailyPost);
        }
        final HashMap<String, TableInfo.Column> _columnsBehavior = new HashMap<String, TableInfo.Column>(7);
        _columnsBehavior.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehavior.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehavior.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehavior.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehavior.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehavior.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehavior.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBehavior = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBehavior = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBehavior = new TableInfo("Behavior", _columnsBehavior, _foreignKeysBehavior, _indicesBehavior);
        final TableInfo _existingBehavior = TableInfo.read(db, "Behavior");
        if (!_infoBehavior.equals(_existingBehavior)) {
          return new RoomOpenHelper.ValidationResult(false, "Behavior(com.melranor.walkon.engine.database.entity.Behavior).\n"
                  + " Expected:\n" + _infoBehavior + "\n"
                  + " Found:\n" + _existingBehavior);
        }
        // Walkway: ten columns; centerRadius and completePercent must stay INTEGER here and in the
        // DDL.
        final HashMap<String, TableInfo.Column> _columnsWalkway = new HashMap<String, TableInfo.Column>(10);
        _columnsWalkway.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkway.put("campaignId", new TableInfo.Column("campaignId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkway.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkway.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkway.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkway.put("centerLatitude", new TableInfo.Column("centerLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkway.put("centerLongitude", new TableInfo.Column("centerLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkway.put("centerRadius", new TableInfo.Column("centerRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkway.put("completePercent", new TableInfo.Column("completePercent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkway.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWalkway = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWalkway = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWalkway = new TableInfo("Walkway", _columnsWalkway, _foreignKeysWalkway, _indicesWalkway);
        final TableInfo _existingWalkway = TableInfo.read(db, "Walkway");
        if (!_infoWalkway.equals(_existingWalkway)) {
          return new RoomOpenHelper.ValidationResult(false, "Walkway(com.melranor.walkon.engine.database.entity.Walkway).\n"
                  + " Expected:\n" + _infoWalkway + "\n"
                  + " Found:\n" + _existingWalkway);
        }
        // WalkwayPoint: the empty foreign-key set below agrees with walkwayId having no REFERENCES
        // clause in the DDL.
        final HashMap<String, TableInfo.Column> _columnsWalkwayPoint = new HashMap<String, TableInfo.Column>(9);
        _columnsWalkwayPoint.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkwayPoint.put("walkwayId", new TableInfo.Column("walkwayId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkwayPoint.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkwayPoint.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkwayPoint.put("pointSeq", new TableInfo.Column("pointSeq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkwayPoint.put("pointId", new TableInfo.Column("pointId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkwayPoint.put("pointRadius", new TableInfo.Column("pointRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkwayPoint.put("isCompletedPoint", new TableInfo.Column("isCompletedPoint", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalkwayPoint.put("completeTime", new TableInfo.Column("completeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWalkwayPoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWalkwayPoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWalkwayPoint = new TableInfo("WalkwayPoint", _columnsWalkwayPoint, _foreignKeysWalkwayPoint, _indicesWalkwayPoint);
        final TableInfo _existingWalkwayPoint = TableInfo.read(db, "WalkwayPoint");
        if (!_infoWalkwayPoint.equals(_existingWalkwayPoint)) {
          return new RoomOpenHelper.ValidationResult(false, "WalkwayPoint(com.melranor.walkon.engine.database.entity.WalkwayPoint).\n"
                  + " Expected:\n" + _infoWalkwayPoint + "\n"
                  + " Found:\n" + _existingWalkwayPoint);
        }
        // Challenge has the most checks, 30 columns, each of which must match its CREATE TABLE in
        // name, type and nullability.
        final HashMap<String, TableInfo.Column> _columnsChallenge = new HashMap<String, TableInfo.Column>(30);
        _columnsChallenge.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("challengeId", new TableInfo.Column("challengeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("sponsorId", new TableInfo.Column("sponsorId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("goal", new TableInfo.Column("goal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("todayStep", new TableInfo.Column("todayStep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("scratchCount", new TableInfo.Column("scratchCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("rewardType", new TableInfo.Column("rewardType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("stepPerPoint", new TableInfo.Column("stepPerPoint", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("stepMin", new TableInfo.Column("stepMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("stepMax", new TableInfo.Column("stepMax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("usedPoints", new TableInfo.Column("usedPoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("progressNoti", new TableInfo.Column("progressNoti", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("attendTime", new TableInfo.Column("attendTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("priorSteps", new TableInfo.Column("priorSteps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("subGoal", new TableInfo.Column("subGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("stepGoal", new TableInfo.Column("stepGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("gpsGoal", new TableInfo.Column("gpsGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("attendStatus", new TableInfo.Column("attendStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("viewStartTime", new TableInfo.Column("viewStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallenge.put("viewEndTime", new TableInfo.Column("viewEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChallenge = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChallenge = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChallenge = new TableInfo("Challenge", _columnsChallenge, _foreignKeysChallenge, _indicesChallenge);
        final TableInfo _existingChallenge = TableInfo.read(db, "Challenge");
        if (!_infoChallenge.equals(_existingChallenge)) {
          return new RoomOpenHelper.ValidationResult(false, "Challenge(com.melranor.walkon.engine.database.entity.Challenge).\n"
                  + " Expected:\n" + _infoChallenge + "\n"
                  + " Found:\n" + _existingChallenge);
        }
        final HashMap<String, TableInfo.Column> _columnsPlace = new HashMap<String, TableInfo.Column>(6);
        _columnsPlace.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("geohash", new TableInfo.Column("geohash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlace.put("coordinates", new TableInfo.Column("coordinates", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlace = new HashSet<TableInfo.ForeignKey>(0);
        // Place is the only table expected to carry an index; the capacity, 1, matches the single
        // index added below.
        final HashSet<TableInfo.Index> _indicesPlace = new HashSet<TableInfo.Index>(1);
        // Checked by name, uniqueness (false), column list and sort order, so all four must agree
        // with the CREATE INDEX statement.
        _indicesPlace.add(new TableInfo.Index("index_Place_geohash", false, Arrays.asList("geohash"), Arrays.asList("ASC")));
        final TableInfo _infoPlace = new TableInfo("Place", _columnsPlace, _foreignKeysPlace, _indicesPlace);
        final TableInfo _existingPlace = TableInfo.read(db, "Place");
        if (!_infoPlace.equals(_existingPlace)) {
          return new RoomOpenHelper.ValidationResult(false, "Place(com.melranor.walkon.engine.database.entity.Place).\n"
                  + " Expected:\n" + _infoPlace + "\n"
                  + " Found:\n" + _existingPlace);
        }
        // LocationGroup and LocationItem both declare type as TEXT, unlike the INTEGER type
        // columns in the other tables.
        final HashMap<String, TableInfo.Column> _columnsLocationGroup = new HashMap<String, TableInfo.Column>(6);
        _columnsLocationGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationGroup.put("regionId", new TableInfo.Column("regionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationGroup.put("la", new TableInfo.Column("la", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationGroup.put("lo", new TableInfo.Column("lo", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationGroup.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationGroup.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationGroup = new TableInfo("LocationGroup", _columnsLocationGroup, _foreignKeysLocationGroup, _indicesLocationGroup);
        final TableInfo _existingLocationGroup = TableInfo.read(db, "LocationGroup");
        if (!_infoLocationGroup.equals(_existingLocationGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "LocationGroup(com.melranor.walkon.engine.database.entity.LocationGroup).\n"
                  + " Expected:\n" + _infoLocationGroup + "\n"
                  + " Found:\n" + _existingLocationGroup);
        }
        // LocationItem: nine columns, including intervalTime and checkTime as INTEGER.
        final HashMap<String, TableInfo.Column> _columnsLocationItem = new HashMap<String, TableInfo.Column>(9);
        _columnsLocationItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationItem.put("regionId", new TableInfo.Column("regionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationItem.put("parentId", new TableInfo.Column("parentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationItem.put("la", new TableInfo.Column("la", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationItem.put("lo", new TableInfo.Column("lo", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationItem.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationItem.put("intervalTime", new TableInfo.Column("intervalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationItem.put("checkTime", new TableInfo.Column("checkTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationItem.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationItem = new TableInfo("LocationItem", _columnsLocationItem, _foreignKeysLocationItem, _indicesLocationItem);
        final TableInfo _existingLocationItem = TableInfo.read(db, "LocationItem");
        if (!_infoLocationItem.equals(_existingLocationItem)) {
          return new RoomOpenHelper.ValidationResult(false, "LocationItem(com.melranor.walkon.engine.database.entity.LocationItem).\n"
                  + " Expected:\n" + _infoLocationItem + "\n"
                  + " Found:\n" + _existingLocationItem);
        }
        // UserLog: five columns; sentFrom and data are TEXT.
        final HashMap<String, TableInfo.Column> _columnsUserLog = new HashMap<String, TableInfo.Column>(5);
        _columnsUserLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLog.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLog.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLog.put("sentFrom", new TableInfo.Column("sentFrom", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserLog = new TableInfo("UserLog", _columnsUserLog, _foreignKeysUserLog, _indicesUserLog);
        final TableInfo _existingUserLog = TableInfo.read(db, "UserLog");
        if (!_infoUserLog.equals(_existingUserLog)) {
          return new RoomOpenHelper.ValidationResult(false, "UserLog(com.melranor.walkon.engine.database.entity.UserLog).\n"
                  + " Expected:\n" + _infoUserLog + "\n"
                  + " Found:\n" + _existingUserLog);
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(10);
        // idx, not id, holds key position 1 in Notification; id is an ordinary TEXT column with
        // position 0.
        _columnsNotification.put("idx", new TableInfo.Column("idx", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("contentTitle", new TableInfo.Column("contentTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("weekNum", new TableInfo.Column("weekNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(db, "Notification");
        if (!_infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(com.melranor.walkon.engine.database.entity.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // ChallengeExtra: fifteen columns, the second widest after Challenge and TestPost.
        final HashMap<String, TableInfo.Column> _columnsChallengeExtra = new HashMap<String, TableInfo.Column>(15);
        _columnsChallengeExtra.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("extraId", new TableInfo.Column("extraId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("subTitle", new TableInfo.Column("subTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("dataIndex", new TableInfo.Column("dataIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChallengeExtra.put("subInfo", new TableInfo.Column("subInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChallengeExtra = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChallengeExtra = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChallengeExtra = new TableInfo("ChallengeExtra", _columnsChallengeExtra, _foreignKeysChallengeExtra, _indicesChallengeExtra);
        final TableInfo _existingChallengeExtra = TableInfo.read(db, "ChallengeExtra");
        if (!_infoChallengeExtra.equals(_existingChallengeExtra)) {
          return new RoomOpenHelper.ValidationResult(false, "ChallengeExtra(com.melranor.walkon.engine.database.entity.ChallengeExtra).\n"
                  + " Expected:\n" + _infoChallengeExtra + "\n"
                  + " Found:\n" + _existingChallengeExtra);
        }
        // FieldCharacter is the last table checked, so a failure here means the thirteen before it
        // already matched.
        final HashMap<String, TableInfo.Column> _columnsFieldCharacter = new HashMap<String, TableInfo.Column>(9);
        _columnsFieldCharacter.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldCharacter.put("challengeId", new TableInfo.Column("challengeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldCharacter.put("characterId", new TableInfo.Column("characterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldCharacter.put("fieldId", new TableInfo.Column("fieldId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldCharacter.put("point", new TableInfo.Column("point", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldCharacter.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldCharacter.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldCharacter.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldCharacter.put("completeTime", new TableInfo.Column("completeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldCharacter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldCharacter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldCharacter = new TableInfo("FieldCharacter", _columnsFieldCharacter, _foreignKeysFieldCharacter, _indicesFieldCharacter);
        final TableInfo _existingFieldCharacter = TableInfo.read(db, "FieldCharacter");
        if (!_infoFieldCharacter.equals(_existingFieldCharacter)) {
          return new RoomOpenHelper.ValidationResult(false, "FieldCharacter(com.melranor.walkon.engine.database.entity.FieldCharacter).\n"
                  + " Expected:\n" + _infoFieldCharacter + "\n"
                  + " Found:\n" + _existingFieldCharacter);
        }
        // Reached only when all fourteen tables matched; a null message goes with a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1184d8db3fb8055f65efe83b4c2e3bd8", "cdae612605807d6dc53db2ff90d5c82b");
    // The name comes from the configuration, and the callback built above drives create, upgrade
    // and open for that database; a null name, as an in-memory builder gives, means no file on
    // disk.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory in the configuration, not this class, decides which SQLite implementation backs
    // the helper.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every entity table so that queries observing a table hear about writes to it; a table
  // left out of this list is not watched.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables and no database views exist in this schema.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TestPost","State","DailyPost","Behavior","Walkway","WalkwayPoint","Challenge","Place","LocationGroup","LocationItem","UserLog","Notification","ChallengeExtra","FieldCharacter");
  }

  // Deletes every row of every entity table in one transaction, then checkpoints the write-ahead
  // log and compacts the file. Tables, the Place index and room_master_table stay, and
  // AUTOINCREMENT counters are not reset, so a table that had reached id 50 hands out 51 next
  // after a clear.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, since the deletes and VACUUM block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All fourteen deletes share one transaction: either every table is emptied or, if one
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TestPost`");
      _db.execSQL("DELETE FROM `State`");
      _db.execSQL("DELETE FROM `DailyPost`");
      _db.execSQL("DELETE FROM `Behavior`");
      _db.execSQL("DELETE FROM `Walkway`");
      _db.execSQL("DELETE FROM `WalkwayPoint`");
      _db.execSQL("DELETE FROM `Challenge`");
      _db.execSQL("DELETE FROM `Place`");
      _db.execSQL("DELETE FROM `LocationGroup`");
      _db.execSQL("DELETE FROM `LocationItem`");
      _db.execSQL("DELETE FROM `UserLog`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `ChallengeExtra`");
      _db.execSQL("DELETE FROM `FieldCharacter`");
      // Reached only when all fourteen deletes succeeded; without it endTransaction rolls them
      // back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete threw, so the transaction is always closed before the checkpoint
      // below.
      super.endTransaction();
      // A FULL checkpoint copies the log back into the main file; the cursor is closed at once
      // because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this call was made inside an outer
      // transaction the compaction is skipped and the deletes commit with that outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type-converter classes its implementation reports needing; Room
  // checks these against the converters registered on the builder when the database is built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TestPostDao.class, TestPostDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StateDao.class, StateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DailyPostDao.class, DailyPostDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BehaviorDao.class, BehaviorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WalkwayDao.class, WalkwayDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WalkwayPointDao.class, WalkwayPointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChallengeDao.class, ChallengeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaceDao.class, PlaceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocationGroupDao.class, LocationGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocationItemDao.class, LocationItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserLogDao.class, UserLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChallengeExtraDao.class, ChallengeExtraDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FieldCharacterDao.class, FieldCharacterDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so the set is empty.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // With no auto-migrations, every version step up to 16 must come from migrations added to the
  // builder or from a destructive rebuild.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy creation: the unlocked read returns an existing DAO without contention,
  // and the second null check inside the lock stops two threads that both saw null from building
  // two instances. Every accessor below repeats this pattern on its own field, all sharing the
  // lock on this database.
  @Override
  public TestPostDao testPostDao() {
    if (_testPostDao != null) {
      return _testPostDao;
    } else {
      synchronized(this) {
        // Another thread may have built the DAO between the first check and taking the lock, so
        // the field is tested again here.
        if(_testPostDao == null) {
          _testPostDao = new TestPostDao_Impl(this);
        }
        // Returns from inside the lock, so the value is the one just written or found under it.
        return _testPostDao;
      }
    }
  }

  @Override
  public StateDao stateDao() {
    if (_stateDao != null) {
      return _stateDao;
    } else {
      synchronized(this) {
        if(_stateDao == null) {
          _stateDao = new StateDao_Impl(this);
        }
        return _stateDao;
      }
    }
  }

  @Override
  public DailyPostDao dailyPostDao() {
    if (_dailyPostDao != null) {
      return _dailyPostDao;
    } else {
      synchronized(this) {
        if(_dailyPostDao == null) {
          _dailyPostDao = new DailyPostDao_Impl(this);
        }
        return _dailyPostDao;
      }
    }
  }

  @Override
  public BehaviorDao behaviorDao() {
    if (_behaviorDao != null) {
      return _behaviorDao;
    } else {
      synchronized(this) {
        if(_behaviorDao == null) {
          _behaviorDao = new BehaviorDao_Impl(this);
        }
        return _behaviorDao;
      }
    }
  }

  @Override
  public WalkwayDao walkwayDao() {
    if (_walkwayDao != null) {
      return _walkwayDao;
    } else {
      synchronized(this) {
        if(_walkwayDao == null) {
          _walkwayDao = new WalkwayDao_Impl(this);
        }
        return _walkwayDao;
      }
    }
  }

  @Override
  public WalkwayPointDao walkwayPointDao() {
    if (_walkwayPointDao != null) {
      return _walkwayPointDao;
    } else {
      synchronized(this) {
        if(_walkwayPointDao == null) {
          _walkwayPointDao = new WalkwayPointDao_Impl(this);
        }
        return _walkwayPointDao;
      }
    }
  }

  @Override
  public ChallengeDao challengeDao() {
    if (_challengeDao != null) {
      return _challengeDao;
    } else {
      synchronized(this) {
        if(_challengeDao == null) {
          _challengeDao = new ChallengeDao_Impl(this);
        }
        return _challengeDao;
      }
    }
  }

  @Override
  public PlaceDao placeDao() {
    if (_placeDao != null) {
      return _placeDao;
    } else {
      synchronized(this) {
        if(_placeDao == null) {
          _placeDao = new PlaceDao_Impl(this);
        }
        return _placeDao;
      }
    }
  }

  @Override
  public LocationGroupDao locationGroupDao() {
    if (_locationGroupDao != null) {
      return _locationGroupDao;
    } else {
      synchronized(this) {
        if(_locationGroupDao == null) {
          _locationGroupDao = new LocationGroupDao_Impl(this);
        }
        return _locationGroupDao;
      }
    }
  }

  @Override
  public LocationItemDao locationItemDao() {
    if (_locationItemDao != null) {
      return _locationItemDao;
    } else {
      synchronized(this) {
        if(_locationItemDao == null) {
          _locationItemDao = new LocationItemDao_Impl(this);
        }
        return _locationItemDao;
      }
    }
  }

  @Override
  public UserLogDao userLogDao() {
    if (_userLogDao != null) {
      return _userLogDao;
    } else {
      synchronized(this) {
        if(_userLogDao == null) {
          _userLogDao = new UserLogDao_Impl(this);
        }
        return _userLogDao;
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public ChallengeExtraDao challengeExtraDao() {
    if (_challengeExtraDao != null) {
      return _challengeExtraDao;
    } else {
      synchronized(this) {
        if(_challengeExtraDao == null) {
          _challengeExtraDao = new ChallengeExtraDao_Impl(this);
        }
        return _challengeExtraDao;
      }
    }
  }

  // Same pattern as the other accessors; the capitalised method name overrides the AppDatabase
  // declaration and must change together with it.
  @Override
  public FieldCharacterDao FieldCharacterDao() {
    if (_fieldCharacterDao != null) {
      return _fieldCharacterDao;
    } else {
      synchronized(this) {
        if(_fieldCharacterDao == null) {
          _fieldCharacterDao = new FieldCharacterDao_Impl(this);
        }
        return _fieldCharacterDao;
      }
    }
  }
}
