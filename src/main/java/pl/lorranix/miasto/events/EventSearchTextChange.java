/*
 * Event object that carries one search text, set once by the constructor and only read afterwards.
 */
package pl.lorranix.miasto.events;

public class EventSearchTextChange {

    private String text;

    public EventSearchTextChange(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
