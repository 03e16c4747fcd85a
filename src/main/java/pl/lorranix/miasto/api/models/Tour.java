/*
 * Tour entry filled by setModel from tag/value pairs, with ModelBase taking id, jezyk and
 * is_deleted first and unknown tags ignored.
 */
package pl.lorranix.miasto.api.models;

import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Tour extends ModelBase {
    public String name;
    /**
     * A primitive int, so it reads 0 until widocznosc is parsed, unlike Quiz, whose visibility is
     * a nullable ExtendedBoolean.
     */
    public int visibility;
    public Long id_parent;
    public Integer order;
    public Picture picture;
    public String beacon;
    public String description;

    public Tour() {
    }

    /**
     * Sets only the id, leaving every other field at its default until setModel fills it.
     */
    public Tour(Integer id) {
        this.id = id;
    }

    public void setModel(TagHelper.TagTour tag, String value) {
        if (setModelBase(tag, value)) {
            return;
        }
        switch (tag) {
            case nazwa:
                this.name = PropertyHelper.stringValue(value);
                break;

            case kolejnosc:
                this.order = PropertyHelper.intValue(value);
                break;

            case beacon:
                this.beacon = PropertyHelper.stringValue(value);
                break;

            case obrazek:
                this.picture = new Picture(PropertyHelper.uriValue(value), null);
                break;

            case widocznosc:
                this.visibility = PropertyHelper.customIntegerValue(value);
                break;

            case id_parent:
                // Parent reference parsed as a Long, though the tour's own id is an Integer.
                this.id_parent = PropertyHelper.longValue(value);
                break;

            case opis:
                this.description = PropertyHelper.stringValue(value);
                break;

            default:
                ;
        }
    }
}
