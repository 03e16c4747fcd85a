/*
 * Abstract Conductor controller that exposes its lifecycle as an RxJava stream of ControllerEvent
 * values, so subscriptions can be ended at a chosen event or at one picked from the lifecycle. A
 * BehaviorSubject built by ControllerLifecycleSubjectHelper when the instance is created is the
 * single shared source. lifecycle() hands out a read-only view of it, and the two bind methods
 * turn it into LifecycleTransformers.
 */
package com.bluelinelabs.conductor.rxlifecycle;

import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bluelinelabs.conductor.Controller;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A lifecycle aware Controller that provides a flexible way to observe the current lifecycle event.
 */
public abstract class RxController extends Controller
        implements LifecycleProvider<ControllerEvent> {

    private final BehaviorSubject<ControllerEvent> lifecycleSubject =
            ControllerLifecycleSubjectHelper.create(this);

    public RxController() {
        this((Bundle) null);
    }

    public RxController(Bundle args) {
        super(args);
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<ControllerEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ControllerEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The end event is chosen by RxControllerLifecycle from the subject's events, not passed
        // in by the caller as in bindUntilEvent.
        return RxControllerLifecycle.bindController(lifecycleSubject);
    }
}
