/*
 * Maps content uris under the authority com.melranor.walkon.contentprovider to WalkOnUriEnum
 * constants in two steps. UriMatcher turns a uri into the constant's code, and a SparseArray turns
 * that code back into the constant. The constructor fills both tables once, from the same enum
 * values.
 */
package com.melranor.walkon.walkon_local_db.provider;

import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

public class WalkOnProviderUriMatcher {
    private SparseArray<WalkOnUriEnum> mEnumsMap;
    private UriMatcher mUriMatcher;

    public WalkOnProviderUriMatcher() {
        mEnumsMap = new SparseArray<>();
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        buildUriMatcher();
    }

    private void buildEnumsMap() {
        for (WalkOnUriEnum woue : WalkOnUriEnum.values()) {
            mEnumsMap.put(woue.code, woue);
        }

    }

    /**
     * The paths are registered first and the code map is built afterwards, and both take each
     * constant's code, so the two lookups agree.
     */
    private void buildUriMatcher() {
        for (WalkOnUriEnum woue : WalkOnUriEnum.values()) {
            mUriMatcher.addURI("com.melranor.walkon.contentprovider", woue.path, woue.code);
        }
        buildEnumsMap();
    }

    public WalkOnUriEnum matchCode(int code) {
        WalkOnUriEnum uriEnum = mEnumsMap.get(code);
        // UriMatcher gives NO_MATCH (-1) for an unregistered uri, and that code fails here unless
        // some constant uses it.
        if (uriEnum == null) {
            throw new UnsupportedOperationException("Unknown uri with code " + code);
        }
        return uriEnum;
    }

    public WalkOnUriEnum matchUri(Uri uri) {
        int code = mUriMatcher.match(uri);
        try {
            return matchCode(code);
        } catch (UnsupportedOperationException e) {
            // Rethrown so that the message names the uri instead of the code.
            throw new UnsupportedOperationException("Unknown uri " + uri);
        }

    }
}
