/*
 * Plan entry with name, display order and picture, filled by setModel; kolejnosc is parsed as an
 * integer, obrazek becomes a Picture with only a URI, and other tags are skipped.
 */
package pl.lorranix.miasto.api.models;

import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Plan extends ModelBase {
	public String name;
	public Picture picture;
	public Integer order;

	public void setModel(TagHelper.TagPlan tag, String value) {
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
			case obrazek:
				this.picture = new Picture(PropertyHelper.uriValue(value), null);
				break;
			default:
				;				
		}
	}
}
