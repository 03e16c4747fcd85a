/*
 * Notification with a date and text, filled tag by tag through setModel after ModelBase claims id,
 * jezyk and is_deleted; tresc sets the text, data the date via ApiUtils.
 */
package pl.lorranix.miasto.api.models;

import java.util.Date;

import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Notification extends ModelBase {
	public Date date;
	public String content;
	
	public void setModel(TagHelper.TagNotification tag, String value) {
		if (setModelBase(tag, value)) {
			return;
		}
		switch (tag) {
			case tresc:
				this.content = PropertyHelper.stringValue(value);
				break;
			case data:
				this.date = ApiUtils.dateFromString(value);
				break;
			default:
				;				
		}
	}
}
