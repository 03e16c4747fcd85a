/*
 * Single-method callback through which an implementer shows or hides its floating action button.
 */
package pl.lorranix.miasto.events;

public interface FABVisibility {
    void showFAB(boolean show);
}
