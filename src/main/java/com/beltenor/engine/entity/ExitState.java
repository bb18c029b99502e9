/*
 * Eleven exit reasons that carry no code of their own, so only the name and ordinal tell them
 * apart. Inserting or reordering constants shifts the ordinals.
 */
package com.beltenor.engine.entity;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ExitState {
    STATE_MY_ACCORD,
    STATE_REJECT,
    STATE_BT_FAIL,
    STATE_HID_FAIL,
    STATE4_A2P_FAIL,
    STATE_BUSY,
    STATE_SCREEN_FAIL,
    STATE_NO_DEVICE,
    STATE_IOS_USER,
    STATE_VERSION,
    STATE_CANCEL;
    
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
