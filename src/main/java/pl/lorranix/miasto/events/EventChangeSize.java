/*
 * Empty event type with no fields; only its class carries meaning.
 */
package pl.lorranix.miasto.events;

public class EventChangeSize {
}
