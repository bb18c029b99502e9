/*
 * Seven device kinds with int codes 1 to 7 in declaration order, read through getType().
 * getEntries() returns the constants as a Kotlin EnumEntries list.
 */
package com.beltenor.engine.entity;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DeviceType {
    DEV_PC(1),
    DEV_TV(2),
    DEV_IPHONE(3),
    DEV_ANDROID_PHONE(4),
    DEV_MAC(5),
    DEV_ANDROID_PAD(6),
    DEV_IPAD(7);
    
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int type;

    DeviceType(int type) {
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
