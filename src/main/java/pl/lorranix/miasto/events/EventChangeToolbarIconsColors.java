/*
 * Immutable event carrying one int color value for the toolbar icons, fixed at construction.
 */
package pl.lorranix.miasto.events;

public class EventChangeToolbarIconsColors {

    private int color;

    public EventChangeToolbarIconsColors(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
