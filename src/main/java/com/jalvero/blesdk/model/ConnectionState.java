package com.jalvero.blesdk.model;

/**
 * Link state of the watch as BleCommManager reports it to its BtStateListeners.
 */
public enum ConnectionState {
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_RECONNECTING,
    STATE_RECONNECTED,
    STATE_RECONNECT_FAIL,
    STATE_TIME_OUT,
    STATE_DISCONNECTING,
    STATE_DISCONNECTED
}
