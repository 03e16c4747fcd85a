/*
 * Stands in for ControllerLifecycleSubjectHelper of Conductor's RxJava 1 lifecycle module
 * (conductor-rxlifecycle 2.1.5), which no registry serves: a BehaviorSubject that starts at CREATE
 * and is fed each later lifecycle step of the controller by a lifecycle listener.
 */
package com.bluelinelabs.conductor.rxlifecycle;

import android.support.annotation.NonNull;
import android.view.View;

import com.bluelinelabs.conductor.Controller;

import rx.subjects.BehaviorSubject;

public class ControllerLifecycleSubjectHelper {

    @NonNull
    public static BehaviorSubject<ControllerEvent> create(@NonNull Controller controller) {
        final BehaviorSubject<ControllerEvent> subject = BehaviorSubject.create(ControllerEvent.CREATE);
        controller.addLifecycleListener(new Controller.LifecycleListener() {
            @Override
            public void preCreateView(@NonNull Controller controller) {
                subject.onNext(ControllerEvent.CREATE_VIEW);
            }

            @Override
            public void preAttach(@NonNull Controller controller, @NonNull View view) {
                subject.onNext(ControllerEvent.ATTACH);
            }

            @Override
            public void preDetach(@NonNull Controller controller, @NonNull View view) {
                subject.onNext(ControllerEvent.DETACH);
            }

            @Override
            public void preDestroyView(@NonNull Controller controller, @NonNull View view) {
                subject.onNext(ControllerEvent.DESTROY_VIEW);
            }

            @Override
            public void preDestroy(@NonNull Controller controller) {
                subject.onNext(ControllerEvent.DESTROY);
            }
        });
        return subject;
    }
}
