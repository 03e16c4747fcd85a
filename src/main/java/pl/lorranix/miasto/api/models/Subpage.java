/*
 * Subpage with name, description, order and picture, filled by setModel after ModelBase handles
 * the common tags; opis sets the description, obrazek a URI-only Picture, and unmatched tags
 * change nothing.
 */
package pl.lorranix.miasto.api.models;

import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Subpage extends ModelBase {
	public String name;
	public String description;
	public Picture picture;
	public Integer order;

	public void setModel(TagHelper.TagSubpage tag, String value) {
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
			case opis:
				this.description = PropertyHelper.stringValue(value);
				break;
			case obrazek:
				this.picture = new Picture(PropertyHelper.uriValue(value), null);
				break;
			default:
				;				
		}
	}
}
