/*
 * Holds the content URI for exception user log rows, made by appending "exception_user_log" to the
 * provider's base URI.
 */
package com.melranor.walkon.walkon_local_db.provider.deprecated.table;

import android.net.Uri;

import com.melranor.walkon.walkon_local_db.provider.deprecated.WalkONContentProvider;

public class ExceptionUserLogTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(WalkONContentProvider.CONTENT_URI, "exception_user_log");
}
