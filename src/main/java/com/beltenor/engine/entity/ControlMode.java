/*
 * Three control modes, each tied to an int code from 1 to 3 and read through getType();
 * getEntries() lists them in declaration order.
 */
package com.beltenor.engine.entity;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ControlMode {
    SYS_CONTROL(1),
    BT_TOUCH_CONTROL(2),
    BT_MOUSE_CONTROL(3);
    
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int type;

    ControlMode(int type) {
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
