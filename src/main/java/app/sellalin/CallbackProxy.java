/*
 * Callback stub whose asBinder() simply returns whatever mRemote holds.
 */
package app.sellalin;

import android.os.IBinder;

public final class CallbackProxy implements SellaLinCallback {
    public IBinder mRemote;

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

}
