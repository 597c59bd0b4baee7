/*
 * Enum that gives each constant an integer id, a flag saying whether the action needs the network,
 * and a flag for skipping a report; it declares no constants yet. Its three constructors chain
 * into the full one, so a shorter constructor defaults the network flag to true and the skip flag
 * to false.
 */
package com.melranor.walkon.walkon_framework.mvp;

/**
 * Unlike WalkOnBaseQueryEnum, "true" tells that network is needed for Action command
 */
public enum WalkOnBaseActionEnum {
    ;

    private final int mId;
    private final boolean mNeedNetwork;
    private final boolean mShouldSkipFbReport;

    WalkOnBaseActionEnum(final int id) {
        this(id, true);
    }

    WalkOnBaseActionEnum(final int id, final boolean needNetwork) {
        this(id, needNetwork, false);
    }

    WalkOnBaseActionEnum(final int id, final boolean needNetwork, boolean mShouldSkipFbReport) {
        mId = id;
        mNeedNetwork = needNetwork;
        this.mShouldSkipFbReport = mShouldSkipFbReport;
    }

    public int getId() {
        return mId;
    }

    public boolean needNetwork() {
        return mNeedNetwork;
    }

    public boolean shouldSkipFbReport() {
        return this.mShouldSkipFbReport;
    }

}
