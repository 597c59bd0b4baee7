/*
 * Stores and reads FieldCharacter rows through Room. The constructor builds one insertion adapter
 * and four reusable statements, all tied to the same RoomDatabase. Each write method acquires its
 * statement, binds arguments by position, runs it inside a transaction and then releases it. The
 * two read methods bind three string keys, copy every column by name into new FieldCharacter
 * objects and close the cursor before returning. A single row is addressed by challenge, field and
 * character ids plus its exact latitude and longitude, which is how it is deleted or marked
 * complete; the reset method clears completion on every row in the table.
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

import com.melranor.walkon.engine.database.entity.FieldCharacter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FieldCharacterDao_Impl implements FieldCharacterDao {
  private final RoomDatabase __db;

  // Inserts one entity with INSERT OR REPLACE, so a row that conflicts on a key is overwritten
  // instead of making the insert fail.
  private final EntityInsertionAdapter<FieldCharacter> __insertionAdapterOfFieldCharacter;

  // Each shared statement is acquired before use and must be released afterwards so the next call
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFieldCharacter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCharacters;

  private final SharedSQLiteStatement __preparedStmtOfSetCharacterComplete;

  private final SharedSQLiteStatement __preparedStmtOfResetCharacterComplete;

  public FieldCharacterDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFieldCharacter = new EntityInsertionAdapter<FieldCharacter>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with no id yet is inserted without
        // one: id 0 binds NULL, id 7 binds 7.
        return "INSERT OR REPLACE INTO `FieldCharacter` (`id`,`challengeId`,`characterId`,`fieldId`,`point`,`latitude`,`longitude`,`isComplete`,`completeTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final FieldCharacter entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getChallengeId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getChallengeId());
        }
        if (entity.getCharacterId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCharacterId());
        }
        if (entity.getFieldId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFieldId());
        }
        statement.bindLong(5, entity.getPoint());
        statement.bindDouble(6, entity.getLatitude());
        statement.bindDouble(7, entity.getLongitude());
        // SQLite has no boolean column type, so completion is stored as 1 or 0 and read back as
        // "not equal to 0".
        final int _tmp = entity.isComplete() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, entity.getCompleteTime());
      }
    };
    this.__preparedStmtOfDeleteFieldCharacter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Latitude and longitude are compared with exact double equality, so callers must pass the
        // same values that were stored; a coordinate rounded differently matches no row.
        final String _query = "DELETE FROM FieldCharacter WHERE challengeId = ? AND fieldId = ? AND characterId = ? AND latitude = ? AND longitude = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCharacters = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM FieldCharacter WHERE challengeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetCharacterComplete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE FieldCharacter SET isComplete = 1, completeTime = ? WHERE challengeId = ? AND fieldId = ? AND characterId = ? AND latitude = ? AND longitude = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetCharacterComplete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so it clears isComplete and completeTime on every row of every
        // challenge.
        final String _query = "UPDATE FieldCharacter SET isComplete = 0, completeTime = 0";
        return _query;
      }
    };
  }

  // Returns the row id that insertAndReturnId reports for the inserted row; the insert runs in its
  // own transaction.
  @Override
  public long addFieldCharacter(final FieldCharacter fieldCharacter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfFieldCharacter.insertAndReturnId(fieldCharacter);
      // The transaction must be marked successful before endTransaction; otherwise endTransaction
      // rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows deleted, which is 0 when nothing matches. A null string argument is
  // bound as NULL, and since "= NULL" is never true in SQL, it also deletes nothing.
  @Override
  public int deleteFieldCharacter(final String challengeId, final String fieldId, final String characterId, final double latitude, final double longitude) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFieldCharacter.acquire();
    // Argument indexes follow the order of the ? marks: challengeId, fieldId, characterId,
    // latitude, longitude.
    int _argIndex = 1;
    if (challengeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, challengeId);
    }
    _argIndex = 2;
    if (fieldId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fieldId);
    }
    _argIndex = 3;
    if (characterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, characterId);
    }
    _argIndex = 4;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 5;
    _stmt.bindDouble(_argIndex, longitude);
    // Binding happens before the transaction starts; the outer finally returns the statement even
    // if beginTransaction or the delete throws.
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteFieldCharacter.release(_stmt);
    }
  }

  // Deletes every row of one challenge, whatever its field, character or completion state; the
  // deleted count is discarded.
  @Override
  public void deleteCharacters(final String challengeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCharacters.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteCharacters.release(_stmt);
    }
  }

  // Returns only rows not yet marked complete for the given challenge, field and character, as a
  // new list that is empty when nothing matches.
  @Override
  public List<FieldCharacter> getAvailableCharacters(final String challengeId, final String fieldId, final String characterId) {
    final String _sql = "SELECT * FROM FieldCharacter WHERE challengeId = ? AND fieldId = ? AND characterId = ? AND isComplete = 0";
    // The 3 is the number of arguments the pooled query must hold; the query goes back to the pool
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (challengeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, challengeId);
    }
    _argIndex = 2;
    if (fieldId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fieldId);
    }
    _argIndex = 3;
    if (characterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, characterId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop, and the lookup throws if a
      // column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeId");
      final int _cursorIndexOfCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "characterId");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      final List<FieldCharacter> _result = new ArrayList<FieldCharacter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FieldCharacter _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpChallengeId;
        // String columns are checked for NULL first so a missing id becomes null in the entity
        // instead of being read as text.
        if (_cursor.isNull(_cursorIndexOfChallengeId)) {
          _tmpChallengeId = null;
        } else {
          _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
        }
        final String _tmpCharacterId;
        if (_cursor.isNull(_cursorIndexOfCharacterId)) {
          _tmpCharacterId = null;
        } else {
          _tmpCharacterId = _cursor.getString(_cursorIndexOfCharacterId);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final int _tmpPoint;
        _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final boolean _tmpIsComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
        _tmpIsComplete = _tmp != 0;
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        // Constructor arguments are given in the entity's declared order: id, challengeId,
        // characterId, fieldId, point, latitude, longitude, isComplete, completeTime.
        _item = new FieldCharacter(_tmpId,_tmpChallengeId,_tmpCharacterId,_tmpFieldId,_tmpPoint,_tmpLatitude,_tmpLongitude,_tmpIsComplete,_tmpCompleteTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on both the normal and the exception
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup as getAvailableCharacters but without the isComplete filter, so completed and
  // pending rows are both returned.
  @Override
  public List<FieldCharacter> getCharacters(final String challengeId, final String fieldId, final String characterId) {
    final String _sql = "SELECT * FROM FieldCharacter WHERE challengeId = ? AND fieldId = ? AND characterId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (challengeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, challengeId);
    }
    _argIndex = 2;
    if (fieldId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fieldId);
    }
    _argIndex = 3;
    if (characterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, characterId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChallengeId = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeId");
      final int _cursorIndexOfCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "characterId");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completeTime");
      final List<FieldCharacter> _result = new ArrayList<FieldCharacter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FieldCharacter _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpChallengeId;
        if (_cursor.isNull(_cursorIndexOfChallengeId)) {
          _tmpChallengeId = null;
        } else {
          _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
        }
        final String _tmpCharacterId;
        if (_cursor.isNull(_cursorIndexOfCharacterId)) {
          _tmpCharacterId = null;
        } else {
          _tmpCharacterId = _cursor.getString(_cursorIndexOfCharacterId);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final int _tmpPoint;
        _tmpPoint = _cursor.getInt(_cursorIndexOfPoint);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final boolean _tmpIsComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
        _tmpIsComplete = _tmp != 0;
        final long _tmpCompleteTime;
        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
        _item = new FieldCharacter(_tmpId,_tmpChallengeId,_tmpCharacterId,_tmpFieldId,_tmpPoint,_tmpLatitude,_tmpLongitude,_tmpIsComplete,_tmpCompleteTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Marks matching rows complete and stores completeTime. completeTime is bound first because its
  // ? comes first in the SET clause: 1 completeTime, 2 challengeId, 3 fieldId, 4 characterId, 5
  // latitude, 6 longitude. Matching follows the same exact-coordinate rule as the delete.
  @Override
  public void setCharacterComplete(final String challengeId, final String fieldId, final String characterId, final long completeTime, final double latitude, final double longitude) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCharacterComplete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, completeTime);
    _argIndex = 2;
    if (challengeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, challengeId);
    }
    _argIndex = 3;
    if (fieldId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fieldId);
    }
    _argIndex = 4;
    if (characterId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, characterId);
    }
    _argIndex = 5;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 6;
    _stmt.bindDouble(_argIndex, longitude);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetCharacterComplete.release(_stmt);
    }
  }

  // Runs the table-wide reset in a transaction, so every row is cleared or none is.
  @Override
  public void resetCharacterComplete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetCharacterComplete.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetCharacterComplete.release(_stmt);
    }
  }

  // Returns an empty list because no entity field here needs a custom type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
