/*
 * News item built by setModel from tag/value pairs: common tags go to ModelBase, the rest fill
 * title, date, lead, content, location and a main picture, and unknown tags are ignored.
 */
package pl.lorranix.miasto.api.models;

import android.location.Location;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class News extends ModelBase {
	public Date date;
	public String title;
	public String lead;
	public String content;
	public Location location;
	public Picture picture;
	/**
	 * Starts empty so it can be added to without a null check; setModel never fills it.
	 */
	public List<Picture> pictures = new LinkedList<Picture>();
	
	public void setModel(TagHelper.TagNews tag, String value) {
		if (setModelBase(tag, value)) {
			return;
		}
		switch (tag) {
			case tytul:
				this.title = PropertyHelper.stringValue(value);
				break;
			case data:
				this.date = ApiUtils.dateFromString(value);
				break;
			case lat:
				// The whole location comes from the lat tag's value alone.
				this.location = ApiUtils.locationFromString(value);
				break;
			case lead:
				this.lead = PropertyHelper.stringValue(value);
				break;
			case opis:
				this.content = PropertyHelper.stringValue(value);
				break;
			case obrazek:
				this.picture = new Picture(PropertyHelper.uriValue(value), null);
				break;
			default:
				;				
		}
	}
}
