/*
 * Loads all State rows as State objects, highest id first. getAll binds nothing and runs the query
 * on the calling thread. It maps the id, type, createdDate and state columns one by one. A finally
 * block closes the cursor and returns the query to the pool.
 */
package com.melranor.walkon.engine.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.melranor.walkon.engine.database.Converters;
import com.melranor.walkon.engine.database.entity.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StateDao_Impl implements StateDao {
  private final RoomDatabase __db;

  private final Converters __converters = new Converters();

  public StateDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<State> getAll() {
    // desc puts the highest id first; for example, ids 1, 2, 3 come back as 3, 2, 1.
    final String _sql = "SELECT * FROM State ORDER BY id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // Sized from the row count, so an empty table yields an empty list.
      final List<State> _result = new ArrayList<State>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final State _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final Date _tmpCreatedDate;
        final Long _tmp;
        // A NULL createdDate is passed to the converter as null instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.fromTimestamp(_tmp);
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        // Constructor order is id, type, createdDate, state.
        _item = new State(_tmpId,_tmpType,_tmpCreatedDate,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because Converters is created directly in this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
