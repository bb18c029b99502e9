/*
 * Keeps one process-wide TransferFileCallBack in a lazily created singleton, so that separate
 * parts of the app can hand the callback over. One side stores it with setTransferFileCallBack and
 * another reads it back through getInstance. The slot starts null and is replaced on each set; no
 * shown method clears it.
 */
package com.beltenor.huafang.android.utils;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import com.beltenor.huafang.android.callBack.TransferFileCallBack;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TransferManageUtil {
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Null until the first set, so callers of the getter must handle null.
     */
    @Nullable
    private TransferFileCallBack transferFileCallBack;

    /**
     * SYNCHRONIZED lazy, so every getInstance caller shares this one object and therefore the same
     * callback slot.
     */
    @NotNull
    private static final Lazy instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, TransferManageUtil::makeInstance);

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final TransferManageUtil getInstance() {
            return (TransferManageUtil) TransferManageUtil.instanceDelegate.getValue();
        }
    }

    /**
     * Kotlin callers reach the shared instance as TransferManageUtil.getInstance().
     */
    @NotNull
    public static TransferManageUtil getInstance() {
        return Companion.getInstance();
    }

    @Nullable
    public final TransferFileCallBack getTransferFileCallBack() {
        return this.transferFileCallBack;
    }

    /**
     * Rejects null through the Kotlin check and overwrites any earlier callback without notifying
     * it.
     */
    public final void setTransferFileCallBack(@NotNull TransferFileCallBack transferFileCallBack) {
        Intrinsics.checkNotNullParameter(transferFileCallBack, "transferFileCallBack");
        this.transferFileCallBack = transferFileCallBack;
    }

    /**
     * Returns a fresh instance whose callback slot is separate from the singleton's.
     */
    public static TransferManageUtil createInstance() {
        return makeInstance();
    }

    private static final TransferManageUtil makeInstance() {
        return new TransferManageUtil();
    }
}
