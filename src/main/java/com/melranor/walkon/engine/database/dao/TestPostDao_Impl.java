/*
 * Reads and clears the TestPost table, whose rows combine location, speed, activity, step and
 * geohash fields. getAll acquires a pooled query and resolves all twenty-seven column positions by
 * name. It then builds one TestPost per row, highest id first, and closes the cursor and releases
 * the query in a finally block. deleteAll reuses one shared DELETE statement created in the
 * constructor. It runs that statement inside a transaction that commits only if the delete
 * finishes.
 */
package com.melranor.walkon.engine.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melranor.walkon.engine.database.Converters;
import com.melranor.walkon.engine.database.entity.TestPost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TestPostDao_Impl implements TestPostDao {
  private final RoomDatabase __db;

  // Only createdDate goes through it, turning the stored Long back into a Date.
  private final Converters __converters = new Converters();

  // Created once and reused by every deleteAll call. Each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TestPostDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every TestPost row is removed.
        final String _query = "DELETE FROM TestPost";
        return _query;
      }
    };
  }

  @Override
  public List<TestPost> getAll() {
    // Highest id first; for example, ids 4, 9, 7 come back as 9, 7, 4.
    final String _sql = "SELECT * FROM TestPost ORDER BY id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refuses to run a blocking read from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // No copy of the cursor is made and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All positions are resolved before the loop, so the per-row code reads only by index. A
      // missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfStepSencer = CursorUtil.getColumnIndexOrThrow(_cursor, "stepSencer");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfSpeedAccuracyMetersPerSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "speedAccuracyMetersPerSecond");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfIn_vehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "in_vehicle");
      final int _cursorIndexOfOn_bicycle = CursorUtil.getColumnIndexOrThrow(_cursor, "on_bicycle");
      final int _cursorIndexOfOn_foot = CursorUtil.getColumnIndexOrThrow(_cursor, "on_foot");
      final int _cursorIndexOfRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "running");
      final int _cursorIndexOfStill = CursorUtil.getColumnIndexOrThrow(_cursor, "still");
      final int _cursorIndexOfTilting = CursorUtil.getColumnIndexOrThrow(_cursor, "tilting");
      final int _cursorIndexOfUnknown = CursorUtil.getColumnIndexOrThrow(_cursor, "unknown");
      final int _cursorIndexOfWalking = CursorUtil.getColumnIndexOrThrow(_cursor, "walking");
      final int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
      final int _cursorIndexOfAverageStep = CursorUtil.getColumnIndexOrThrow(_cursor, "averageStep");
      final int _cursorIndexOfGeohash = CursorUtil.getColumnIndexOrThrow(_cursor, "geohash");
      final int _cursorIndexOfGeohashType = CursorUtil.getColumnIndexOrThrow(_cursor, "geohashType");
      final int _cursorIndexOfGeohashName = CursorUtil.getColumnIndexOrThrow(_cursor, "geohashName");
      final int _cursorIndexOfSidoName = CursorUtil.getColumnIndexOrThrow(_cursor, "sidoName");
      final int _cursorIndexOfMissing = CursorUtil.getColumnIndexOrThrow(_cursor, "missing");
      final int _cursorIndexOfPedometerSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "pedometerSteps");
      // Sized from the row count, so an empty table gives an empty list.
      final List<TestPost> _result = new ArrayList<TestPost>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TestPost _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final Date _tmpCreatedDate;
        final Long _tmp;
        // createdDate is the only column read through the converter, and a NULL reaches it as
        // null.
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.fromTimestamp(_tmp);
        final String _tmpMode;
        // Text columns are checked for NULL and kept as null strings.
        if (_cursor.isNull(_cursorIndexOfMode)) {
          _tmpMode = null;
        } else {
          _tmpMode = _cursor.getString(_cursorIndexOfMode);
        }
        final String _tmpStepSencer;
        if (_cursor.isNull(_cursorIndexOfStepSencer)) {
          _tmpStepSencer = null;
        } else {
          _tmpStepSencer = _cursor.getString(_cursorIndexOfStepSencer);
        }
        // Numeric columns, such as these coordinates, are read directly with no NULL check.
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        final float _tmpSpeed;
        // speed and accuracy are read as float; the other decimal columns are read as double.
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        final String _tmpSpeedAccuracyMetersPerSecond;
        if (_cursor.isNull(_cursorIndexOfSpeedAccuracyMetersPerSecond)) {
          _tmpSpeedAccuracyMetersPerSecond = null;
        } else {
          // Read as text, unlike the float columns around it.
          _tmpSpeedAccuracyMetersPerSecond = _cursor.getString(_cursorIndexOfSpeedAccuracyMetersPerSecond);
        }
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        // Each activity column, from in_vehicle to walking, is read as an int.
        final int _tmpIn_vehicle;
        _tmpIn_vehicle = _cursor.getInt(_cursorIndexOfIn_vehicle);
        final int _tmpOn_bicycle;
        _tmpOn_bicycle = _cursor.getInt(_cursorIndexOfOn_bicycle);
        final int _tmpOn_foot;
        _tmpOn_foot = _cursor.getInt(_cursorIndexOfOn_foot);
        final int _tmpRunning;
        _tmpRunning = _cursor.getInt(_cursorIndexOfRunning);
        final int _tmpStill;
        _tmpStill = _cursor.getInt(_cursorIndexOfStill);
        final int _tmpTilting;
        _tmpTilting = _cursor.getInt(_cursorIndexOfTilting);
        final int _tmpUnknown;
        _tmpUnknown = _cursor.getInt(_cursorIndexOfUnknown);
        final int _tmpWalking;
        _tmpWalking = _cursor.getInt(_cursorIndexOfWalking);
        final int _tmpSteps;
        _tmpSteps = _cursor.getInt(_cursorIndexOfSteps);
        final double _tmpAverageStep;
        _tmpAverageStep = _cursor.getDouble(_cursorIndexOfAverageStep);
        final String _tmpGeohash;
        if (_cursor.isNull(_cursorIndexOfGeohash)) {
          _tmpGeohash = null;
        } else {
          _tmpGeohash = _cursor.getString(_cursorIndexOfGeohash);
        }
        final String _tmpGeohashType;
        if (_cursor.isNull(_cursorIndexOfGeohashType)) {
          _tmpGeohashType = null;
        } else {
          _tmpGeohashType = _cursor.getString(_cursorIndexOfGeohashType);
        }
        final String _tmpGeohashName;
        if (_cursor.isNull(_cursorIndexOfGeohashName)) {
          _tmpGeohashName = null;
        } else {
          _tmpGeohashName = _cursor.getString(_cursorIndexOfGeohashName);
        }
        final String _tmpSidoName;
        if (_cursor.isNull(_cursorIndexOfSidoName)) {
          _tmpSidoName = null;
        } else {
          _tmpSidoName = _cursor.getString(_cursorIndexOfSidoName);
        }
        final String _tmpMissing;
        if (_cursor.isNull(_cursorIndexOfMissing)) {
          _tmpMissing = null;
        } else {
          _tmpMissing = _cursor.getString(_cursorIndexOfMissing);
        }
        final int _tmpPedometerSteps;
        // This is the last field read, and it fills the last slot in the constructor call below.
        _tmpPedometerSteps = _cursor.getInt(_cursorIndexOfPedometerSteps);
        // Twenty-seven arguments in TestPost constructor order. A new column needs a matching
        // index lookup above, a read in this loop and a slot in this call at the same position.
        _item = new TestPost(_tmpId,_tmpType,_tmpCreatedDate,_tmpMode,_tmpStepSencer,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpSpeedAccuracyMetersPerSecond,_tmpAccuracy,_tmpIn_vehicle,_tmpOn_bicycle,_tmpOn_foot,_tmpRunning,_tmpStill,_tmpTilting,_tmpUnknown,_tmpWalking,_tmpSteps,_tmpAverageStep,_tmpGeohash,_tmpGeohashType,_tmpGeohashName,_tmpSidoName,_tmpMissing,_tmpPedometerSteps);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Clears the table in one transaction.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction so the outer finally can return it even if beginTransaction
    // or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Marks the transaction for commit. If executeUpdateDelete throws, this is skipped and
        // endTransaction rolls the delete back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Empty because Converters is created directly in the field above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
