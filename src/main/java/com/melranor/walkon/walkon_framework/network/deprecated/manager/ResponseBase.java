package com.melranor.walkon.walkon_framework.network.deprecated.manager;

/**
 * Common part of the legacy API responses: the result code and its message. A response that
 * carries no result code reads as -1 (failure).
 */
public class ResponseBase {

    protected int resultcode = -1;
    protected String resultmsg;

    public int getResultcode() {
        return resultcode;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    @Override
    public String toString() {
        return "ResponseBase{" +
                "resultcode=" + resultcode +
                ", resultmsg='" + resultmsg + '\'' +
                '}';
    }
}
