/*
 * Immutable event holding one boolean, read back through the toggle() accessor rather than a
 * getter.
 */
package pl.lorranix.miasto.events;

public class EventToggleQrPin {

    private boolean toggle;

    public EventToggleQrPin(boolean toggle) {
        this.toggle = toggle;
    }

    public boolean toggle() {
        return toggle;
    }
}
