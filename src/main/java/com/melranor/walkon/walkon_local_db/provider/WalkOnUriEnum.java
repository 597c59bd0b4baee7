/*
 * Holds, for each constant, a uri path, the integer code used for matching and a content type
 * string.
 */
package com.melranor.walkon.walkon_local_db.provider;

public enum WalkOnUriEnum {
    ;

    public String path;
    public int code;
    public String contentType;
}
