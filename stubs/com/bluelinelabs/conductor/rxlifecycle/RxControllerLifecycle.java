/*
 * Stands in for RxControllerLifecycle of Conductor's RxJava 1 lifecycle module
 * (conductor-rxlifecycle 2.1.5), which no registry serves: binds a stream until the step that
 * closes the one the controller was in when binding (CREATE until DESTROY, CREATE_VIEW until
 * DESTROY_VIEW, ATTACH until DETACH, DETACH and DESTROY_VIEW until DESTROY).
 */
package com.bluelinelabs.conductor.rxlifecycle;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.OutsideLifecycleException;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;

public class RxControllerLifecycle {

    @NonNull
    public static <T> LifecycleTransformer<T> bindController(@NonNull Observable<ControllerEvent> lifecycle) {
        return RxLifecycle.bind(lifecycle, event -> {
            switch (event) {
                case CREATE:
                    return ControllerEvent.DESTROY;
                case CREATE_VIEW:
                    return ControllerEvent.DESTROY_VIEW;
                case ATTACH:
                    return ControllerEvent.DETACH;
                case DETACH:
                case DESTROY_VIEW:
                    return ControllerEvent.DESTROY;
                default:
                    throw new OutsideLifecycleException("Cannot bind to Controller lifecycle after it was destroyed.");
            }
        });
    }
}
