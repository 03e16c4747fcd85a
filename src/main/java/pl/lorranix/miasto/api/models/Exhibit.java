/*
 * Holds one exhibit built from parsed tag and value pairs. ModelBase.setModelBase handles shared
 * tags first, and the rest set scalar fields or add to the tours list. Scalar tags overwrite
 * earlier values, while each wycieczka tag appends another Tour. The pictures list starts empty
 * and is not filled here.
 */
package pl.lorranix.miasto.api.models;

import android.location.Location;

import java.util.LinkedList;
import java.util.List;

import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Exhibit extends ModelBase {
	public Integer order;
	public Integer parentExhibitId;
	public String name;
    public ExtendedBoolean visible;
	public String description;
	public Picture audioGuide;
	public Film film;
	public String youtubeUrl;

	public Integer number;
	public Location location;
    public String beacon;

	/**
	 * Grows by one Tour per wycieczka tag and keeps duplicate ids.
	 */
	public List<Tour> tours = new LinkedList<>();

	public List<Picture> pictures = new LinkedList<>();


	public void setModel(TagHelper.TagExhibit tag, String value) {
		boolean ok = setModelBase(tag, value);
		if (!ok) {
			switch (tag) {
			case kolejnosc:
				this.order = PropertyHelper.intValue(value);
				break;
			// Holds the numeric id of the parent exhibit as read from the tag.
			case parent:
				this.parentExhibitId = PropertyHelper.intValue(value);
				break;
			case nazwa:
				this.name = PropertyHelper.stringValue(value);
				break;
			case audioguide:
				this.audioGuide = new Picture(PropertyHelper.uriValue(value), null);
				break;
			case numer:
				this.number = PropertyHelper.intValue(value);
				break;
            case opis:
            	this.description = PropertyHelper.stringValue(value);
            	break;
            case film:
            	// The film and audio guide are built from the tag's uri, with null as the second
            	// constructor argument.
            	this.film = new Film(PropertyHelper.uriValue(value), null);
            	break;
            // Stored as an ExtendedBoolean rather than a plain boolean.
            case widocznosc:
            	this.visible = PropertyHelper.extendedBooleanValue(value);
            	break;
            case wycieczka:
            	this.tours.add(new Tour(PropertyHelper.intValue(value)));
            	break;
            // The lat tag carries "lat,lng" and yields null when the text is malformed.
            case lat:
            	this.location = ApiUtils.locationFromString(value);
            	break;
            case beacon:
                this.beacon = PropertyHelper.stringValue(value);
                break;
            case youtube_movie:
                this.youtubeUrl = PropertyHelper.stringValue(value);
                break;
			}
		}
	}
}
