package com.beltenor.engine.observer;

/** Told of every device the subject adds, updates or removes. */
public interface Observer<T> {
    void add(T t);

    void update(T t);

    void remove(T t);
}
