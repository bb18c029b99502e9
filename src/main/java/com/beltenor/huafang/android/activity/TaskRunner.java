package com.beltenor.huafang.android.activity;

import com.beltenor.engine.entity.Device;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The three arguments are untyped, and their meaning depends on kind. For 0 they must be a Device,
 * a List and a MainActivity. For any other kind they must be the request, the callback and a
 * ThreadPoolExecutor, or the casts throw.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public TaskRunner(Object arg1, Object arg2, Object arg3, int i) {
        this.kind = i;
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
            default:
                // Load the EmojiCompat font on the given executor
                Object rawRequest = this.arg1;
                Object rawCallback = this.arg2;
                Object rawExecutor = this.arg3;
                O1.k_2 request = (O1.k_2) rawRequest;
                K2.a_2 callback = (K2.a_2) rawCallback;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) rawExecutor;
                try {
                    j1.p_2 provider = G2.c_2.k(request.b);
                    if (provider == null) {
                        // A null provider is turned into an exception, so it takes the same
                        // failure path as any other error below.
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    j1.o_2 fontProvider = (j1.o_2) provider.a;
                    synchronized (fontProvider.d) {
                        fontProvider.f = executor;
                    }
                    provider.a.a(new j1.k_2(callback, executor));
                    return;
                } catch (Throwable t) {
                    callback.D(t);
                    executor.shutdown();
                    return;
                }
        }
    }
}
