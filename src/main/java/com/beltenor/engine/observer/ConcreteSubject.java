/*
 * Keeps one shared holder of the most recent Device and passes each change on to registered
 * observers. Callers get the lazily created singleton through Companion.getInstance, register
 * observers, then call addDevice, update or remove. Each of these stores the device in data and
 * calls the matching add, update or remove method on every observer, in registration order.
 * notifyObservers and getDevice read data, so they need an earlier addDevice or update, and they
 * fail once remove has cleared it.
 */
package com.beltenor.engine.observer;

import kotlin.LazyKt;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import com.beltenor.engine.entity.Device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConcreteSubject implements Subject<Device> {

    @NotNull
    private static final Lazy instanceDelegate;

    /**
     * This is null until the first addDevice, update or remove call, and null again after remove
     * returns; every loop below checks it with Intrinsics.checkNotNull, which throws when it is
     * null.
     */
    @Nullable
    private Device data;

    /**
     * This is an ArrayList, so duplicates are kept and an observer registered twice is called
     * twice per change; observers must not register or unregister from inside a callback, because
     * the loops iterate this list directly.
     */
    @NotNull
    private final List<Observer<Device>> observers;
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ConcreteSubject getInstance() {
            return (ConcreteSubject) ConcreteSubject.instanceDelegate.getValue();
        }
    }

    static {
        // SYNCHRONIZED mode makes the first getInstance call build exactly one instance even when
        // threads call it at the same time; later calls return that same object.
        instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ConcreteSubject::createInstance);
    }

    public ConcreteSubject() {
        ArrayList<Observer<Device>> list;
        list = new ArrayList<>();
        this.observers = list;
    }

    public static ConcreteSubject createInstance() {
        return makeInstance();
    }

    private static ConcreteSubject makeInstance() {
        return new ConcreteSubject();
    }

    public final void addDevice(@NotNull Device device) {
        Intrinsics.checkNotNullParameter(device, "device");
        this.data = device;
        Iterator<Observer<Device>> it = this.observers.iterator();
        while (it.hasNext()) {
            Observer<Device> observer = it.next();
            Device current = this.data;
            Intrinsics.checkNotNull(current);
            observer.add(current);
        }
    }

    @NotNull
    public final Device getDevice() {
        Device device = this.data;
        Intrinsics.checkNotNull(device);
        return device;
    }

    @Override
    public void notifyObservers() {
        Iterator<Observer<Device>> it = this.observers.iterator();
        while (it.hasNext()) {
            Observer<Device> observer = it.next();
            Device device = this.data;
            Intrinsics.checkNotNull(device);
            observer.update(device);
        }
    }

    @Override
    public void registerObserver(@NotNull Observer<Device> obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        this.observers.add(obj);
    }

    public final void remove(@NotNull Device device) {
        Intrinsics.checkNotNullParameter(device, "device");
        this.data = device;
        Iterator<Observer<Device>> it = this.observers.iterator();
        while (it.hasNext()) {
            Observer<Device> observer = it.next();
            Device current = this.data;
            Intrinsics.checkNotNull(current);
            observer.remove(current);
        }
        this.data = null;
    }

    @Override
    public void removeObserver(@NotNull Observer<Device> obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        this.observers.remove(obj);
    }

    public final void update(@NotNull Device device) {
        Intrinsics.checkNotNullParameter(device, "device");
        this.data = device;
        Iterator<Observer<Device>> it = this.observers.iterator();
        while (it.hasNext()) {
            Observer<Device> observer = it.next();
            Device current = this.data;
            Intrinsics.checkNotNull(current);
            observer.update(current);
        }
    }
}
