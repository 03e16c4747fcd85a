/*
 * Stands in for TextMode of the CircleProgressView library (at.grabner:circleprogress), which no
 * registry serves: what the view writes in its middle; here only the set text.
 */
package at.grabner.circleprogress;

public enum TextMode {
    TEXT
}
