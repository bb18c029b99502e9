/*
 * Two outcomes of starting control: code 1 for success and 2 for failure, read through getType().
 * getEntries() lists them in declaration order.
 */
package com.beltenor.engine.entity;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ControlState {
    CONTROL_START_SUCCESS(1),
    CONTROL_START_FAIL(2);
    
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int type;

    ControlState(int type) {
        this.type = type;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
