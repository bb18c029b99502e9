package com.beltenor.huafang.android.activity;

import com.beltenor.engine.entity.Device;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The three arguments are untyped, and their meaning depends on kind. For 0 they must be a Device,
 * a List and a MainActivity, or the casts throw.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public TaskRunner(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.sendFileTask((Device) this.arg1, (List) this.arg2, (MainActivity) this.arg3);
                return;
        }
    }
}
