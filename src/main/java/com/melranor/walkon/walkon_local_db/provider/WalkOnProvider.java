/*
 * Content provider that resolves each incoming uri to a WalkOnUriEnum through
 * WalkOnProviderUriMatcher, which throws UnsupportedOperationException for a uri it does not know.
 * The matcher is built in onCreate, so every other method depends on onCreate having run first.
 * getType answers with the matched constant's content type.
 */
package com.melranor.walkon.walkon_local_db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WalkOnProvider extends ContentProvider {
    /**
     * Stays null until onCreate builds it.
     */
    private WalkOnProviderUriMatcher mUriMatcher;

    public WalkOnProvider() {
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        WalkOnUriEnum uriEnum = mUriMatcher.matchUri(uri);
        switch (uriEnum) {
            default:
                break;
        }
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // An unknown uri throws here instead of returning null.
        return mUriMatcher.matchUri(uri).contentType;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // TODO: Implement this to handle requests to insert a new row.
        return null;
    }

    @Override
    public boolean onCreate() {
        mUriMatcher = new WalkOnProviderUriMatcher();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Called only for its check, so an unknown uri throws before null is returned.
        mUriMatcher.matchUri(uri);
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        WalkOnUriEnum woue = mUriMatcher.matchUri(uri);
        switch (woue) {
            default: {
                break;
            }
        }
        return 0;
    }
}
