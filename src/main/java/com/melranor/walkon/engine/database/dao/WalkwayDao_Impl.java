/*
 * Reads and writes Walkway rows in SQLite through Room, and joins them to WalkwayPoint rows. The
 * constructor creates one insert adapter, one update adapter and three reusable statements against
 * the shared RoomDatabase, and the methods use them on that database. Each write runs in its own
 * transaction, which commits only if the statement finishes without throwing. getAll, findCampaign
 * and getCampaign map Walkway columns row by row with the same field order. getWalkwayInfo reads
 * joined point rows in two passes: it first collects walkway ids, then loads all matching Walkway
 * rows with a single IN query through the private relationship helper, and finally attaches them
 * to each point.
 */
package com.melranor.walkon.engine.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melranor.walkon.engine.database.entity.Walkway;
import com.melranor.walkon.engine.database.entity.WalkwayInfo;
import com.melranor.walkon.engine.database.entity.WalkwayPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WalkwayDao_Impl implements WalkwayDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Walkway> __insertionAdapterOfWalkway;

  private final EntityDeletionOrUpdateAdapter<Walkway> __updateAdapterOfWalkway;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCampaign;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  public WalkwayDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWalkway = new EntityInsertionAdapter<Walkway>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite picks a new rowid. A nonzero id such
        // as 12 replaces any existing row 12 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `Walkway` (`id`,`campaignId`,`title`,`startTime`,`endTime`,`centerLatitude`,`centerLongitude`,`centerRadius`,`completePercent`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Walkway entity) {
        // Bind positions 1 to 10 follow the column list of the INSERT above, so reordering either
        // one without the other writes values into the wrong columns.
        statement.bindLong(1, entity.getId());
        if (entity.getCampaignId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCampaignId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        statement.bindLong(4, entity.getStartTime());
        statement.bindLong(5, entity.getEndTime());
        statement.bindDouble(6, entity.getCenterLatitude());
        statement.bindDouble(7, entity.getCenterLongitude());
        statement.bindLong(8, entity.getCenterRadius());
        statement.bindLong(9, entity.getCompletePercent());
        statement.bindLong(10, entity.getState());
      }
    };
    this.__updateAdapterOfWalkway = new EntityDeletionOrUpdateAdapter<Walkway>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint failure abort this statement. If no row has the entity's id,
        // the UPDATE changes nothing and does not throw.
        return "UPDATE OR ABORT `Walkway` SET `id` = ?,`campaignId` = ?,`title` = ?,`startTime` = ?,`endTime` = ?,`centerLatitude` = ?,`centerLongitude` = ?,`centerRadius` = ?,`completePercent` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Walkway entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getCampaignId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCampaignId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTitle());
        }
        statement.bindLong(4, entity.getStartTime());
        statement.bindLong(5, entity.getEndTime());
        statement.bindDouble(6, entity.getCenterLatitude());
        statement.bindDouble(7, entity.getCenterLongitude());
        statement.bindLong(8, entity.getCenterRadius());
        statement.bindLong(9, entity.getCompletePercent());
        statement.bindLong(10, entity.getState());
        // Position 11 is the WHERE id, so the row is matched by the entity's own id, and setting
        // id to the same value leaves the key unchanged.
        statement.bindLong(11, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Walkway WHERE id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCampaign = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Walkway WHERE campaignId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The placeholders are state first and id second, which is the order updateState binds
        // them.
        final String _query = "UPDATE Walkway set state=? WHERE id= ?";
        return _query;
      }
    };
  }

  @Override
  public long insertWalkway(final Walkway walkway) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid that SQLite assigned, so an entity with id 0 gets back its new id.
      // Inside this transaction the value is read before the commit and returned after it.
      final long _result = __insertionAdapterOfWalkway.insertAndReturnId(walkway);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Walkway> getAll() {
    // Orders by id descending, so the highest id comes first. An empty table gives an empty list.
    final String _sql = "SELECT * FROM Walkway ORDER BY id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCenterLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLatitude");
      final int _cursorIndexOfCenterLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLongitude");
      final int _cursorIndexOfCenterRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "centerRadius");
      final int _cursorIndexOfCompletePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "completePercent");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<Walkway> _result = new ArrayList<Walkway>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Walkway _item;
        final int _tmpId;
        // id is read with getInt, so an id beyond the int range would not come back as the stored
        // value.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCampaignId;
        if (_cursor.isNull(_cursorIndexOfCampaignId)) {
          _tmpCampaignId = null;
        } else {
          _tmpCampaignId = _cursor.getString(_cursorIndexOfCampaignId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final double _tmpCenterLatitude;
        _tmpCenterLatitude = _cursor.getDouble(_cursorIndexOfCenterLatitude);
        final double _tmpCenterLongitude;
        _tmpCenterLongitude = _cursor.getDouble(_cursorIndexOfCenterLongitude);
        final int _tmpCenterRadius;
        _tmpCenterRadius = _cursor.getInt(_cursorIndexOfCenterRadius);
        final long _tmpCompletePercent;
        _tmpCompletePercent = _cursor.getLong(_cursorIndexOfCompletePercent);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item = new Walkway(_tmpId,_tmpCampaignId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpCenterLatitude,_tmpCenterLongitude,_tmpCenterRadius,_tmpCompletePercent,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WalkwayInfo> getWalkwayInfo(final String pointId) {
    // Returns one WalkwayInfo per matching WalkwayPoint row. Because the join is INNER, points
    // without a Walkway row are left out. A null pointId binds NULL, and pointId = NULL matches
    // nothing, so the result is empty.
    final String _sql = "SELECT WalkwayPoint.*, Walkway.* FROM WalkwayPoint INNER JOIN Walkway ON WalkwayPoint.walkwayId = Walkway.id WHERE pointId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pointId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pointId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWalkwayId = CursorUtil.getColumnIndexOrThrow(_cursor, "walkwayId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfPointSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "pointSeq");
      final int _cursorIndexOfPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pointId");
      final int _cursorIndexOfPointRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "pointRadius");
      final int _cursorIndexOfIsCompletedPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompletedPoint");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      // Maps each distinct walkwayId to a list that the relationship helper fills. Points that
      // share a walkwayId later share the same list instance.
      final LongSparseArray<ArrayList<Walkway>> _collectionWalkway = new LongSparseArray<ArrayList<Walkway>>();
      // First pass: only gathers keys. For example, point rows with walkwayId 3, 3 and 7 leave the
      // keys {3, 7}, each holding an empty list.
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfWalkwayId);
        if (!_collectionWalkway.containsKey(_tmpKey)) {
          _collectionWalkway.put(_tmpKey, new ArrayList<Walkway>());
        }
      }
      // Rewinds to before the first row, so that the second moveToNext loop starts again at row 0.
      _cursor.moveToPosition(-1);
      // One IN query fills every list at once, instead of running one query per point.
      __fetchRelationshipWalkwayAscomMelranorWalkonEngineDatabaseEntityWalkway(_collectionWalkway);
      final List<WalkwayInfo> _result = new ArrayList<WalkwayInfo>(_cursor.getCount());
      // Second pass: builds each point from its columns and pairs it with the Walkway list found
      // under its walkwayId.
      while (_cursor.moveToNext()) {
        final WalkwayInfo _item;
        final WalkwayPoint _tmpWalkwayPoint;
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
        _tmp = _cursor.getInt(_cursorIndexOfIsCompletedPoint);
        // isCompletedPoint is stored as an integer. Any nonzero value reads as true, and 0 reads
        // as false.
        _tmpIsCompletedPoint = _tmp != 0;
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        _tmpWalkwayPoint = new WalkwayPoint(_tmpId,_tmpWalkwayId,_tmpLatitude,_tmpLongitude,_tmpPointSeq,_tmpPointId,_tmpPointRadius,_tmpIsCompletedPoint,_tmpCompleteTime);
        final ArrayList<Walkway> _tmpWalkwayCollection;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfWalkwayId);
        // With the example above, both points of walkway 3 receive the same list object, so
        // changing that list through one WalkwayInfo is visible through the other.
        _tmpWalkwayCollection = _collectionWalkway.get(_tmpKey_1);
        _item = new WalkwayInfo(_tmpWalkwayPoint,_tmpWalkwayCollection);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Walkway> findCampaign(final String campaignId) {
    // Matches every row with this campaignId in no set order. A null argument matches nothing and
    // gives an empty list.
    final String _sql = "SELECT * FROM Walkway WHERE campaignId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (campaignId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, campaignId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCenterLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLatitude");
      final int _cursorIndexOfCenterLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLongitude");
      final int _cursorIndexOfCenterRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "centerRadius");
      final int _cursorIndexOfCompletePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "completePercent");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<Walkway> _result = new ArrayList<Walkway>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Walkway _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCampaignId;
        if (_cursor.isNull(_cursorIndexOfCampaignId)) {
          _tmpCampaignId = null;
        } else {
          _tmpCampaignId = _cursor.getString(_cursorIndexOfCampaignId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final double _tmpCenterLatitude;
        _tmpCenterLatitude = _cursor.getDouble(_cursorIndexOfCenterLatitude);
        final double _tmpCenterLongitude;
        _tmpCenterLongitude = _cursor.getDouble(_cursorIndexOfCenterLongitude);
        final int _tmpCenterRadius;
        _tmpCenterRadius = _cursor.getInt(_cursorIndexOfCenterRadius);
        final long _tmpCompletePercent;
        _tmpCompletePercent = _cursor.getLong(_cursorIndexOfCompletePercent);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item = new Walkway(_tmpId,_tmpCampaignId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpCenterLatitude,_tmpCenterLongitude,_tmpCenterRadius,_tmpCompletePercent,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Walkway getCampaign(final String campaignId) {
    // Runs the same query as findCampaign but keeps only the first row. Without an ORDER BY, it is
    // not defined which row that is when several rows share the campaignId.
    final String _sql = "SELECT * FROM Walkway WHERE campaignId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (campaignId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, campaignId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfCenterLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLatitude");
      final int _cursorIndexOfCenterLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLongitude");
      final int _cursorIndexOfCenterRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "centerRadius");
      final int _cursorIndexOfCompletePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "completePercent");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final Walkway _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCampaignId;
        if (_cursor.isNull(_cursorIndexOfCampaignId)) {
          _tmpCampaignId = null;
        } else {
          _tmpCampaignId = _cursor.getString(_cursorIndexOfCampaignId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final double _tmpCenterLatitude;
        _tmpCenterLatitude = _cursor.getDouble(_cursorIndexOfCenterLatitude);
        final double _tmpCenterLongitude;
        _tmpCenterLongitude = _cursor.getDouble(_cursorIndexOfCenterLongitude);
        final int _tmpCenterRadius;
        _tmpCenterRadius = _cursor.getInt(_cursorIndexOfCenterRadius);
        final long _tmpCompletePercent;
        _tmpCompletePercent = _cursor.getLong(_cursorIndexOfCompletePercent);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result = new Walkway(_tmpId,_tmpCampaignId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpCenterLatitude,_tmpCenterLongitude,_tmpCenterRadius,_tmpCompletePercent,_tmpState);
      } else {
        // Returns null when no row matches, including when campaignId is null.
        _result = null;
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
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    int _argIndex = 1;
    // Binding happens before the try, so the statement is filled before the transaction opens.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Deleting an id that does not exist changes nothing and does not throw.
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
  public void deleteCampaign(final String campaignId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCampaign.acquire();
    int _argIndex = 1;
    // A null campaignId deletes nothing, because campaignId = NULL is never true in SQL.
    if (campaignId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, campaignId);
    }
    try {
      __db.beginTransaction();
      try {
        // Removes every Walkway of the campaign in one statement, so they are all deleted together
        // or, if the statement fails, none are.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteCampaign.release(_stmt);
    }
  }

  @Override
  public void updateState(final int state, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    // Binds the arguments in the order of the SQL text: state at position 1 and id at position 2.
    // Swapping them would write the id into the state column of the row whose id equals the state.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  @Override
  public void updateWalkway(final Walkway walkway) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update adapter, which matches the row by id. The count of changed rows that
      // handle returns is not passed on to the caller.
      __updateAdapterOfWalkway.handle(walkway);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Fills each list in the map with the Walkway rows whose id equals that list's key. Rows are
  // added to the lists in place, and the method returns nothing.
  private void __fetchRelationshipWalkwayAscomMelranorWalkonEngineDatabaseEntityWalkway(
      @NonNull final LongSparseArray<ArrayList<Walkway>> _map) {
    // With no keys there is nothing to look up, and running the query would produce an empty IN
    // list.
    if (_map.isEmpty()) {
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`campaignId`,`title`,`startTime`,`endTime`,`centerLatitude`,`centerLongitude`,`centerRadius`,`completePercent`,`state` FROM `Walkway` WHERE `id` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key. For example, two keys produce "IN (?,?)", and the argument
    // count matches the number of keys.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in LongSparseArray index order, starting at argument position 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // If the result has no id column, rows cannot be matched to keys, so every list is left
      // empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // The column positions are fixed because the SELECT above names the columns explicitly in
      // this order. Changing that column list means changing these indices too.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfCampaignId = 1;
      final int _cursorIndexOfTitle = 2;
      final int _cursorIndexOfStartTime = 3;
      final int _cursorIndexOfEndTime = 4;
      final int _cursorIndexOfCenterLatitude = 5;
      final int _cursorIndexOfCenterLongitude = 6;
      final int _cursorIndexOfCenterRadius = 7;
      final int _cursorIndexOfCompletePercent = 8;
      final int _cursorIndexOfState = 9;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Looks up the list by the row's id. A row whose id is not a key is skipped.
        final ArrayList<Walkway> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Walkway _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpCampaignId;
          if (_cursor.isNull(_cursorIndexOfCampaignId)) {
            _tmpCampaignId = null;
          } else {
            _tmpCampaignId = _cursor.getString(_cursorIndexOfCampaignId);
          }
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          final long _tmpEndTime;
          _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
          final double _tmpCenterLatitude;
          _tmpCenterLatitude = _cursor.getDouble(_cursorIndexOfCenterLatitude);
          final double _tmpCenterLongitude;
          _tmpCenterLongitude = _cursor.getDouble(_cursorIndexOfCenterLongitude);
          final int _tmpCenterRadius;
          _tmpCenterRadius = _cursor.getInt(_cursorIndexOfCenterRadius);
          final long _tmpCompletePercent;
          _tmpCompletePercent = _cursor.getLong(_cursorIndexOfCompletePercent);
          final int _tmpState;
          _tmpState = _cursor.getInt(_cursorIndexOfState);
          _item_1 = new Walkway(_tmpId,_tmpCampaignId,_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpCenterLatitude,_tmpCenterLongitude,_tmpCenterRadius,_tmpCompletePercent,_tmpState);
          // Each row is appended to the list for its key. Lists whose key found no row stay empty,
          // not null.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Returns an empty list because this DAO maps only primitives, booleans stored as integers, and
  // Strings, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
