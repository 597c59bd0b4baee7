/*
 * Creates and upgrades the SQLite file WalkON.db at schema version 19, and hands out one shared
 * helper for as long as something holds it. Building the helper opens the database at once, which
 * makes SQLiteOpenHelper run onCreate on a new file or onUpgrade on an older one. onCreate makes
 * five base tables and then replays onUpgrade from version 1, so fresh and upgraded files pass
 * through the same steps. onUpgrade runs the steps for versions 2 to 8 inline and then
 * upgradeHandlePhase2 for 9 to 19, all in one transaction. Some of those steps also rewrite shared
 * preferences.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.WalkOnAccountUtils;
import com.melranor.walkon.v2.utils.WalkOnUtils;

import java.lang.ref.WeakReference;

public class WalkONDbOpenHelper extends SQLiteOpenHelper {
    /**
     * Weak, so the helper can be garbage collected once no caller holds it. getInstance then
     * builds a new helper, which opens the database again.
     */
    private static WeakReference<WalkONDbOpenHelper> mDbOpenHelperRef;
    /**
     * getInstance always passes the application context, so this field never holds an Activity.
     */
    private final Context mCtx;
    private SQLiteDatabase mSQLiteDatabase = null;

    private WalkONDbOpenHelper(Context context) {
        // 19 is the highest step that onUpgrade handles, and a new step needs this number raised
        // along with a new oldVersion block.
        super(context.getApplicationContext(), "WalkON.db", null, 19);
        mCtx = context;
        openDatabase();
    }

    /**
     * Returns the live helper if the weak reference still points to one, and otherwise builds a
     * new helper and records it.
     */
    public static WalkONDbOpenHelper getInstance(Context context) {
        WalkONDbOpenHelper dbHelper = null;
        if (mDbOpenHelperRef != null) {
            dbHelper = mDbOpenHelperRef.get();
        }
        if (dbHelper == null) {
            dbHelper = new WalkONDbOpenHelper(context.getApplicationContext());
            mDbOpenHelperRef = new WeakReference<WalkONDbOpenHelper>(dbHelper);
        }
        return dbHelper;
    }

    /**
     * True only when a database is cached in mSQLiteDatabase and is still open, and getSqlDb reads
     * that same field.
     */
    private boolean isDBOpen() {
        if (mSQLiteDatabase == null) {
            mSQLiteDatabase = getSqlDb();
        }

        return (mSQLiteDatabase != null && mSQLiteDatabase.isOpen());
    }

    private void openDatabase() {
        if (false == isDBOpen()) {
            // Opening through SQLiteOpenHelper is what runs onCreate or onUpgrade, depending on
            // the version stored in the file.
            mSQLiteDatabase = super.getWritableDatabase();
        }
    }

    /**
     * Each block tests oldVersion alone, so the steps add up. For example, from version 15 the
     * blocks for 16, 17, 18 and 19 run in that order.
     */
    private void upgradeHandlePhase2(SQLiteDatabase db, int oldVersion) {
        // Before version 9, the login id and token are read through WalkOnUtils.getSp. Each
        // non-empty value is written back through WalkOnAccountUtils only when it equals what that
        // class already returns.
        if (oldVersion < 9) {
            String prefKey;
            prefKey = "walkon_id";
            String wid = WalkOnUtils.getSp(mCtx).getString(prefKey, "");
            if (!TextUtils.isEmpty(wid)) {
                if (wid.equals(WalkOnAccountUtils.getWalkOnUid(mCtx))) {
                    WalkOnAccountUtils.putWalkOnUid(mCtx, wid);
                }
            }

            prefKey = "walkon_token";
            String token = WalkOnUtils.getSp(mCtx).getString(prefKey, "");

            if (!TextUtils.isEmpty(token)) {
                if (token.equals(WalkOnAccountUtils.getWalkOnToken(mCtx))) {
                    WalkOnAccountUtils.putWalkOnToken(mCtx, token);
                }
            }
        }

        if (oldVersion < 10) {
            String sql
                    = "CREATE TABLE exception_user_log (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "log_string TEXT" +
                    ")";
            db.execSQL(sql);
        }

        if (oldVersion < 11) {
            String sql;

            // The existing event rows are deleted before the two columns are added, so the table
            // continues empty.
            sql = "DELETE FROM event";
            db.execSQL(sql);

            sql = "ALTER TABLE event ADD COLUMN sponsor_id VARCHAR(64)";
            db.execSQL(sql);

            sql = "ALTER TABLE event ADD COLUMN zone_id VARCHAR(64)";
            db.execSQL(sql);
        }

        if (oldVersion < 12) {
            // A missing setting counts as allowed. For example, true becomes geo mode 1 and false
            // becomes 2, and the old key is then removed.
            boolean isAllowLocation = PrefManager.getInstance(mCtx).getBoolean("setting_location_privacy", true);
            int geoPrivacy = isAllowLocation ? 1 : 2;
            PrefManager.getInstance().remove("setting_location_privacy");
            // Preference writes are not part of the SQLite transaction, so they stay even if a
            // later step fails and the schema rolls back.
            PrefManager.getInstance().putInt("setting_geo_mode", geoPrivacy);
        }

        if (oldVersion < 13) {
            String sql;

            // A UNIQUE constraint on the primary key with REPLACE makes an insert with an existing
            // _id overwrite that row.
            sql = "CREATE TABLE charm_activity (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "date VARCHAR(13), " +
                    "millis NUMBER, " +
                    "freq NUMBER, " +
                    "walk NUMBER, " +
                    "run NUMBER, " +
                    "total NUMBER, " +
                    "used NUMBER, " +
                    "input_time NUMBER, " +
                    "UNIQUE (_id) ON CONFLICT REPLACE" +
                    ")";
            db.execSQL(sql);

            sql = "CREATE TABLE my_activity (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "start NUMBER, " +
                    "end NUMBER, " +
                    "type NUMBER, " +
                    "uploaded NUMBER, " +
                    "data VARCHAR" +
                    ")";

            db.execSQL(sql);
        }

        if (oldVersion < 14) {
            String sql;

            // No default is given, so the new columns are null in existing rows.
            sql = "ALTER TABLE event ADD COLUMN last_update_time NUMBER";
            db.execSQL(sql);

            sql = "ALTER TABLE event ADD COLUMN today_step_count INTEGER";
            db.execSQL(sql);
        }

        if (oldVersion < 15) {
            String sql;

            sql = "ALTER TABLE event ADD COLUMN start_time NUMBER";
            db.execSQL(sql);
        }

        if (oldVersion < 16) {
            String sql;

            sql = "ALTER TABLE event ADD COLUMN item_id VARCHAR(64)";
            db.execSQL(sql);
        }

        if (oldVersion < 17) {
            String sql;

            // One row per rid: inserting a region whose rid already exists deletes the old row and
            // adds the new one with a fresh _id.
            sql = "CREATE TABLE region (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "rid VARCHAR(32), " +
                    "type INTEGER, " +
                    "la REAL, " +
                    "lo REAL, " +
                    "radius INTEGER, " +
                    "interval_time NUMBER, " +
                    "scan_time NUMBER, " +
                    "UNIQUE (rid) ON CONFLICT REPLACE" +
                    ")";
            db.execSQL(sql);
        }

        if (oldVersion < 18) {
            String sql;

            // Existing log rows hold null in the new t column.
            sql = "ALTER TABLE log ADD COLUMN t NUMBER";
            db.execSQL(sql);
        }

        if (oldVersion < 19) {
            String sql;

            // One row per type: inserting type 3 twice leaves a single row that holds the second
            // values.
            sql = "CREATE TABLE activity_config (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "type INTEGER, " +
                    "period NUMBER, " +
                    "st NUMBER, " +
                    "et NUMBER, " +
                    "interval NUMBER, " +
                    "enable INTEGER, " +
                    "UNIQUE (type) ON CONFLICT REPLACE" +
                    ")";

            db.execSQL(sql);
        }
    }

    /**
     * Returns the database cached by openDatabase during construction.
     */
    public SQLiteDatabase getSqlDb() {
        return mSQLiteDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // date is unique with REPLACE, so writing a day that already exists replaces that row and
        // leaves one row per date.
        String sql = "CREATE TABLE day_activity (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "date VARCHAR(10), " +
                "millis NUMBER, " +
                "step INTEGER" + ", " +
                "UNIQUE (date) ON CONFLICT REPLACE" +
                ")";
        db.execSQL(sql);

        // Same rule as day_activity: one row per date key, where the key has room for 13
        // characters.
        sql = "CREATE TABLE hour_activity (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "date VARCHAR(13), " +
                "millis NUMBER, " +
                "min VARCHAR" + ", " +
                "total INTEGER" + ", " +
                "UNIQUE (date) ON CONFLICT REPLACE" +
                ")";
        db.execSQL(sql);

        // One row per uid, and the favorite join in query matches favorite.uid against this
        // column.
        sql = "CREATE TABLE friend (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uid VARCHAR(32)" + ", " +
                "name VARCHAR(20)" + ", " +
                "phoneno VARCHAR(20)" + ", " +
                "thumb_url VARCHAR(100)" + ", " +
                "UNIQUE (uid) ON CONFLICT REPLACE" +
                ")";
        db.execSQL(sql);

        // One row per normalized_number, and a later insert for the same number replaces the
        // earlier one.
        sql = "CREATE TABLE latest_contact (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "display_name VARCHAR(20)" + ", " +
                "normalized_number VARCHAR(20)" + ", " +
                "contact_last_updated_timestamp VARCHAR(100)" + ", " +
                "UNIQUE (normalized_number) ON CONFLICT REPLACE" +
                ")";
        db.execSQL(sql);

        // Holds only uids, and query returns the friend rows whose uid appears here.
        sql = "CREATE TABLE favorite (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uid VARCHAR(32)" + ", " +
                "UNIQUE (uid) ON CONFLICT REPLACE" +
                ")";
        db.execSQL(sql);
        // remaining tables are created by replaying every upgrade step
        onUpgrade(db, 1, 19);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One transaction covers every step. If an exception skips setTransactionSuccessful, all
        // schema changes made in this call roll back and the exception still propagates.
        db.beginTransaction();
        try {
            String sql;
            // From onCreate, oldVersion is 1, so the event table is created here and then dropped
            // and recreated with the same columns by the blocks for versions 3 to 6.
            if (oldVersion < 2) {
                sql = "CREATE TABLE event (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "eid VARCHAR(32)" + ", " +
                        "name VARCHAR(100)" + ", " +
                        "condition INTEGER" + ", " +
                        "step INTEGER" + ", " +
                        "end_time NUMBER" + ", " +
                        "status INTEGER" + ", " +
                        "type INTEGER" + ", " +
                        "UNIQUE (eid) ON CONFLICT REPLACE" +
                        ")";
                db.execSQL(sql);
            }
            if (oldVersion < 3) {
                sql = "drop table if exists event";
                db.execSQL(sql);
                sql = "CREATE TABLE event (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "eid VARCHAR(32)" + ", " +
                        "name VARCHAR(100)" + ", " +
                        "condition INTEGER" + ", " +
                        "step INTEGER" + ", " +
                        "end_time NUMBER" + ", " +
                        "status INTEGER" + ", " +
                        "type INTEGER" + ", " +
                        "UNIQUE (eid) ON CONFLICT REPLACE" +
                        ")";
                db.execSQL(sql);
            }
            if (oldVersion < 4) {
                sql = "drop table if exists event";
                db.execSQL(sql);
                sql = "CREATE TABLE event (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "eid VARCHAR(32)" + ", " +
                        "name VARCHAR(100)" + ", " +
                        "condition INTEGER" + ", " +
                        "step INTEGER" + ", " +
                        "end_time NUMBER" + ", " +
                        "status INTEGER" + ", " +
                        "type INTEGER" + ", " +
                        "UNIQUE (eid) ON CONFLICT REPLACE" +
                        ")";
                db.execSQL(sql);
            }
            if (oldVersion < 5) {
                sql = "drop table if exists event";
                db.execSQL(sql);
                sql = "CREATE TABLE event (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "eid VARCHAR(32)" + ", " +
                        "name VARCHAR(100)" + ", " +
                        "condition INTEGER" + ", " +
                        "step INTEGER" + ", " +
                        "end_time NUMBER" + ", " +
                        "status INTEGER" + ", " +
                        "type INTEGER" + ", " +
                        "UNIQUE (eid) ON CONFLICT REPLACE" +
                        ")";
                db.execSQL(sql);
            }
            if (oldVersion < 6) {
                sql = "drop table if exists event";
                db.execSQL(sql);
                sql = "CREATE TABLE event (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "eid VARCHAR(32)" + ", " +
                        "name VARCHAR(100)" + ", " +
                        "condition INTEGER" + ", " +
                        "step INTEGER" + ", " +
                        "end_time NUMBER" + ", " +
                        "status INTEGER" + ", " +
                        "type INTEGER" + ", " +
                        "UNIQUE (eid) ON CONFLICT REPLACE" +
                        ")";
                db.execSQL(sql);
            }
            if (oldVersion < 7) {
                // NOT NULL with DEFAULT(0) gives the existing event rows 0 in the new column.
                sql = "ALTER TABLE event ADD COLUMN complete_noti INTEGER NOT NULL DEFAULT(0)";
                db.execSQL(sql);
            }
            if (oldVersion < 8) {
                // log has no unique constraint, so every insert adds a row.
                sql = "CREATE TABLE log (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "date VARCHAR(32)" + ", " +
                        "id VARCHAR(128)" + ", " +
                        "ty NUMBER" + ", " +
                        "ct INTEGER" + ", " +
                        "st NUMBER" + ", " +
                        "et NUMBER" + ", " +
                        "ex VARCHAR(128)" +
                        ")";
                db.execSQL(sql);
            }
            // Runs in the same transaction, so a failure in steps 9 to 19 also undoes steps 2 to
            // 8.
            upgradeHandlePhase2(db, oldVersion);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
