/*
 * Immutable message carrying a background string and an integer apla value. Both are fixed by the
 * constructor and can only be read afterwards.
 */
package pl.lorranix.miasto.events;

public class EventChangeBackground {

    private String background;
    private int apla;

    public EventChangeBackground(String background, int apla) {
        this.background = background;
        this.apla = apla;
    }

    public int getApla() {
        return apla;
    }

    public String getBackground() {
        return background;
    }
}
