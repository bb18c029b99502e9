package com.beltenor.engine.entity;

import J3.a_2;

import listener.WindowClickListener;

import org.jetbrains.annotations.NotNull;

/**
 * getType returns 1 to 3, one above the ordinal. Use getType, not ordinal(), wherever the number
 * matters.
 */
public enum ControlMode {
    SYS_CONTROL(1),
    BT_TOUCH_CONTROL(2),
    BT_MOUSE_CONTROL(3);
    
    /**
     * Built once from values() when the class loads.
     */
    @NotNull
    private static final a_2 $ENTRIES = WindowClickListener.entriesOf(values());
    private final int type;

    ControlMode(int type) {
        this.type = type;
    }

    @NotNull
    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
