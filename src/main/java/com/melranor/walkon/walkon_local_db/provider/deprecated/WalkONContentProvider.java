/*
 * Exposes the SQLite tables of WalkONDbOpenHelper through a content provider under the authority
 * com.melranor.walkon.contentprovider, with one uri path per table. Each of delete, insert, query
 * and update matches the uri with the static sUriMatcher, turns codes 1000 to 1012 into a table
 * name and throws IllegalArgumentException for any other code. Writes notify the uri's observers,
 * and query registers its cursor on the same uri, so observers of a table see its changes. In
 * query the favorite path is handled differently and returns friend rows through a join. onCreate
 * must run first because it supplies the database helper.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class WalkONContentProvider extends ContentProvider {
    /**
     * Base uri of the provider, and appending a path such as event gives the uri for that table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.melranor.walkon.contentprovider");
    /**
     * Built once for the class, and it returns NO_MATCH (-1) for any uri not registered below.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Shared helper taken from WalkONDbOpenHelper.getInstance in onCreate, and null before that.
     */
    private WalkONDbOpenHelper mDbOpenHelper;

    static {
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "friend", 1000);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "day_activity", 1001);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "hour_activity", 1002);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "latest_contact", 1003);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "favorite", 1004);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "sponsor", 1005);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "event", 1006);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "log", 1007);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "exception_user_log", 1008);

        // Codes 1009 to 1012 cover tables that the helper adds in its later upgrade steps. Every
        // code must also appear in each switch below, or that method rejects it.
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "charm_activity", 1009);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "my_activity", 1010);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "region", 1011);
        sUriMatcher.addURI("com.melranor.walkon.contentprovider", "activity_config", 1012);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = sUriMatcher.match(uri);
        // The writable database is opened before the code is checked, so an unknown uri still
        // opens it.
        SQLiteDatabase sqlDb = mDbOpenHelper.getWritableDatabase();
        int rowsDeleted;
        uri.getLastPathSegment();
        // Each case passes the caller's selection and arguments straight to SQLiteDatabase.delete
        // on the table named by the code, and a null selection removes every row.
        switch (uriType) {
            case 1000:
                rowsDeleted = sqlDb.delete("friend", selection, selectionArgs);
                break;
            case 1001:
                rowsDeleted = sqlDb.delete("day_activity", selection, selectionArgs);
                break;
            case 1002:
                rowsDeleted = sqlDb.delete("hour_activity", selection, selectionArgs);
                break;
            case 1003:
                rowsDeleted = sqlDb.delete("latest_contact", selection, selectionArgs);
                break;
            case 1004:
                rowsDeleted = sqlDb.delete("favorite", selection, selectionArgs);
                break;
            case 1005:
                rowsDeleted = sqlDb.delete("sponsor", selection, selectionArgs);
                break;
            case 1006:
                rowsDeleted = sqlDb.delete("event", selection, selectionArgs);
                break;
            case 1007:
                rowsDeleted = sqlDb.delete("log", selection, selectionArgs);
                break;
            case 1008:
                rowsDeleted = sqlDb.delete("exception_user_log", selection, selectionArgs);
                break;
            case 1009:
                rowsDeleted = sqlDb.delete("charm_activity", selection, selectionArgs);
                break;
            case 1010:
                rowsDeleted = sqlDb.delete("my_activity", selection, selectionArgs);
                break;
            case 1011:
                rowsDeleted = sqlDb.delete("region", selection, selectionArgs);
                break;
            case 1012:
                rowsDeleted = sqlDb.delete("activity_config", selection, selectionArgs);
                break;
            default:
                // An unknown uri fails before any notification is sent.
                throw new IllegalArgumentException("UnKnownUri URI : " + uri);
        }

        // Observers are notified even when rowsDeleted is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every uri, known or not, so no MIME type is ever offered.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = sUriMatcher.match(uri);
        SQLiteDatabase sqlDb = mDbOpenHelper.getWritableDatabase();
        // The insert below overwrites this value, so the initial 0 is never returned.
        long id = 0;
        String tableName;
        // Only the table name depends on the code, and the single insert after the switch uses it.
        switch (uriType) {
            case 1000:
                tableName = "friend";
                break;
            case 1001:
                tableName = "day_activity";
                break;
            case 1002:
                tableName = "hour_activity";
                break;
            case 1003:
                tableName = "latest_contact";
                break;
            case 1004:
                tableName = "favorite";
                break;
            case 1005:
                tableName = "sponsor";
                break;
            case 1006:
                tableName = "event";
                break;
            case 1007:
                tableName = "log";
                break;
            case 1008:
                tableName = "exception_user_log";
                break;
            case 1009:
                tableName = "charm_activity";
                break;
            case 1010:
                tableName = "my_activity";
                break;
            case 1011:
                tableName = "region";
                break;
            case 1012:
                tableName = "activity_config";
                break;
            default:
                // Thrown before the insert, so nothing is written for an unknown uri.
                throw new IllegalArgumentException("WalkON UnKnownUri URI : " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure; then null is returned and no change is
        // notified.
        id = sqlDb.insert(tableName, null, values);
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public boolean onCreate() {
        // The helper opens its database when it is first constructed, so this call can create or
        // upgrade the file.
        mDbOpenHelper = WalkONDbOpenHelper.getInstance(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Only the table is set on the builder. Projection, selection, arguments and sort order
        // are passed in when the query runs.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        int uriType = sUriMatcher.match(uri);
        // Set only for code 1004, which reads through a raw join instead of the builder.
        boolean bJoinQuery = false;
        switch (uriType) {
            case 1000:
                queryBuilder.setTables("friend");
                break;
            case 1001:
                queryBuilder.setTables("day_activity");
                break;
            case 1002:
                queryBuilder.setTables("hour_activity");
                break;
            case 1003:
                queryBuilder.setTables("latest_contact");
                break;
            case 1004:
                // No table is set on the builder, which stays unused for favorites.
                bJoinQuery = true;
                break;
            case 1005:
                queryBuilder.setTables("sponsor");
                break;
            case 1006:
                queryBuilder.setTables("event");
                break;
            case 1007:
                queryBuilder.setTables("log");
                break;
            case 1008:
                queryBuilder.setTables("exception_user_log");
                break;
            case 1009:
                queryBuilder.setTables("charm_activity");
                break;
            case 1010:
                queryBuilder.setTables("my_activity");
                break;
            case 1011:
                queryBuilder.setTables("region");
                break;
            case 1012:
                queryBuilder.setTables("activity_config");
                break;
            default:
                throw new IllegalArgumentException("UnKnownUri URI : " + uri);
        }

        Cursor cursor;
        SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
        if (bJoinQuery) {
            // favorites are returned as the matching friend rows
            String sqlstring = "SELECT b.* FROM favorite a, friend b WHERE a.uid = b.uid";
            // Projection, selection, its arguments and sortOrder are not applied in this branch.
            cursor = db.rawQuery(sqlstring, null);
        } else {
            // Group-by and having are always null, so callers can't group rows through this
            // provider.
            cursor = queryBuilder
                    .query(db, projection, selection,
                            selectionArgs, null, null, sortOrder);
        }
        // The cursor is tied to the requested uri, which delete, insert and update notify.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // Builder cursors are returned positioned on the first row, if there is one. The join
        // cursor starts before the first row.
        if (!bJoinQuery) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        // As in delete and insert, the change is notified here, so cursors from query are
        // refreshed by updates.
        int uriType = sUriMatcher.match(uri);
        // As in delete, the database is opened before the uri is checked.
        SQLiteDatabase sqlDb = mDbOpenHelper.getWritableDatabase();
        int rowsUpdated;
        uri.getLastPathSegment();
        // Each case updates the table named by the code with the caller's values, selection and
        // arguments, and a null selection updates every row.
        switch (uriType) {
            case 1000:
                rowsUpdated = sqlDb.update("friend",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1001:
                rowsUpdated = sqlDb.update("day_activity",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1002:
                rowsUpdated = sqlDb.update("hour_activity",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1003:
                rowsUpdated = sqlDb.update("latest_contact",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1004:
                rowsUpdated = sqlDb.update("favorite",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1005:
                rowsUpdated = sqlDb.update("sponsor",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1006:
                rowsUpdated = sqlDb.update("event",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1007:
                rowsUpdated = sqlDb.update("log",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1008:
                rowsUpdated = sqlDb.update("exception_user_log",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1009:
                rowsUpdated = sqlDb.update("charm_activity",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1010:
                rowsUpdated = sqlDb.update("my_activity",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1011:
                rowsUpdated = sqlDb.update("region",
                        values,
                        selection,
                        selectionArgs);
                break;
            case 1012:
                rowsUpdated = sqlDb.update("activity_config",
                        values,
                        selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("UnKnownUri URI : " + uri);
        }
        // Notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
