package com.beltenor.medialib;

/**
 * Projection states reported through ScreenRecordListener.screen_state_change.
 */
public enum ScreenRecordState {
    STATE_SUCCESS, STATE_ERROR, STATE_REFUSE, STATE_MP4_REFUSE, STATE_ENCODE_ERROR, STATE_ENCODE_SUCCESS
}
