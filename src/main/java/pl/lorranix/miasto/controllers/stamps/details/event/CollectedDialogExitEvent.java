/*
 * Field-less event type that receivers can tell apart only by its class.
 */
package pl.lorranix.miasto.controllers.stamps.details.event;

public class CollectedDialogExitEvent {

    public CollectedDialogExitEvent() {
    }
}
