package com.beltenor.medialib;

/**
 * Encoder states handed to EncoderStateHandler. The order is fixed: it tests ordinal 1 (the
 * encoder stalled, restart the capture) and ordinal 2 (the encoder could not be started).
 */
public enum EncoderState {
    STATE_SUCCESS, STATE_ERROR, STATE_FALSE
}
