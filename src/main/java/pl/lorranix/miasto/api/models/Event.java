/*
 * Holds one calendar event built from parsed tag and value pairs. ModelBase.setModelBase handles
 * shared tags first, and the rest set the title, text, lead, start and end dates, location and
 * main picture. The pictures list starts empty and is not filled here.
 */
package pl.lorranix.miasto.api.models;

import android.location.Location;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Event extends ModelBase {
	@SuppressWarnings("unused")
	private static final String TAG = Event.class.getSimpleName();
	public String title;
	public String content;
    public Location location;
	public Picture picture;

	public Date starts;
	public Date ends;
    public String lead;

	public List<Picture> pictures = new LinkedList<>();

	public void setModel(TagHelper.TagEvent tag, String value) {
		boolean ok = setModelBase(tag, value);
		if (!ok) {
			switch (tag) {
			case tytul:
				title = PropertyHelper.stringValue(value);
				break;
            // Date-only text such as "2019-05-01" is accepted and becomes midnight. Unparseable
            // text leaves the field null.
            case data_pocz:
                starts = ApiUtils.dateFromString(value);
                break;
                case data_konc:
                    ends = ApiUtils.dateFromString(value);
                    break;
			// The lat tag carries both coordinates as "lat,lng".
			case lat:
                location = ApiUtils.locationFromString(value);
				break;
            case lead:
                lead = PropertyHelper.stringValue(value);
                break;
			case opis:
				this.content = PropertyHelper.stringValue(value);
				break;
            // A new Picture is built on every obrazek tag, so the last one wins.
            case obrazek:
                this.picture = new Picture(PropertyHelper.uriValue(value), null);
                break;
			}
		}
	}
}
