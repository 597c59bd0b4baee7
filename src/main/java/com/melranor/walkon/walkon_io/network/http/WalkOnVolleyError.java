package com.melranor.walkon.walkon_io.network.http;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Error for a response whose envelope carries a non-success resultCode; keeps the server's code
 * and message (resultCodeMsg).
 */
public class WalkOnVolleyError extends VolleyError {
    private final int mResultCode;
    private final String mMessage;

    public WalkOnVolleyError(NetworkResponse response, int resultCode, String message) {
        super(response);
        mResultCode = resultCode;
        mMessage = message;
    }

    public WalkOnVolleyError(int resultCode, String message) {
        this(null, resultCode, message);
    }

    public int getResultCode() {
        return mResultCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
