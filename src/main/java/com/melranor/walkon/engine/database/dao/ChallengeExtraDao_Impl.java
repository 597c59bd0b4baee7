/*
 * Stores and looks up ChallengeExtra rows. Date fields become long timestamps and ExtraData lists
 * become strings on the way in, through one shared Converters instance, and are rebuilt on the way
 * out. The constructor prepares an INSERT OR REPLACE adapter, an UPDATE OR REPLACE adapter keyed
 * on id, and a shared refresh statement keyed on extraId; each write method runs one of these in
 * its own transaction. Reads come as an observable LiveData lookup by extraId that re-runs when
 * the table changes, a blocking lookup with the same query, and a blocking list of audio rows. All
 * three map the same fifteen columns, in the same order, to the ChallengeExtra constructor.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melranor.walkon.engine.database.Converters;
import com.melranor.walkon.engine.database.entity.ChallengeExtra;
import com.melranor.walkon.engine.database.entity.ExtraData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every adapter and statement below is bound to the RoomDatabase passed to the constructor, and
 * all of them share __converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChallengeExtraDao_Impl implements ChallengeExtraDao {
  private final RoomDatabase __db;

  // Used both to bind Date and ExtraData values for writing and to rebuild them from cursor values
  // when reading.
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<ChallengeExtra> __insertionAdapterOfChallengeExtra;

  private final EntityDeletionOrUpdateAdapter<ChallengeExtra> __updateAdapterOfChallengeExtra;

  private final SharedSQLiteStatement __preparedStmtOfRefresh;

  public ChallengeExtraDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChallengeExtra = new EntityInsertionAdapter<ChallengeExtra>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL and any other id unchanged. OR REPLACE replaces a
        // row that conflicts on a constraint instead of failing the insert.
        return "INSERT OR REPLACE INTO `ChallengeExtra` (`id`,`extraId`,`title`,`subTitle`,`category`,`dataIndex`,`state`,`type`,`progress`,`duration`,`startTime`,`endTime`,`updateTime`,`info`,`subInfo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ChallengeExtra entity) {
        // Parameter positions 1 to 15 match the column list in createQuery one for one. Strings
        // that are null are bound as NULL. The int and long fields are bound directly with no null
        // check.
        statement.bindLong(1, entity.getId());
        if (entity.getExtraId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getExtraId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getSubTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubTitle());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCategory());
        }
        statement.bindLong(6, entity.getDataIndex());
        statement.bindLong(7, entity.getState());
        statement.bindLong(8, entity.getType());
        statement.bindLong(9, entity.getProgress());
        statement.bindLong(10, entity.getDuration());
        // Each Date goes through dateToTimestamp first. Whenever the resulting Long is null, the
        // column gets NULL instead of a number.
        final Long _tmp = __converters.dateToTimestamp(entity.getStartTime());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp);
        }
        final Long _tmp_1 = __converters.dateToTimestamp(entity.getEndTime());
        if (_tmp_1 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_1);
        }
        final Long _tmp_2 = __converters.dateToTimestamp(entity.getUpdateTime());
        if (_tmp_2 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_2);
        }
        // Each ExtraData list is stored as whatever String fromExtraData returns. Reading it back
        // depends on fromExtraString accepting that same form.
        final String _tmp_3 = __converters.fromExtraData(entity.getInfo());
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_3);
        }
        final String _tmp_4 = __converters.fromExtraData(entity.getSubInfo());
        if (_tmp_4 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_4);
        }
      }
    };
    this.__updateAdapterOfChallengeExtra = new EntityDeletionOrUpdateAdapter<ChallengeExtra>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Positions 1 to 15 carry the new values and position 16 is the id in the WHERE clause, so
        // the row is found by id. OR REPLACE lets the update delete another row that would
        // conflict on a constraint, instead of aborting.
        return "UPDATE OR REPLACE `ChallengeExtra` SET `id` = ?,`extraId` = ?,`title` = ?,`subTitle` = ?,`category` = ?,`dataIndex` = ?,`state` = ?,`type` = ?,`progress` = ?,`duration` = ?,`startTime` = ?,`endTime` = ?,`updateTime` = ?,`info` = ?,`subInfo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ChallengeExtra entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getExtraId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getExtraId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        if (entity.getSubTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubTitle());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCategory());
        }
        statement.bindLong(6, entity.getDataIndex());
        statement.bindLong(7, entity.getState());
        statement.bindLong(8, entity.getType());
        statement.bindLong(9, entity.getProgress());
        statement.bindLong(10, entity.getDuration());
        final Long _tmp = __converters.dateToTimestamp(entity.getStartTime());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp);
        }
        final Long _tmp_1 = __converters.dateToTimestamp(entity.getEndTime());
        if (_tmp_1 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_1);
        }
        final Long _tmp_2 = __converters.dateToTimestamp(entity.getUpdateTime());
        if (_tmp_2 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_2);
        }
        final String _tmp_3 = __converters.fromExtraData(entity.getInfo());
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_3);
        }
        final String _tmp_4 = __converters.fromExtraData(entity.getSubInfo());
        if (_tmp_4 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_4);
        }
        // This is the same id as position 1, so the row's id itself never changes in this update.
        statement.bindLong(16, entity.getId());
      }
    };
    this.__preparedStmtOfRefresh = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets type to the fixed value 1 on every row with the given extraId, whatever type it had
        // before. Rows with any other extraId are left as they are.
        final String _query = "UPDATE ChallengeExtra SET updateTime=?, state=?, type=1 WHERE extraId=?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<ChallengeExtra> findChallengeExtra(final String id) {
    // There is no ORDER BY here. If several rows share this extraId, the query does not fix which
    // one limit 1 keeps.
    final String _sql = "SELECT * FROM ChallengeExtra WHERE extraId= ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and extraId = NULL is never true in SQL, so the lookup then finds no
    // row.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Room re-runs this Callable each time it sees a change to the ChallengeExtra table and sends
    // the result to observers. The false argument means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"ChallengeExtra"}, false, new Callable<ChallengeExtra>() {
      @Override
      @Nullable
      public ChallengeExtra call() throws Exception {
        // The same bound _statement is used on every re-run, so only the cursor is closed after
        // each query, not the statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExtraId = CursorUtil.getColumnIndexOrThrow(_cursor, "extraId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfDataIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "dataIndex");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfSubInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "subInfo");
          final ChallengeExtra _result;
          // Only the first row is mapped. With no matching row, the LiveData emits null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpExtraId;
            if (_cursor.isNull(_cursorIndexOfExtraId)) {
              _tmpExtraId = null;
            } else {
              _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSubTitle;
            if (_cursor.isNull(_cursorIndexOfSubTitle)) {
              _tmpSubTitle = null;
            } else {
              _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            }
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final int _tmpDataIndex;
            _tmpDataIndex = _cursor.getInt(_cursorIndexOfDataIndex);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpProgress;
            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final Date _tmpStartTime;
            final Long _tmp;
            // The raw column is read as a Long, or as null when the column is NULL, and
            // fromTimestamp then turns it into a Date. endTime and updateTime follow the same two
            // steps.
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
            final ArrayList<ExtraData> _tmpInfo;
            final String _tmp_3;
            // info and subInfo text goes back through fromExtraString to rebuild each
            // ArrayList<ExtraData>. A NULL column is passed in as a null String.
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfInfo);
            }
            _tmpInfo = __converters.fromExtraString(_tmp_3);
            final ArrayList<ExtraData> _tmpSubInfo;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSubInfo)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSubInfo);
            }
            _tmpSubInfo = __converters.fromExtraString(_tmp_4);
            _result = new ChallengeExtra(_tmpId,_tmpExtraId,_tmpTitle,_tmpSubTitle,_tmpCategory,_tmpDataIndex,_tmpState,_tmpType,_tmpProgress,_tmpDuration,_tmpStartTime,_tmpEndTime,_tmpUpdateTime,_tmpInfo,_tmpSubInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is handed back only when this Callable is finalized, because every re-run
      // of the LiveData needs it still bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ChallengeExtra getChallengeExtraData(final String id) {
    // Uses the same query and row mapping as findChallengeExtra. It runs once, on the calling
    // thread, and returns the row directly, or null when no row matches or id is null.
    final String _sql = "SELECT * FROM ChallengeExtra WHERE extraId= ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Throws if called inside a suspending coroutine transaction, because this read blocks the
    // caller.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExtraId = CursorUtil.getColumnIndexOrThrow(_cursor, "extraId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDataIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "dataIndex");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfSubInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "subInfo");
      final ChallengeExtra _result;
      // With rows whose extraId is "a" and "b", asking for "b" maps that one row. Asking for "c"
      // leaves the cursor empty, moveToFirst returns false, and the method returns null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpExtraId;
        if (_cursor.isNull(_cursorIndexOfExtraId)) {
          _tmpExtraId = null;
        } else {
          _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final int _tmpDataIndex;
        _tmpDataIndex = _cursor.getInt(_cursorIndexOfDataIndex);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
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
        final ArrayList<ExtraData> _tmpInfo;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfInfo);
        }
        _tmpInfo = __converters.fromExtraString(_tmp_3);
        final ArrayList<ExtraData> _tmpSubInfo;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSubInfo)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSubInfo);
        }
        _tmpSubInfo = __converters.fromExtraString(_tmp_4);
        _result = new ChallengeExtra(_tmpId,_tmpExtraId,_tmpTitle,_tmpSubTitle,_tmpCategory,_tmpDataIndex,_tmpState,_tmpType,_tmpProgress,_tmpDuration,_tmpStartTime,_tmpEndTime,_tmpUpdateTime,_tmpInfo,_tmpSubInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChallengeExtra> findAudioChallengeExtra() {
    // category is compared with the literal 'audio', so rows with a NULL category never match.
    // With no ORDER BY, the list comes back in whatever order SQLite produces.
    final String _sql = "SELECT * FROM ChallengeExtra WHERE category='audio'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExtraId = CursorUtil.getColumnIndexOrThrow(_cursor, "extraId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfDataIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "dataIndex");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfSubInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "subInfo");
      // The list is sized to the cursor's row count up front. No match gives an empty list, never
      // null.
      final List<ChallengeExtra> _result = new ArrayList<ChallengeExtra>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChallengeExtra _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpExtraId;
        if (_cursor.isNull(_cursorIndexOfExtraId)) {
          _tmpExtraId = null;
        } else {
          _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final int _tmpDataIndex;
        _tmpDataIndex = _cursor.getInt(_cursorIndexOfDataIndex);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // progress and duration are read as longs, while dataIndex, state and type above are read
        // as ints, matching the constructor's parameter types.
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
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
        final ArrayList<ExtraData> _tmpInfo;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfInfo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfInfo);
        }
        _tmpInfo = __converters.fromExtraString(_tmp_3);
        final ArrayList<ExtraData> _tmpSubInfo;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSubInfo)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSubInfo);
        }
        _tmpSubInfo = __converters.fromExtraString(_tmp_4);
        _item = new ChallengeExtra(_tmpId,_tmpExtraId,_tmpTitle,_tmpSubTitle,_tmpCategory,_tmpDataIndex,_tmpState,_tmpType,_tmpProgress,_tmpDuration,_tmpStartTime,_tmpEndTime,_tmpUpdateTime,_tmpInfo,_tmpSubInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertChallengeExtra(final ChallengeExtra challenge) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite row id of the row just written. With an id of 0, that
      // id is the one chosen by the database.
      final long _result = __insertionAdapterOfChallengeExtra.insertAndReturnId(challenge);
      __db.setTransactionSuccessful();
      // The finally still runs endTransaction, committing the insert, before the returned value
      // reaches the caller.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChallengeExtra(final ChallengeExtra challenge) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE. If no row has this id, nothing changes and no
      // error is raised.
      __updateAdapterOfChallengeExtra.handle(challenge);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Example: refresh("a", t, 2) sets updateTime to the timestamp converted from t, state to 2 and
  // type to 1 on each row whose extraId is "a".
  @Override
  public void refresh(final String extraId, final Date time, final int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRefresh.acquire();
    int _argIndex = 1;
    // Binding follows the SQL order (time, then state, then extraId), not the Java parameter
    // order. A null timestamp binds NULL into updateTime.
    final Long _tmp = __converters.dateToTimestamp(time);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 3;
    // A null extraId binds NULL, which matches no row, so the update then changes nothing.
    if (extraId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, extraId);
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
      // Hands the shared statement back even when the update throws, so the next refresh call can
      // reuse it.
      __preparedStmtOfRefresh.release(_stmt);
    }
  }

  // Lists no converter classes to be supplied from outside, since __converters is created directly
  // in this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
