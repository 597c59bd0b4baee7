/*
 * Stores and reads UserLog rows in SQLite through Room. The constructor builds one insert adapter
 * and two reusable write statements against the shared RoomDatabase, and every method then runs on
 * that database. Each write opens its own transaction and commits only if its statement finishes
 * without throwing. Each read runs one query, maps the cursor rows to UserLog objects, and closes
 * the cursor and releases the query in a finally block. deleteUserLogs and deleteUserLogSequence
 * are separate calls, so clearing the rows and resetting the id counter happen in two
 * transactions, not one.
 */
package com.melranor.walkon.engine.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melranor.walkon.engine.database.entity.UserLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLogDao_Impl implements UserLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserLog> __insertionAdapterOfUserLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserLogs;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserLogSequence;

  public UserLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserLog = new EntityInsertionAdapter<UserLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. Any other id,
        // say 5, is written as given, and OR REPLACE overwrites an existing row 5 instead of
        // failing.
        return "INSERT OR REPLACE INTO `UserLog` (`id`,`type`,`data`,`timestamp`,`sentFrom`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserLog entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getType());
        // Nullable text columns are bound as SQL NULL, because bindString does not accept a null
        // value.
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getData());
        }
        statement.bindLong(4, entity.getTimestamp());
        if (entity.getSentFrom() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSentFrom());
        }
      }
    };
    this.__preparedStmtOfDeleteUserLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM UserLog";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserLogSequence = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // sqlite_sequence holds SQLite's AUTOINCREMENT counters. Setting seq to 0 for the named
        // table lets its ids restart from 1 once that table is empty, and a name with no row here
        // changes nothing.
        final String _query = "UPDATE `sqlite_sequence` SET `seq` = 0 WHERE `name` = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertUserLog(final UserLog userLog) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached. If the insert throws, that
    // call is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserLog.insert(userLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserLog> getUserLogs() {
    // Rows come back in ascending id order. An empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM UserLog ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSentFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "sentFrom");
      final List<UserLog> _result = new ArrayList<UserLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserLog _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpSentFrom;
        if (_cursor.isNull(_cursorIndexOfSentFrom)) {
          _tmpSentFrom = null;
        } else {
          _tmpSentFrom = _cursor.getString(_cursorIndexOfSentFrom);
        }
        _item = new UserLog(_tmpId,_tmpType,_tmpData,_tmpTimestamp,_tmpSentFrom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long findFirstLoggedTime() {
    final String _sql = "SELECT timestamp FROM UserLog ORDER BY timestamp LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // On an empty table the result is 0, which callers cannot tell apart from a stored timestamp
      // of 0. Otherwise it is the smallest timestamp, because of the ORDER BY and LIMIT 1.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteUserLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserLogs.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing the shared statement in finally returns it for reuse even when the delete or the
      // transaction throws.
      __preparedStmtOfDeleteUserLogs.release(_stmt);
    }
  }

  @Override
  public void deleteUserLogSequence(final String tableName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserLogSequence.acquire();
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL matches no row in SQL, so no counter is reset.
    if (tableName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tableName);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteUserLogSequence.release(_stmt);
    }
  }

  // Returns an empty list because every mapped column is a primitive or a String, so no type
  // converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
