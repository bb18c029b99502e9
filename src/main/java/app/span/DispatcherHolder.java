package app.span;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public abstract class DispatcherHolder {
    public static final MainCoroutineDispatcher defaultDispatcher;

    static {
        // Reading A_2.a initializes that class before defaultDispatcher is assigned.
        CoroutineDispatcher source = Dispatchers.getDefault();
        defaultDispatcher = MainDispatcherLoader.dispatcher;
    }
}
