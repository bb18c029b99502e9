/*
 * Registry side of the observer pairing, whose observers get Observer's add, update and remove
 * calls.
 */
package com.beltenor.engine.observer;

public interface Subject<T> {
    void registerObserver(Observer<T> obj);

    void removeObserver(Observer<T> obj);

    void notifyObservers();
}
