/*
 * Subclass of SQLiteException that adds no members of its own, so callers have a separate type to
 * catch.
 */
package com.bravalix.library.helper;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetHelper$SQLiteAssetException extends SQLiteException {
}
