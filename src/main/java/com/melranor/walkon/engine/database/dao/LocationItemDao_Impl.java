/*
 * Keeps LocationItem rows through Room. It can insert a batch with replace-on-conflict, update one
 * item by its id, delete the whole table, and read items either by parentId or by a checkTime
 * threshold. The constructor builds an update adapter, an insertion adapter and a delete statement
 * once, and every call shares them through the same RoomDatabase. Each write runs inside a
 * transaction that commits only after the statement succeeds. Reads copy each row into a new
 * LocationItem and close the cursor before returning.
 */
package com.melranor.walkon.engine.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melranor.walkon.engine.database.entity.LocationItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationItemDao_Impl implements LocationItemDao {
  private final RoomDatabase __db;

  // Updates one entity matched by its id, writing every column; OR ABORT makes a constraint
  // violation abort the statement instead of replacing rows.
  private final EntityDeletionOrUpdateAdapter<LocationItem> __updateAdapterOfLocationItem;

  private final EntityInsertionAdapter<LocationItem> __insertionAdapterOfLocationItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocationItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfLocationItem = new EntityDeletionOrUpdateAdapter<LocationItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Ten slots: nine SET values, then the id again for the WHERE clause, so an item whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `LocationItem` SET `id` = ?,`regionId` = ?,`parentId` = ?,`la` = ?,`lo` = ?,`radius` = ?,`intervalTime` = ?,`checkTime` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocationItem entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getRegionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRegionId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getParentId());
        }
        statement.bindDouble(4, entity.getLa());
        statement.bindDouble(5, entity.getLo());
        statement.bindLong(6, entity.getRadius());
        statement.bindLong(7, entity.getIntervalTime());
        statement.bindLong(8, entity.getCheckTime());
        if (entity.getType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getType());
        }
        // The id is bound a second time at position 10 to pick the row, so the id set at position
        // 1 is the same value and the key never changes.
        statement.bindLong(10, entity.getId());
      }
    };
    // Insert path for batches. An id of 0 goes through nullif and becomes NULL, and a row that
    // conflicts on a key is replaced.
    this.__insertionAdapterOfLocationItem = new EntityInsertionAdapter<LocationItem>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocationItem` (`id`,`regionId`,`parentId`,`la`,`lo`,`radius`,`intervalTime`,`checkTime`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocationItem entity) {
        // Bind order matches the nine listed columns; unlike the update, there is no trailing
        // WHERE id.
        statement.bindLong(1, entity.getId());
        if (entity.getRegionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRegionId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getParentId());
        }
        statement.bindDouble(4, entity.getLa());
        statement.bindDouble(5, entity.getLo());
        statement.bindLong(6, entity.getRadius());
        statement.bindLong(7, entity.getIntervalTime());
        statement.bindLong(8, entity.getCheckTime());
        if (entity.getType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getType());
        }
      }
    };
    // Has no WHERE clause, so it empties the whole LocationItem table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM LocationItem";
        return _query;
      }
    };
  }

  // Returns the items whose parentId equals the argument, in no set order. A null parentId binds
  // NULL, and "= NULL" matches no row, so the result is an empty list.
  @Override
  public List<LocationItem> findLocationItem(final String parentId) {
    final String _sql = "SELECT * FROM LocationItem WHERE parentId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLa = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
      final int _cursorIndexOfLo = CursorUtil.getColumnIndexOrThrow(_cursor, "lo");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      // intervalTime and checkTime are read as longs, radius as an int, matching how they are
      // bound on write.
      final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
      final int _cursorIndexOfCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checkTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<LocationItem> _result = new ArrayList<LocationItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocationItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpRegionId;
        if (_cursor.isNull(_cursorIndexOfRegionId)) {
          _tmpRegionId = null;
        } else {
          _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final double _tmpLa;
        _tmpLa = _cursor.getDouble(_cursorIndexOfLa);
        final double _tmpLo;
        _tmpLo = _cursor.getDouble(_cursorIndexOfLo);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final long _tmpIntervalTime;
        _tmpIntervalTime = _cursor.getLong(_cursorIndexOfIntervalTime);
        final long _tmpCheckTime;
        _tmpCheckTime = _cursor.getLong(_cursorIndexOfCheckTime);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item = new LocationItem(_tmpId,_tmpRegionId,_tmpParentId,_tmpLa,_tmpLo,_tmpRadius,_tmpIntervalTime,_tmpCheckTime,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns items whose checkTime is strictly greater than time. For time 1000, an item with
  // checkTime 1000 is left out and one with 1001 is included.
  @Override
  public List<LocationItem> getCheckedLocation(final long time) {
    final String _sql = "SELECT * FROM LocationItem WHERE checkTime > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A single long argument fills the one slot acquired for this query.
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfLa = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
      final int _cursorIndexOfLo = CursorUtil.getColumnIndexOrThrow(_cursor, "lo");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfIntervalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTime");
      final int _cursorIndexOfCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "checkTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<LocationItem> _result = new ArrayList<LocationItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocationItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpRegionId;
        if (_cursor.isNull(_cursorIndexOfRegionId)) {
          _tmpRegionId = null;
        } else {
          _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final double _tmpLa;
        _tmpLa = _cursor.getDouble(_cursorIndexOfLa);
        final double _tmpLo;
        _tmpLo = _cursor.getDouble(_cursorIndexOfLo);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final long _tmpIntervalTime;
        _tmpIntervalTime = _cursor.getLong(_cursorIndexOfIntervalTime);
        final long _tmpCheckTime;
        _tmpCheckTime = _cursor.getLong(_cursorIndexOfCheckTime);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item = new LocationItem(_tmpId,_tmpRegionId,_tmpParentId,_tmpLa,_tmpLo,_tmpRadius,_tmpIntervalTime,_tmpCheckTime,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Writes all columns of the given item over the row with the same id. The number of rows changed
  // is not returned, so a missing row goes unnoticed.
  @Override
  public void updateLocation(final LocationItem locationItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the update statement for this one entity inside the transaction
      // opened above.
      __updateAdapterOfLocationItem.handle(locationItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears every LocationItem row inside one transaction, then releases the shared statement even
  // on failure.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Inserts the whole list atomically; if one row throws, endTransaction rolls back the rows
  // already inserted in this call.
  @Override
  public void insertLocationItem(final List<LocationItem> locationItemList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationItem.insert(locationItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because no LocationItem field needs a custom type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
