/*
 * Enum that gives each constant an integer id; it declares no constants yet.
 */
package com.melranor.walkon.walkon_framework.mvp;

public enum  WalkOnBaseQueryEnum {
    ;

    final int mId;

    WalkOnBaseQueryEnum(int id) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }

}
