// Stand-in for com.google.firebase.database.DatabaseError (firebase-database not served here).
package com.google.firebase.database;

public final class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;
    private final String details;

    private DatabaseError(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details == null ? "" : details;
    }

    public static DatabaseError fromCode(int code) {
        return new DatabaseError(code, code == PERMISSION_DENIED ? "Permission denied" : "An unknown error occurred", null);
    }

    public static DatabaseError fromException(Throwable e) {
        // This stub reports UNKNOWN_ERROR and only the exception's toString, where the real client
        // gives USER_CODE_EXCEPTION with the stack trace.
        return new DatabaseError(UNKNOWN_ERROR, "User code called from the Firebase Database runloop threw an exception:\n" + e, null);
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getDetails() { return details; }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
