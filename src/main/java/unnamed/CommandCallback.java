package unnamed;

/**
 * Result of one command sent to the watch. Failures are reported through onError; an
 * implementation may override onError, onFailed or onFailure, and each passes the code on to the
 * next.
 */
public interface CommandCallback {
    void onSuccess(Object data);

    default void onError(int errorCode) {
        onFailed(errorCode);
    }

    default void onFailed(int errorCode) {
        onFailure(errorCode);
    }

    default void onFailure(int errorCode) {
    }
}
