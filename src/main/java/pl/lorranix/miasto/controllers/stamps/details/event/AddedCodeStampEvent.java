/*
 * Event object holding one code string, fixed at construction and exposed only through a getter.
 */
package pl.lorranix.miasto.controllers.stamps.details.event;

public class AddedCodeStampEvent {
    private String code;

    public AddedCodeStampEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
