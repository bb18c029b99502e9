package com.beltenor.huafang.android.utils;

import delegate.LazyValue;

import lazy.LazyFactory;

import ble.beacon.Initializer;

import reflect.Checks;

import reflect.ConstructorMarker;

import com.beltenor.huafang.android.callBack.TransferFileCallBack;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Process-wide holder for one TransferFileCallBack. Each registration replaces the previous one.
 */
public final class TransferManageUtil {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final int $stable = 8;

    @Nullable
    private TransferFileCallBack transferFileCallBack;

    @NotNull
    private static final LazyValue instance$delegate = LazyFactory.create(LazyThreadSafetyMode.SYNCHRONIZED, new Initializer(11));

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @NotNull
        public final TransferManageUtil getInstance() {
            return (TransferManageUtil) TransferManageUtil.instance$delegate.getValue();
        }
    }

    /**
     * Null until setTransferFileCallBack is first called. The setter rejects null, so it cannot be
     * cleared afterwards.
     */
    @Nullable
    public final TransferFileCallBack getTransferFileCallBack() {
        return this.transferFileCallBack;
    }

    public final void setTransferFileCallBack(@NotNull TransferFileCallBack transferFileCallBack) {
        Checks.checkNotNullParameter(transferFileCallBack, "transferFileCallBack");
        this.transferFileCallBack = transferFileCallBack;
    }

    /**
     * Returns a new object, not the shared one from Companion.getInstance().
     */
    public static TransferManageUtil createInstance() {
        return instance_delegate$lambda$0();
    }

    private static final TransferManageUtil instance_delegate$lambda$0() {
        return new TransferManageUtil();
    }
}
