/*
 * Stores, queries and deletes Notification rows through a RoomDatabase. The constructor builds one
 * insertion adapter and two shared delete statements, and later calls reuse them. Each query
 * acquires a pooled RoomSQLiteQuery, binds a timestamp that Converters turns into a Long, and
 * walks the cursor into strings or Notification objects. A finally block then closes the cursor
 * and releases the query. Every write runs in its own transaction that is marked successful only
 * after the statement completes, so a throwing statement is rolled back. Each public method first
 * checks that it is not being called from inside a suspending transaction.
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

import com.melranor.walkon.engine.database.Converters;
import com.melranor.walkon.engine.database.entity.Notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // Database that every statement, query and transaction in this class runs against.
  private final RoomDatabase __db;

  // Turns Date values into Long timestamps for binding, and stored Longs back into Date when
  // reading startTime and endTime. All methods share this one instance.
  private final Converters __converters = new Converters();

  // Built once here and reused by addNotification. It holds the INSERT text and the mapping from
  // Notification getters to bind positions.
  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  // Reused delete-by-id statement. Each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfRemoveNotifications;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllNotifications;

  public NotificationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The ten placeholders follow the column list order, and bind below must match it position
        // by position. nullif turns an idx of 0 into NULL: idx 0 binds NULL, while idx 7 binds 7.
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key
        // replaces it instead of failing the insert.
        return "INSERT OR REPLACE INTO `Notification` (`idx`,`id`,`type`,`title`,`content`,`contentTitle`,`weekNum`,`statusCode`,`startTime`,`endTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Notification entity) {
        // idx is bound as a plain long, and the nullif in the query treats 0 specially.
        statement.bindLong(1, entity.getIdx());
        // Each nullable text field binds SQL NULL when the getter returns null, so a missing value
        // is stored as NULL rather than as text.
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getId());
        }
        statement.bindLong(3, entity.getType());
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getContent() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getContent());
        }
        if (entity.getContentTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getContentTitle());
        }
        // weekNum and statusCode are primitive ints and are bound without any null handling.
        statement.bindLong(7, entity.getWeekNum());
        statement.bindLong(8, entity.getStatusCode());
        // When the converter returns null, the column is stored as NULL. Such a row never
        // satisfies the BETWEEN checks in the queries below.
        final Long _tmp = __converters.dateToTimestamp(entity.getStartTime());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
        // Same conversion for the end of the time window.
        final Long _tmp_1 = __converters.dateToTimestamp(entity.getEndTime());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfRemoveNotifications = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With a null id this compares id = NULL, which is never true, so nothing is deleted.
        final String _query = "DELETE FROM Notification WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllNotifications = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every Notification row is removed.
        final String _query = "DELETE FROM Notification";
        return _query;
      }
    };
  }

  @Override
  public List<String> getNotificationIdsByTime(final Date timestamp) {
    // BETWEEN is inclusive. With converted startTime 100 and endTime 200, timestamps 100 and 200
    // match but 201 does not. DISTINCT collapses repeated ids into one entry. Rows whose startTime
    // or endTime is NULL never match.
    final String _sql = "SELECT DISTINCT id FROM Notification WHERE ? BETWEEN startTime AND endTime";
    // The second argument is the number of placeholders, here one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null converted timestamp is bound as NULL. NULL BETWEEN anything is not true, so the
    // result is then empty.
    final Long _tmp = __converters.dateToTimestamp(timestamp);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Blocking queries are rejected while the current thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The row count sizes the list up front. An empty result yields an empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL id becomes a null list entry, and DISTINCT keeps at most one such entry.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Notification> getProgramNotificationsByTime(final Date timestamp, final int type, final String id) {
    // Uses the same inclusive time window as above, but limited to one id and excluding the given
    // type. For type 2, a matching-id row of type 1 or 3 is returned and a row of type 2 is not. A
    // null id makes id = NULL untrue, so no rows come back.
    final String _sql = "SELECT * FROM Notification WHERE ? BETWEEN startTime AND endTime AND type != ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final Long _tmp = __converters.dateToTimestamp(timestamp);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Positions run 1 to 3 in placeholder order: timestamp, type, id.
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of a wrong field being read later.
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTitle");
      final int _cursorIndexOfWeekNum = CursorUtil.getColumnIndexOrThrow(_cursor, "weekNum");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      // Each row becomes one Notification. Integer columns are read directly, while text and time
      // columns are checked for NULL first.
      while (_cursor.moveToNext()) {
        final Notification _item;
        final long _tmpIdx;
        _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpContentTitle;
        if (_cursor.isNull(_cursorIndexOfContentTitle)) {
          _tmpContentTitle = null;
        } else {
          _tmpContentTitle = _cursor.getString(_cursorIndexOfContentTitle);
        }
        final int _tmpWeekNum;
        _tmpWeekNum = _cursor.getInt(_cursorIndexOfWeekNum);
        final int _tmpStatusCode;
        _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
        final Date _tmpStartTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        // A NULL startTime passes null into the converter instead of a Long.
        _tmpStartTime = __converters.fromTimestamp(_tmp_1);
        final Date _tmpEndTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _tmpEndTime = __converters.fromTimestamp(_tmp_2);
        // Arguments follow the Notification constructor order, which is the same field order as
        // the insert column list.
        _item = new Notification(_tmpIdx,_tmpId,_tmpType,_tmpTitle,_tmpContent,_tmpContentTitle,_tmpWeekNum,_tmpStatusCode,_tmpStartTime,_tmpEndTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Notification> getMissionNotificationsByTime(final Date timestamp, final int type, final String id) {
    // Counterpart of getProgramNotificationsByTime that keeps only rows whose type equals the
    // argument. For type 2, only type 2 rows with the given id inside the window are returned.
    // Because = and != cannot both hold, no row is returned by both methods for the same
    // arguments.
    final String _sql = "SELECT * FROM Notification WHERE ? BETWEEN startTime AND endTime AND type = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final Long _tmp = __converters.dateToTimestamp(timestamp);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfContentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTitle");
      final int _cursorIndexOfWeekNum = CursorUtil.getColumnIndexOrThrow(_cursor, "weekNum");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      // Row mapping is identical to getProgramNotificationsByTime, so a change to the entity must
      // be made in both loops.
      while (_cursor.moveToNext()) {
        final Notification _item;
        final long _tmpIdx;
        _tmpIdx = _cursor.getLong(_cursorIndexOfIdx);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpContentTitle;
        if (_cursor.isNull(_cursorIndexOfContentTitle)) {
          _tmpContentTitle = null;
        } else {
          _tmpContentTitle = _cursor.getString(_cursorIndexOfContentTitle);
        }
        final int _tmpWeekNum;
        _tmpWeekNum = _cursor.getInt(_cursorIndexOfWeekNum);
        final int _tmpStatusCode;
        _tmpStatusCode = _cursor.getInt(_cursorIndexOfStatusCode);
        final Date _tmpStartTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __converters.fromTimestamp(_tmp_1);
        final Date _tmpEndTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _tmpEndTime = __converters.fromTimestamp(_tmp_2);
        _item = new Notification(_tmpIdx,_tmpId,_tmpType,_tmpTitle,_tmpContent,_tmpContentTitle,_tmpWeekNum,_tmpStatusCode,_tmpStartTime,_tmpEndTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes every row whose id equals the argument, inside a transaction.
  @Override
  public void removeNotifications(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the outer finally.
    // This returns it for reuse even when the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotifications.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Without this call, endTransaction rolls the delete back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveNotifications.release(_stmt);
    }
  }

  // Deletes all Notification rows in one transaction, using the same acquire, commit and release
  // order as removeNotifications.
  @Override
  public void removeAllNotifications() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllNotifications.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveAllNotifications.release(_stmt);
    }
  }

  // Inserts or replaces one Notification and returns the row id reported by the insert.
  @Override
  public long addNotification(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    // The insert and its commit form one unit. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and the change is rolled back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfNotification.insertAndReturnId(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Lists no converter classes; Converters is created directly in the field above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
