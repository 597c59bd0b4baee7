package unnamed;

/**
 * SDK state codes: 1002 connect failed, 1003 connected, 1004 disconnected, 1007 several watches,
 * 1008 no watch found, 1012 reconnected, 1013 reconnect failed.
 */
public interface StateCallback {
    void onStateChanged(int state);
}
