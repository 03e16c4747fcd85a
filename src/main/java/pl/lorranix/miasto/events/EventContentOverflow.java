/*
 * Immutable event carrying one boolean that reports whether content overflows, set at
 * construction.
 */
package pl.lorranix.miasto.events;

public class EventContentOverflow {

    private boolean overflow;

    public EventContentOverflow(boolean overflow) {
        this.overflow = overflow;
    }

    public boolean isOverflow() {
        return overflow;
    }
}
