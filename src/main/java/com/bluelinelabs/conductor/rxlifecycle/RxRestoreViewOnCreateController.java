/*
 * Gives a RestoreViewOnCreateController the same Rx lifecycle API as RxController. A
 * BehaviorSubject from ControllerLifecycleSubjectHelper, created with the instance, is the one
 * source of ControllerEvent values. lifecycle() exposes that source read-only, and the bind
 * methods wrap it in LifecycleTransformers. All three methods are final, so subclasses cannot
 * change how binding works.
 */
package com.bluelinelabs.conductor.rxlifecycle;

import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bluelinelabs.conductor.RestoreViewOnCreateController;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A lifecycle aware RestoreViewOnCreateController that provides a flexible way to observe the current lifecycle event.
 */
public abstract class RxRestoreViewOnCreateController extends RestoreViewOnCreateController
        implements LifecycleProvider<ControllerEvent> {

    private final BehaviorSubject<ControllerEvent> lifecycleSubject =
            ControllerLifecycleSubjectHelper.create(this);

    public RxRestoreViewOnCreateController() {
        this((Bundle) null);
    }

    public RxRestoreViewOnCreateController(Bundle args) {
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
        // The bound stream completes when the subject emits the given event; other events pass
        // without effect.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxControllerLifecycle.bindController(lifecycleSubject);
    }
}
