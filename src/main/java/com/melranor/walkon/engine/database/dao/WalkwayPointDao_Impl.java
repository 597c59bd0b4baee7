/*
 * Stores and reads walkway points in the SQLite table WalkwayPoint through the Room library. The
 * constructor builds one insertion adapter and several reusable shared statements, all tied to the
 * same database. Write methods acquire a statement, bind arguments by 1-based position, run it
 * inside a transaction and release it in a finally block. Read methods bind a pooled
 * RoomSQLiteQuery, run it with DBUtil.query and map each row to a WalkwayPoint by column index,
 * then close the cursor and release the query. Every query and write method first calls
 * assertNotSuspendingTransaction.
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

import com.melranor.walkon.engine.database.entity.WalkwayPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WalkwayPointDao_Impl implements WalkwayPointDao {
  /**
   * Database that owns every statement below; all transactions in this class begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Adapter behind insertWalkwayPoint; its SQL and its binding order must list the same nine
   * columns in the same sequence.
   */
  private final EntityInsertionAdapter<WalkwayPoint> __insertionAdapterOfWalkwayPoint;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  private final SharedSQLiteStatement __preparedStmtOfClearCompletedPoint;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCompletedPoint;

  /**
   * Variant of the completion update that also writes completeTime; updateCompletedPoint uses this
   * one, and its three placeholders are bound as flag, time, then pointId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCompletedPoint_1;

  public WalkwayPointDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWalkwayPoint = new EntityInsertionAdapter<WalkwayPoint>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a key conflict overwrite the existing row instead of failing. nullif(?,
        // 0) sends an id of 0 as NULL so the database supplies the value, while any other id, say
        // 7, is written as given and can replace row 7.
        return "INSERT OR REPLACE INTO `WalkwayPoint` (`id`,`walkwayId`,`latitude`,`longitude`,`pointSeq`,`pointId`,`pointRadius`,`isCompletedPoint`,`completeTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull WalkwayPoint value) {
        // Placeholder numbers 1 to 9 follow the column list in createQuery; reordering either side
        // without the other stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getWalkwayId());
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        stmt.bindLong(5, value.getPointSeq());
        // pointId is the only nullable reference field here, so it alone gets an explicit NULL
        // bind.
        if (value.getPointId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPointId());
        }
        stmt.bindLong(7, value.getPointRadius());
        final int _tmp;
        // The boolean is stored as 1 or 0; the readers below turn any nonzero value back into
        // true.
        _tmp = value.isCompletedPoint() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getCompleteTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM WalkwayPoint";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every point of one walkway; deleteItem uses it.
        final String _query = "DELETE FROM WalkwayPoint WHERE walkwayId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearCompletedPoint = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets the completion flag on every point of one walkway at once.
        final String _query = "UPDATE WalkwayPoint set isCompletedPoint=? WHERE walkwayId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCompletedPoint = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE WalkwayPoint set isCompletedPoint=? WHERE pointId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCompletedPoint_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE WalkwayPoint set isCompletedPoint=?, completeTime=? WHERE pointId= ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one point and returns the row id that SQLite reports for the written row.
   */
  @Override
  public long insertWalkwayPoint(final WalkwayPoint item) {
    // Rejects a call made from inside a coroutine-style transaction, which this blocking method
    // cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfWalkwayPoint.insertAndReturnId(item);
      // Reached only if the insert did not throw; without it endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets isCompletedPoint to the given flag for all points whose walkwayId equals id, and returns
   * the number of rows changed, for example 5 for a walkway with five points and 0 for an unknown
   * walkway. Passing true marks every point completed rather than clearing it.
   */
  @Override
  public int clearCompletedPoint(final boolean isCompletePoint, final int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is handed out for reuse; the outer finally returns it even when the
    // update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCompletedPoint.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isCompletePoint ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete reports how many rows the UPDATE touched, which becomes the return
        // value.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearCompletedPoint.release(_stmt);
    }
  }

  /**
   * Deletes all points belonging to the walkway; the affected-row count is discarded, so deleting
   * from an empty walkway succeeds silently.
   */
  @Override
  public void deleteItem(final int walkwayId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, walkwayId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  /**
   * Looks up one point by walkway and point id, returning null when nothing matches. A null
   * pointID is bound as NULL, and pointId = NULL is never true in SQL, so that call always returns
   * null.
   */
  @Override
  public WalkwayPoint getWalkwayPoint(final int walkwayId, final String pointID) {
    final String _sql = "SELECT * FROM WalkwayPoint WHERE walkwayId= ? AND pointId= ?";
    // The pooled query is sized for two arguments; it must be released in the finally block so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walkwayId);
    _argIndex = 2;
    if (pointID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pointID);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWalkwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "walkwayId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfPointSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "pointSeq");
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
      final int _cursorIndexOfPointRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "pointRadius");
      final int _cursorIndexOfCompletedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompletedPoint");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      final WalkwayPoint _result;
      // Only the first row is read; with no ORDER BY, which row comes first is up to SQLite if
      // several match.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpWalkwayId;
        _tmpWalkwayId = _cursor.getLong(_cursorIndexOfWalkwayId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final int _tmpPointSeq;
        _tmpPointSeq = _cursor.getInt(_cursorIndexOfPointSeq);
        final String _tmpPointId;
        if (_cursor.isNull(_cursorIndexOfPointId)) {
          _tmpPointId = null;
        } else {
          _tmpPointId = _cursor.getString(_cursorIndexOfPointId);
        }
        final int _tmpPointRadius;
        _tmpPointRadius = _cursor.getInt(_cursorIndexOfPointRadius);
        final boolean _tmpIsCompletedPoint;
        final int _tmp;
        // Any nonzero stored value counts as completed, so 1 or 2 both give true.
        _tmp = _cursor.getInt(_cursorIndexOfCompletedPoint);
        _tmpIsCompletedPoint = _tmp != 0;
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        _result = new WalkwayPoint(_tmpId,_tmpWalkwayId,_tmpLatitude,_tmpLongitude,_tmpPointSeq,_tmpPointId,_tmpPointRadius,_tmpIsCompletedPoint,_tmpCompleteTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all points of a walkway sorted by pointSeq ascending, for example sequences 3, 1, 2
   * come back as 1, 2, 3. No match yields an empty list, never null.
   */
  @Override
  public List<WalkwayPoint> findWalkwayPoint(final int walkwayId) {
    final String _sql = "SELECT * FROM WalkwayPoint WHERE walkwayId= ? ORDER BY pointSeq ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walkwayId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWalkwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "walkwayId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfPointSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "pointSeq");
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
      final int _cursorIndexOfPointRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "pointRadius");
      final int _cursorIndexOfCompletedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompletedPoint");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      // The list is presized to the row count so adding rows never grows it.
      final List<WalkwayPoint> _result = new ArrayList<WalkwayPoint>(_cursor.getCount());
      // moveToNext starts before the first row, so each row, including the first, is visited
      // exactly once.
      while(_cursor.moveToNext()) {
        final WalkwayPoint _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpWalkwayId;
        _tmpWalkwayId = _cursor.getLong(_cursorIndexOfWalkwayId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final int _tmpPointSeq;
        _tmpPointSeq = _cursor.getInt(_cursorIndexOfPointSeq);
        final String _tmpPointId;
        if (_cursor.isNull(_cursorIndexOfPointId)) {
          _tmpPointId = null;
        } else {
          _tmpPointId = _cursor.getString(_cursorIndexOfPointId);
        }
        final int _tmpPointRadius;
        _tmpPointRadius = _cursor.getInt(_cursorIndexOfPointRadius);
        final boolean _tmpIsCompletedPoint;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompletedPoint);
        _tmpIsCompletedPoint = _tmp != 0;
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        _item = new WalkwayPoint(_tmpId,_tmpWalkwayId,_tmpLatitude,_tmpLongitude,_tmpPointSeq,_tmpPointId,_tmpPointRadius,_tmpIsCompletedPoint,_tmpCompleteTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the points of a walkway whose flag equals exactly 1. There is no ORDER BY, so the
   * order is whatever SQLite returns, not pointSeq order.
   */
  @Override
  public List<WalkwayPoint> findWalkwayCompletedPoint(final int walkwayId) {
    // The filter tests for 1 only; rows written through this class hold 0 or 1, so that covers all
    // completed points.
    final String _sql = "SELECT * FROM WalkwayPoint WHERE walkwayId= ? AND isCompletedPoint = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, walkwayId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWalkwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "walkwayId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfPointSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "pointSeq");
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
      final int _cursorIndexOfPointRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "pointRadius");
      final int _cursorIndexOfCompletedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompletedPoint");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      final List<WalkwayPoint> _result = new ArrayList<WalkwayPoint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WalkwayPoint _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpWalkwayId;
        _tmpWalkwayId = _cursor.getLong(_cursorIndexOfWalkwayId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final int _tmpPointSeq;
        _tmpPointSeq = _cursor.getInt(_cursorIndexOfPointSeq);
        final String _tmpPointId;
        if (_cursor.isNull(_cursorIndexOfPointId)) {
          _tmpPointId = null;
        } else {
          _tmpPointId = _cursor.getString(_cursorIndexOfPointId);
        }
        final int _tmpPointRadius;
        _tmpPointRadius = _cursor.getInt(_cursorIndexOfPointRadius);
        final boolean _tmpIsCompletedPoint;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompletedPoint);
        _tmpIsCompletedPoint = _tmp != 0;
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        _item = new WalkwayPoint(_tmpId,_tmpWalkwayId,_tmpLatitude,_tmpLongitude,_tmpPointSeq,_tmpPointId,_tmpPointRadius,_tmpIsCompletedPoint,_tmpCompleteTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets the completion flag and completeTime on every row with the given pointId and returns the
   * count changed. The match is not limited to one walkway, so a pointId shared by two walkways
   * updates both rows; a null pointId matches nothing and returns 0.
   */
  @Override
  public int updateCompletedPoint(final boolean isCompleted, final String pointId,
      final long completeTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCompletedPoint_1.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isCompleted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // completeTime is bound unchanged, so passing false still overwrites the stored time with
    // whatever value is given.
    _stmt.bindLong(_argIndex, completeTime);
    _argIndex = 3;
    if (pointId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pointId);
    }
    try {
      __db.beginTransaction();
      try {
        // The row count is read inside the transaction and returned only after it is marked
        // successful.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCompletedPoint_1.release(_stmt);
    }
  }

  /**
   * Returns an empty list because every column here maps straight to a primitive or String without
   * any type converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
