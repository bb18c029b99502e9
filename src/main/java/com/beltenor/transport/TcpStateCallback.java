package com.beltenor.transport;

/** States a TCP client reports through TcpEventListener.stateChange. */
public interface TcpStateCallback {
    enum StateEnum {
        STATE_CONNECTING,
        STATE_SUCCESS,
        STATE_CLOSE,
        STATE_ERROR
    }
}
