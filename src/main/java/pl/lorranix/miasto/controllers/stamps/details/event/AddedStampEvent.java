/*
 * Event type with no fields or data, so only its class identity carries meaning.
 */
package pl.lorranix.miasto.controllers.stamps.details.event;

public class AddedStampEvent {
    public AddedStampEvent() {
    }
}
