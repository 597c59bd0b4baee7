/*
 * Stores, changes, deletes and reads Challenge rows in a Room SQLite database. The constructor
 * builds one insert adapter, one update adapter and five reusable delete or update statements, all
 * tied to the same database. Every write asserts that no suspending transaction is open, then runs
 * inside its own transaction, which commits only if the statement finishes without throwing. Reads
 * bind a challengeId or nothing, walk a cursor and rebuild each row as a Challenge. One Converters
 * instance turns Date values into Long timestamps and the info list into text, and turns them back
 * when reading. getAll wraps the full-table query in LiveData, which reruns the query whenever the
 * Challenge table changes.
 */
package com.melranor.walkon.engine.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melranor.walkon.engine.challenge.ChallengeData;
import com.melranor.walkon.engine.database.Converters;
import com.melranor.walkon.engine.database.entity.Challenge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ChallengeDao_Impl implements ChallengeDao {
  /**
   * Database that every statement, query and transaction in this class runs against. Each adapter
   * and shared statement is built with it, so all of them write through the same connection
   * handling.
   */
  private final RoomDatabase __db;

  /**
   * One Converters instance shared by both adapters and all row mappers. It turns Date fields into
   * Long timestamps, turns the info list into a String, and converts both back when reading.
   */
  private final Converters __converters = new Converters();

  /**
   * Writes whole Challenge objects with INSERT OR REPLACE. A row whose key already exists is
   * replaced rather than making the insert fail.
   */
  private final EntityInsertionAdapter<Challenge> __insertionAdapterOfChallenge;

  /**
   * Writes whole Challenge objects over the existing row with the same id. A Challenge whose id is
   * not in the table changes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<Challenge> __updateAdapterOfChallenge;

  /**
   * Statement that empties the table. It is acquired and released around each use, so the compiled
   * SQL can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Deletes a single row by its numeric primary key id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  /**
   * Deletes by the challengeId text column. Several rows can share one challengeId, so one call
   * can remove more than one row.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteChallengeItem;

  /**
   * Sets usedPoints on every row with a given challengeId. Its parameters are the new value first
   * and the challengeId second.
   */
  private final SharedSQLiteStatement __preparedStmtOfSyncUsedPoints;

  /**
   * Sets usedPoints and progress together on every row with a given challengeId. This keeps the
   * two columns from being written in separate transactions.
   */
  private final SharedSQLiteStatement __preparedStmtOfSyncUsedPointsAndProgress;

  /**
   * Only builds the adapters and statement holders; no SQL runs here. Each holder pairs its SQL
   * text with the database, so later calls just bind values and execute.
   */
  public ChallengeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChallenge = new EntityInsertionAdapter<Challenge>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) stores a Challenge whose id is 0 as NULL, so SQLite assigns the next rowid.
        // For example, id 0 becomes a new row with a fresh id, while id 7 replaces row 7. The 30
        // columns listed here must stay in the same order as bind indexes 1 to 30 below.
        return "INSERT OR REPLACE INTO `Challenge` (`id`,`type`,`state`,`challengeId`,`groupId`,`sponsorId`,`name`,`goal`,`step`,`todayStep`,`scratchCount`,`startTime`,`endTime`,`updateTime`,`rewardType`,`stepPerPoint`,`stepMin`,`stepMax`,`usedPoints`,`progressNoti`,`info`,`attendTime`,`priorSteps`,`subGoal`,`stepGoal`,`gpsGoal`,`progress`,`attendStatus`,`viewStartTime`,`viewEndTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Challenge value) {
        // Binds each field in the exact column order of the INSERT, with index 1 going into
        // nullif. Adding a column means changing both the SQL and every index after it.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getState());
        // Nullable strings need a separate null branch because bindString does not accept null. A
        // null field is stored as SQL NULL instead.
        if (value.getChallengeId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChallengeId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupId());
        }
        if (value.getSponsorId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSponsorId());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        stmt.bindLong(8, value.getGoal());
        stmt.bindLong(9, value.getStep());
        stmt.bindLong(10, value.getTodayStep());
        stmt.bindLong(11, value.getScratchCount());
        // Dates are turned into Long values by the converter first. A null result is bound as
        // NULL, so a Challenge without a start time still inserts.
        final Long _tmp = __converters.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        final Long _tmp_1 = __converters.dateToTimestamp(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        final Long _tmp_2 = __converters.dateToTimestamp(value.getUpdateTime());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        stmt.bindLong(15, value.getRewardType());
        stmt.bindLong(16, value.getStepPerPoint());
        stmt.bindLong(17, value.getStepMin());
        stmt.bindLong(18, value.getStepMax());
        stmt.bindLong(19, value.getUsedPoints());
        stmt.bindLong(20, value.getProgressNoti());
        // The info list is stored as one text value in column 21. Its format is whatever
        // Converters.fromChallengeData produces, and reading it back goes through
        // Converters.fromString.
        final String _tmp_3 = __converters.fromChallengeData(value.getInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_3);
        }
        final Long _tmp_4 = __converters.dateToTimestamp(value.getAttendTime());
        if (_tmp_4 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_4);
        }
        // The remaining int and long fields are bound as they are, since primitives cannot be
        // null.
        stmt.bindLong(23, value.getPriorSteps());
        stmt.bindLong(24, value.getSubGoal());
        stmt.bindLong(25, value.getStepGoal());
        stmt.bindLong(26, value.getGpsGoal());
        stmt.bindLong(27, value.getProgress());
        stmt.bindLong(28, value.getAttendStatus());
        final Long _tmp_5 = __converters.dateToTimestamp(value.getViewStartTime());
        if (_tmp_5 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_5);
        }
        final Long _tmp_6 = __converters.dateToTimestamp(value.getViewEndTime());
        if (_tmp_6 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, _tmp_6);
        }
      }
    };
    this.__updateAdapterOfChallenge = new EntityDeletionOrUpdateAdapter<Challenge>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets all 30 columns, then matches on id through a 31st placeholder. OR ABORT means a
        // constraint conflict cancels this statement and throws, unlike the REPLACE used for
        // inserts.
        return "UPDATE OR ABORT `Challenge` SET `id` = ?,`type` = ?,`state` = ?,`challengeId` = ?,`groupId` = ?,`sponsorId` = ?,`name` = ?,`goal` = ?,`step` = ?,`todayStep` = ?,`scratchCount` = ?,`startTime` = ?,`endTime` = ?,`updateTime` = ?,`rewardType` = ?,`stepPerPoint` = ?,`stepMin` = ?,`stepMax` = ?,`usedPoints` = ?,`progressNoti` = ?,`info` = ?,`attendTime` = ?,`priorSteps` = ?,`subGoal` = ?,`stepGoal` = ?,`gpsGoal` = ?,`progress` = ?,`attendStatus` = ?,`viewStartTime` = ?,`viewEndTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final Challenge value) {
        // Uses the same 30 bindings, in the same order, as the insert adapter. The two bind
        // methods must change together if a column is added or moved.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getState());
        if (value.getChallengeId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChallengeId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupId());
        }
        if (value.getSponsorId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSponsorId());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        stmt.bindLong(8, value.getGoal());
        stmt.bindLong(9, value.getStep());
        stmt.bindLong(10, value.getTodayStep());
        stmt.bindLong(11, value.getScratchCount());
        final Long _tmp = __converters.dateToTimestamp(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        final Long _tmp_1 = __converters.dateToTimestamp(value.getEndTime());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        final Long _tmp_2 = __converters.dateToTimestamp(value.getUpdateTime());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        stmt.bindLong(15, value.getRewardType());
        stmt.bindLong(16, value.getStepPerPoint());
        stmt.bindLong(17, value.getStepMin());
        stmt.bindLong(18, value.getStepMax());
        stmt.bindLong(19, value.getUsedPoints());
        stmt.bindLong(20, value.getProgressNoti());
        final String _tmp_3 = __converters.fromChallengeData(value.getInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_3);
        }
        final Long _tmp_4 = __converters.dateToTimestamp(value.getAttendTime());
        if (_tmp_4 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_4);
        }
        stmt.bindLong(23, value.getPriorSteps());
        stmt.bindLong(24, value.getSubGoal());
        stmt.bindLong(25, value.getStepGoal());
        stmt.bindLong(26, value.getGpsGoal());
        stmt.bindLong(27, value.getProgress());
        stmt.bindLong(28, value.getAttendStatus());
        final Long _tmp_5 = __converters.dateToTimestamp(value.getViewStartTime());
        if (_tmp_5 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_5);
        }
        final Long _tmp_6 = __converters.dateToTimestamp(value.getViewEndTime());
        if (_tmp_6 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, _tmp_6);
        }
        // The 31st placeholder repeats the id for the WHERE clause. Because the id column is also
        // set to that same id, the row keeps its primary key.
        stmt.bindLong(31, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so every challenge row is removed.
        final String _query = "DELETE FROM Challenge";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The single placeholder is bound to the numeric primary key.
        final String _query = "DELETE FROM Challenge WHERE id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChallengeItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on the text challengeId, not on the numeric id.
        final String _query = "DELETE FROM Challenge WHERE challengeId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfSyncUsedPoints = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new usedPoints value and placeholder 2 is the challengeId. Every
        // row carrying that challengeId gets the same value.
        final String _query = "UPDATE Challenge SET usedPoints = ? WHERE challengeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSyncUsedPointsAndProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders are usedPoints, then progress, then challengeId. Both columns change in one
        // statement.
        final String _query = "UPDATE Challenge SET usedPoints = ?, progress = ? WHERE challengeId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertChallenge(final Challenge challenge) {
    // Fails fast if called from inside a suspending transaction. The insert then runs in its own
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row. For a Challenge with id 0 this is the id that SQLite
      // just assigned, so callers can read the new key from it.
      final long _result = __insertionAdapterOfChallenge.insertAndReturnId(challenge);
      // The transaction commits only if this line is reached. If the insert throws, endTransaction
      // in the finally block rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void syncUsedPoints(final String challengeId, final int usedPoint) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement for this update. It must be released in the finally
    // block below, or the next caller cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncUsedPoints.acquire();
    int _argIndex = 1;
    // usedPoint goes to placeholder 1 and challengeId to placeholder 2, following the SQL order.
    _stmt.bindLong(_argIndex, usedPoint);
    _argIndex = 2;
    // A null challengeId is bound as NULL. In SQL, challengeId = NULL is never true, so no row is
    // updated.
    if (challengeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, challengeId);
    }
    // The outer try makes sure the statement is released even when the update or the transaction
    // throws.
    try {
      __db.beginTransaction();
      try {
        // The count of changed rows is not returned, so a challengeId with no matching rows passes
        // without any sign.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSyncUsedPoints.release(_stmt);
    }
  }

  @Override
  public void syncUsedPointsAndProgress(final String challengeId, final int usedPoint,
      final int progress) {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, bind, run in a transaction, release order as syncUsedPoints, but
    // with three placeholders.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSyncUsedPointsAndProgress.acquire();
    int _argIndex = 1;
    // Bind order is usedPoint, then progress, then challengeId. This must match the SET order and
    // then the WHERE clause in the SQL.
    _stmt.bindLong(_argIndex, usedPoint);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 3;
    if (challengeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, challengeId);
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
      __preparedStmtOfSyncUsedPointsAndProgress.release(_stmt);
    }
  }

  @Override
  public void updateChallengeList(final List<Challenge> challengeList) {
    // Updates the whole list inside one transaction. If any single update throws, none of the list
    // is committed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the update statement once for each Challenge, each matched by its own id.
      __updateAdapterOfChallenge.handleMultiple(challengeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChallengeItem(final String challengeId) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared delete-by-challengeId statement, which the outer finally releases.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChallengeItem.acquire();
    int _argIndex = 1;
    // A null challengeId binds NULL, which matches no row, so nothing is deleted.
    if (challengeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, challengeId);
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
      __preparedStmtOfDeleteChallengeItem.release(_stmt);
    }
  }

  @Override
  public void deleteChallenges(final List<Integer> challengeIdList) {
    // The IN list needs one placeholder per element, so the SQL is built on every call instead of
    // being kept in a shared statement.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM Challenge where id in (");
    final int _inputSize = challengeIdList.size();
    // Adds as many comma-separated placeholders as the list has elements. For example, ids [3, 5,
    // 9] give "DELETE FROM Challenge where id in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiles a new statement for this exact placeholder count. It is not drawn from the shared
    // pool, so no release call follows.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds elements in list order to placeholders 1, 2, 3 and so on. A null element binds NULL
    // and never matches an id.
    for (Integer _item : challengeIdList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The whole multi-row delete is one transaction, so it removes either every matched row or
    // none.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Integer> findChallengeId(final String challengeId) {
    // Returns only the numeric id of each row whose challengeId matches. With no ORDER BY, the
    // order is whatever SQLite returns.
    final String _sql = "SELECT id FROM Challenge WHERE challengeId= ?";
    // Takes a pooled query object with room for one argument. It is handed back in the finally
    // block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (challengeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, challengeId);
    }
    // The assertion runs after binding but before any database access.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database and returns a live cursor, which must be closed in
    // the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sizes the list to the row count, so rows are added without growing the list.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // The id is read into an Integer. A NULL column stays null in the list instead of turning
        // into a number.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the pooled query only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public List<Challenge> findChallengeItem(final String challengeId) {
    // Selects every column so each matching row can be rebuilt as a full Challenge. An empty list
    // means no row has this challengeId.
    final String _sql = "SELECT * FROM Challenge WHERE challengeId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (challengeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, challengeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a mismatched table fails right away instead of reading wrong
      // data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfSponsorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfTodayStep = CursorUtil.getColumnIndexOrThrow(_cursor, "todayStep");
      final int _cursorIndexOfScratchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "scratchCount");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfRewardType = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardType");
      final int _cursorIndexOfStepPerPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "stepPerPoint");
      final int _cursorIndexOfStepMin = CursorUtil.getColumnIndexOrThrow(_cursor, "stepMin");
      final int _cursorIndexOfStepMax = CursorUtil.getColumnIndexOrThrow(_cursor, "stepMax");
      final int _cursorIndexOfUsedPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "usedPoints");
      final int _cursorIndexOfProgressNoti = CursorUtil.getColumnIndexOrThrow(_cursor, "progressNoti");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfAttendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "attendTime");
      final int _cursorIndexOfPriorSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "priorSteps");
      final int _cursorIndexOfSubGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "subGoal");
      final int _cursorIndexOfStepGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "stepGoal");
      final int _cursorIndexOfGpsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsGoal");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfAttendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attendStatus");
      final int _cursorIndexOfViewStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewStartTime");
      final int _cursorIndexOfViewEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewEndTime");
      // The list is sized to the cursor count. Each loop pass turns the current row into one
      // Challenge.
      final List<Challenge> _result = new ArrayList<Challenge>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Challenge _item;
        final int _tmpId;
        // Primitive columns are read with no null check because they feed non-null int and long
        // constructor arguments.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final String _tmpChallengeId;
        // Text columns check for NULL first, so a missing value comes back as a Java null.
        if (_cursor.isNull(_cursorIndexOfChallengeId)) {
          _tmpChallengeId = null;
        } else {
          _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
        }
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpSponsorId;
        if (_cursor.isNull(_cursorIndexOfSponsorId)) {
          _tmpSponsorId = null;
        } else {
          _tmpSponsorId = _cursor.getString(_cursorIndexOfSponsorId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // goal and step are read as long while todayStep is read as int. Each getter matches the
        // type the Challenge constructor expects in that position.
        final long _tmpGoal;
        _tmpGoal = _cursor.getLong(_cursorIndexOfGoal);
        final long _tmpStep;
        _tmpStep = _cursor.getLong(_cursorIndexOfStep);
        final int _tmpTodayStep;
        _tmpTodayStep = _cursor.getInt(_cursorIndexOfTodayStep);
        final int _tmpScratchCount;
        _tmpScratchCount = _cursor.getInt(_cursorIndexOfScratchCount);
        final Date _tmpStartTime;
        final Long _tmp;
        // Each timestamp is read as a nullable Long, then passed to fromTimestamp to make the
        // Date. A NULL column is handed to the converter as null.
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __converters.fromTimestamp(_tmp);
        final Date _tmpEndTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _tmpEndTime = __converters.fromTimestamp(_tmp_1);
        final Date _tmpUpdateTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _tmpUpdateTime = __converters.fromTimestamp(_tmp_2);
        final int _tmpRewardType;
        _tmpRewardType = _cursor.getInt(_cursorIndexOfRewardType);
        final int _tmpStepPerPoint;
        _tmpStepPerPoint = _cursor.getInt(_cursorIndexOfStepPerPoint);
        final int _tmpStepMin;
        _tmpStepMin = _cursor.getInt(_cursorIndexOfStepMin);
        final int _tmpStepMax;
        _tmpStepMax = _cursor.getInt(_cursorIndexOfStepMax);
        final int _tmpUsedPoints;
        _tmpUsedPoints = _cursor.getInt(_cursorIndexOfUsedPoints);
        final int _tmpProgressNoti;
        _tmpProgressNoti = _cursor.getInt(_cursorIndexOfProgressNoti);
        // The info column is read as text, NULL kept as null, then turned by the converter into an
        // ArrayList of ChallengeData.
        final ArrayList<ChallengeData> _tmpInfo;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfInfo);
        }
        _tmpInfo = __converters.fromString(_tmp_3);
        final Date _tmpAttendTime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAttendTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfAttendTime);
        }
        _tmpAttendTime = __converters.fromTimestamp(_tmp_4);
        final int _tmpPriorSteps;
        _tmpPriorSteps = _cursor.getInt(_cursorIndexOfPriorSteps);
        final int _tmpSubGoal;
        _tmpSubGoal = _cursor.getInt(_cursorIndexOfSubGoal);
        // stepGoal, gpsGoal and progress are read as long, even though the sync methods bind
        // progress from an int.
        final long _tmpStepGoal;
        _tmpStepGoal = _cursor.getLong(_cursorIndexOfStepGoal);
        final long _tmpGpsGoal;
        _tmpGpsGoal = _cursor.getLong(_cursorIndexOfGpsGoal);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        final int _tmpAttendStatus;
        _tmpAttendStatus = _cursor.getInt(_cursorIndexOfAttendStatus);
        final Date _tmpViewStartTime;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfViewStartTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfViewStartTime);
        }
        _tmpViewStartTime = __converters.fromTimestamp(_tmp_5);
        final Date _tmpViewEndTime;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfViewEndTime)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfViewEndTime);
        }
        _tmpViewEndTime = __converters.fromTimestamp(_tmp_6);
        // The arguments follow the table's column order. Any change to the Challenge constructor's
        // parameter order must also change this call, or values will land in the wrong fields.
        _item = new Challenge(_tmpId,_tmpType,_tmpState,_tmpChallengeId,_tmpGroupId,_tmpSponsorId,_tmpName,_tmpGoal,_tmpStep,_tmpTodayStep,_tmpScratchCount,_tmpStartTime,_tmpEndTime,_tmpUpdateTime,_tmpRewardType,_tmpStepPerPoint,_tmpStepMin,_tmpStepMax,_tmpUsedPoints,_tmpProgressNoti,_tmpInfo,_tmpAttendTime,_tmpPriorSteps,_tmpSubGoal,_tmpStepGoal,_tmpGpsGoal,_tmpProgress,_tmpAttendStatus,_tmpViewStartTime,_tmpViewEndTime);
        _result.add(_item);
      }
      // The cursor is closed and the pooled query released even if mapping a row throws.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Challenge>> getAll() {
    // Returns every challenge row as LiveData, not as a one-time list.
    final String _sql = "SELECT * FROM Challenge";
    // Unlike the other reads, this query object is acquired once and kept for as long as the
    // LiveData lives, because the callable reruns it many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the Challenge table; any write to it makes the LiveData run call again. The
    // false flag means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Challenge"}, false, new Callable<List<Challenge>>() {
      @Override
      @Nullable
      public List<Challenge> call() throws Exception {
        // Each rerun opens a fresh cursor on the kept statement and maps the rows the same way as
        // findChallengeItem.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up again on every run, since each run gets a new cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeId");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfSponsorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sponsorId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "goal");
          final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
          final int _cursorIndexOfTodayStep = CursorUtil.getColumnIndexOrThrow(_cursor, "todayStep");
          final int _cursorIndexOfScratchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "scratchCount");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfRewardType = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardType");
          final int _cursorIndexOfStepPerPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "stepPerPoint");
          final int _cursorIndexOfStepMin = CursorUtil.getColumnIndexOrThrow(_cursor, "stepMin");
          final int _cursorIndexOfStepMax = CursorUtil.getColumnIndexOrThrow(_cursor, "stepMax");
          final int _cursorIndexOfUsedPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "usedPoints");
          final int _cursorIndexOfProgressNoti = CursorUtil.getColumnIndexOrThrow(_cursor, "progressNoti");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfAttendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "attendTime");
          final int _cursorIndexOfPriorSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "priorSteps");
          final int _cursorIndexOfSubGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "subGoal");
          final int _cursorIndexOfStepGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "stepGoal");
          final int _cursorIndexOfGpsGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsGoal");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfAttendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attendStatus");
          final int _cursorIndexOfViewStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewStartTime");
          final int _cursorIndexOfViewEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "viewEndTime");
          // Builds a new list on every run, so observers get a new list object after each table
          // change.
          final List<Challenge> _result = new ArrayList<Challenge>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Challenge _item;
            final int _tmpId;
            // Maps each row in the same order and with the same null rules as findChallengeItem.
            // Any change to the column mapping has to be made in both places.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final String _tmpChallengeId;
            if (_cursor.isNull(_cursorIndexOfChallengeId)) {
              _tmpChallengeId = null;
            } else {
              _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpSponsorId;
            if (_cursor.isNull(_cursorIndexOfSponsorId)) {
              _tmpSponsorId = null;
            } else {
              _tmpSponsorId = _cursor.getString(_cursorIndexOfSponsorId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpGoal;
            _tmpGoal = _cursor.getLong(_cursorIndexOfGoal);
            final long _tmpStep;
            _tmpStep = _cursor.getLong(_cursorIndexOfStep);
            final int _tmpTodayStep;
            _tmpTodayStep = _cursor.getInt(_cursorIndexOfTodayStep);
            final int _tmpScratchCount;
            _tmpScratchCount = _cursor.getInt(_cursorIndexOfScratchCount);
            final Date _tmpStartTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = __converters.fromTimestamp(_tmp);
            final Date _tmpEndTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = __converters.fromTimestamp(_tmp_1);
            final Date _tmpUpdateTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _tmpUpdateTime = __converters.fromTimestamp(_tmp_2);
            final int _tmpRewardType;
            _tmpRewardType = _cursor.getInt(_cursorIndexOfRewardType);
            final int _tmpStepPerPoint;
            _tmpStepPerPoint = _cursor.getInt(_cursorIndexOfStepPerPoint);
            final int _tmpStepMin;
            _tmpStepMin = _cursor.getInt(_cursorIndexOfStepMin);
            final int _tmpStepMax;
            _tmpStepMax = _cursor.getInt(_cursorIndexOfStepMax);
            final int _tmpUsedPoints;
            _tmpUsedPoints = _cursor.getInt(_cursorIndexOfUsedPoints);
            final int _tmpProgressNoti;
            _tmpProgressNoti = _cursor.getInt(_cursorIndexOfProgressNoti);
            final ArrayList<ChallengeData> _tmpInfo;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfInfo);
            }
            _tmpInfo = __converters.fromString(_tmp_3);
            final Date _tmpAttendTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAttendTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfAttendTime);
            }
            _tmpAttendTime = __converters.fromTimestamp(_tmp_4);
            final int _tmpPriorSteps;
            _tmpPriorSteps = _cursor.getInt(_cursorIndexOfPriorSteps);
            final int _tmpSubGoal;
            _tmpSubGoal = _cursor.getInt(_cursorIndexOfSubGoal);
            final long _tmpStepGoal;
            _tmpStepGoal = _cursor.getLong(_cursorIndexOfStepGoal);
            final long _tmpGpsGoal;
            _tmpGpsGoal = _cursor.getLong(_cursorIndexOfGpsGoal);
            final long _tmpProgress;
            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
            final int _tmpAttendStatus;
            _tmpAttendStatus = _cursor.getInt(_cursorIndexOfAttendStatus);
            final Date _tmpViewStartTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfViewStartTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfViewStartTime);
            }
            _tmpViewStartTime = __converters.fromTimestamp(_tmp_5);
            final Date _tmpViewEndTime;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfViewEndTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfViewEndTime);
            }
            _tmpViewEndTime = __converters.fromTimestamp(_tmp_6);
            // Uses the same 30-argument constructor order as the single-item query.
            _item = new Challenge(_tmpId,_tmpType,_tmpState,_tmpChallengeId,_tmpGroupId,_tmpSponsorId,_tmpName,_tmpGoal,_tmpStep,_tmpTodayStep,_tmpScratchCount,_tmpStartTime,_tmpEndTime,_tmpUpdateTime,_tmpRewardType,_tmpStepPerPoint,_tmpStepMin,_tmpStepMax,_tmpUsedPoints,_tmpProgressNoti,_tmpInfo,_tmpAttendTime,_tmpPriorSteps,_tmpSubGoal,_tmpStepGoal,_tmpGpsGoal,_tmpProgress,_tmpAttendStatus,_tmpViewStartTime,_tmpViewEndTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object must stay open so that later table
          // changes can rerun it.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the kept query back to the pool once the callable is finalized, which ends the
        // resource held since getAll started.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
