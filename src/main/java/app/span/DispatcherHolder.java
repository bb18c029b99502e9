package app.span;

import a4.A_2;

import g4.m_2;

import i4.d_2;

public abstract class DispatcherHolder {
    public static final b4.c_2 defaultDispatcher;

    static {
        // Reading A_2.a initializes that class before defaultDispatcher is assigned.
        d_2 source = A_2.a;
        defaultDispatcher = m_2.a;
    }
}
