/*
 * Lazily made singleton event bus: post pushes an object into one PublishSubject, and toObservable
 * gives the stream filtered to one class, so subscribers get only events posted after they
 * subscribe.
 */
package com.zenlatia.baselibrary.bus;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * App-wide event bus: every posted object goes to the subscribers of its type.
 */
public class RxBus {
    private static volatile RxBus instance;

    /**
     * Serialized so post may be called from several threads at once.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
