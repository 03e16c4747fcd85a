/*
 * Stands in for ControllerEvent of Conductor's RxJava 1 lifecycle module (conductor-rxlifecycle
 * 2.1.5), which no registry serves: the Conductor lifecycle steps RxController reports.
 */
package com.bluelinelabs.conductor.rxlifecycle;

public enum ControllerEvent {
    CREATE, CREATE_VIEW, ATTACH, DETACH, DESTROY_VIEW, DESTROY
}
