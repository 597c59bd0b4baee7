/*
 * Keeps LocationGroup rows through Room. It offers a batch insert that replaces conflicting rows,
 * a query that returns every row with the highest id first, and a delete of the whole table. Each
 * write runs in a transaction that is marked successful only after its statement finishes, so a
 * failure leaves the table as it was. The constructor creates the insertion adapter and the delete
 * statement once, and every call reuses them.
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

import com.melranor.walkon.engine.database.entity.LocationGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationGroupDao_Impl implements LocationGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationGroup> __insertionAdapterOfLocationGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocationGroupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationGroup = new EntityInsertionAdapter<LocationGroup>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An id of 0 is sent as NULL through nullif, so the insert gets no id from the caller; any
        // other id is used as given, and a conflicting row is replaced.
        return "INSERT OR REPLACE INTO `LocationGroup` (`id`,`regionId`,`la`,`lo`,`radius`,`type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocationGroup entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getRegionId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRegionId());
        }
        // la and lo are bound as doubles and radius as a long, at positions 3 to 5, matching the
        // column list.
        statement.bindDouble(3, entity.getLa());
        statement.bindDouble(4, entity.getLo());
        statement.bindLong(5, entity.getRadius());
        if (entity.getType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getType());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM LocationGroup";
        return _query;
      }
    };
  }

  @Override
  public List<LocationGroup> getAll() {
    // Sorted by id descending: stored ids 1, 2 and 3 come back as 3, 2, 1. It takes no arguments,
    // so 0 slots are acquired.
    final String _sql = "SELECT * FROM LocationGroup ORDER BY id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
      final int _cursorIndexOfLa = CursorUtil.getColumnIndexOrThrow(_cursor, "la");
      final int _cursorIndexOfLo = CursorUtil.getColumnIndexOrThrow(_cursor, "lo");
      final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<LocationGroup> _result = new ArrayList<LocationGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocationGroup _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpRegionId;
        if (_cursor.isNull(_cursorIndexOfRegionId)) {
          _tmpRegionId = null;
        } else {
          _tmpRegionId = _cursor.getString(_cursorIndexOfRegionId);
        }
        final double _tmpLa;
        _tmpLa = _cursor.getDouble(_cursorIndexOfLa);
        final double _tmpLo;
        _tmpLo = _cursor.getDouble(_cursorIndexOfLo);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        // A NULL regionId or type becomes null in the entity; la, lo and radius are read directly
        // as numbers.
        _item = new LocationGroup(_tmpId,_tmpRegionId,_tmpLa,_tmpLo,_tmpRadius,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Removes every LocationGroup row in one transaction.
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

  // Inserts the whole list in one transaction, so if any row fails, none of them stay. An empty
  // list commits without changing anything.
  @Override
  public void insertLocationGroup(final List<LocationGroup> locationGroupList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationGroup.insert(locationGroupList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list because no LocationGroup field needs a custom type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
