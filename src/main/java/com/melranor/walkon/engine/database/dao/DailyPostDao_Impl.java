/*
 * Implements DailyPostDao over a RoomDatabase without any query or write methods of its own; it
 * only keeps the database and reports that it needs no type converters.
 */
package com.melranor.walkon.engine.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DailyPostDao_Impl implements DailyPostDao {
  private final RoomDatabase __db;

  public DailyPostDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
