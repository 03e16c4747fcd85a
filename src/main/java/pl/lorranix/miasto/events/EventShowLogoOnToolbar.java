/*
 * Immutable event with one boolean that says whether the toolbar logo should show.
 */
package pl.lorranix.miasto.events;

public class EventShowLogoOnToolbar {

    private boolean show;

    public EventShowLogoOnToolbar(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
