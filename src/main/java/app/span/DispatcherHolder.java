/*
 * Caches the kotlinx.coroutines main dispatcher in a static field, read from MainDispatcherLoader
 * once Dispatchers has been initialized.
 */
package app.span;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public abstract class DispatcherHolder {
    public static final MainCoroutineDispatcher mainDispatcher;

    static {
        // Reading Dispatchers.getDefault() initializes Dispatchers before mainDispatcher is assigned.
        CoroutineDispatcher source = Dispatchers.getDefault();
        // The value is captured once, so later changes to the loader's field are not seen here.
        mainDispatcher = MainDispatcherLoader.dispatcher;
    }
}
