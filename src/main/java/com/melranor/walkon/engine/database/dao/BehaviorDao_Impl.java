/*
 * Reads, adds and deletes Behavior rows in a Room database. The constructor prepares two reusable
 * pieces. The first is an insertion adapter that maps each Behavior field to one column of an
 * INSERT OR REPLACE statement. The second is a shared DELETE statement keyed on id. getAll turns
 * each row back into a Behavior through column indexes looked up once. deleteItem and
 * insertBehavior each run their single write in their own transaction, so a throw before
 * setTransactionSuccessful leaves the table unchanged.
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

import com.melranor.walkon.engine.database.entity.Behavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BehaviorDao_Impl implements BehaviorDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Behavior> __insertionAdapterOfBehavior;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  public BehaviorDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBehavior = new EntityInsertionAdapter<Behavior>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL and any other id as itself, so 0 becomes NULL and
        // 5 stays 5. OR REPLACE makes a row that conflicts on a constraint replace the old one
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `Behavior` (`id`,`type`,`steps`,`startTime`,`endTime`,`info`,`name`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Behavior entity) {
        // Parameter positions 1 to 7 follow the column list in createQuery one for one. Reordering
        // either side alone would shift values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getType());
        statement.bindLong(3, entity.getSteps());
        statement.bindLong(4, entity.getStartTime());
        statement.bindLong(5, entity.getEndTime());
        // Only info and name are checked for null and bound as SQL NULL. The int and long fields
        // are bound directly as longs.
        if (entity.getInfo() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getInfo());
        }
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Behavior WHERE id= ?";
        return _query;
      }
    };
  }

  @Override
  public List<Behavior> getAll() {
    // Highest id comes first, so ids 1, 2, 3 come back as 3, 2, 1. An empty table yields an empty
    // list, never null.
    final String _sql = "SELECT * FROM Behavior ORDER BY id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called inside a suspending coroutine transaction, because this query blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by name once, before the loop. A missing column throws here
      // instead of reading the wrong data later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<Behavior> _result = new ArrayList<Behavior>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Behavior _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSteps;
        _tmpSteps = _cursor.getInt(_cursorIndexOfSteps);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final String _tmpInfo;
        if (_cursor.isNull(_cursorIndexOfInfo)) {
          _tmpInfo = null;
        } else {
          _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item = new Behavior(_tmpId,_tmpType,_tmpSteps,_tmpStartTime,_tmpEndTime,_tmpInfo,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteItem(final int id) {
    __db.assertNotSuspendingTransaction();
    // The one shared DELETE statement is taken here and must be handed back in the finally below,
    // or later callers cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // An id that matches no row deletes nothing and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  @Override
  public void insertBehavior(final Behavior behavior) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      __insertionAdapterOfBehavior.insert(behavior);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Lists no converter classes, since every Behavior field is bound and read as an int, long or
  // String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
