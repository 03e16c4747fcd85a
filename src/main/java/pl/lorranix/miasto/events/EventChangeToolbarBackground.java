/*
 * Immutable event carrying a single int color for the toolbar background, set once in the
 * constructor.
 */
package pl.lorranix.miasto.events;

public class EventChangeToolbarBackground {

    private int color;

    public EventChangeToolbarBackground(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
