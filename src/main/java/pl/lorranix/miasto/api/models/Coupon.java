/*
 * Holds one coupon built from parsed tag and value pairs. setModel first offers each pair to
 * ModelBase.setModelBase and otherwise fills the field for the tag. Dates go through
 * ApiUtils.dateFromString, so both date-time and date-only text are accepted, and unparseable text
 * gives null. The pictures list starts empty and is not filled by this class.
 */
package pl.lorranix.miasto.api.models;

import android.location.Location;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Coupon extends ModelBase {
	public String title;
	public boolean active;
	public Date dateEnd;
	public Date dateStart;
	public String description;
	public String discount;
	public String discountType;
	/**
	 * Read with longValue, so the code is kept as a number rather than text.
	 */
	public Long code;
	public Integer loyality;
    public Location location;
    public Integer number;
    public Integer visits;
    public String trade;
    public String beacon;

	public List<Picture> pictures = new LinkedList<>();

	/**
	 * The switch has no default, so tags without a case leave the coupon unchanged. A repeated tag
	 * overwrites the earlier value.
	 */
	public void setModel(TagHelper.TagCoupon tag, String value) {
		boolean ok = setModelBase(tag, value);
		if (!ok) {
			switch (tag) {
                case tytul:
					title = PropertyHelper.stringValue(value);
					break;
                // waznosc_do (valid until) is the end date and waznosc_od (valid from) the start.
                case waznosc_do:
                    dateEnd = ApiUtils.dateFromString(value);
                    break;
                case waznosc_od:
                    dateStart = ApiUtils.dateFromString(value);
                    break;
                case opis:
            	    description = PropertyHelper.stringValue(value);
            	    break;
                case kod:
                    code = PropertyHelper.longValue(value);
                    break;
                case rabat_ile:
                    discount = PropertyHelper.stringValue(value);
                    break;
                case rabat_co:
                    discountType = PropertyHelper.stringValue(value);
                    break;
                case active:
                    // Only exactly 1 activates the coupon. For example, 0, 2 or any other value
                    // returned by customIntegerValue sets active to false.
                    int active = PropertyHelper.customIntegerValue(value);
                    if (active == 1) {
                        this.active = true;
                    } else {
                        this.active = false;
                    }
                    break;
                case lokalizacja:
                    // Expects "lat,lng" text and yields null when the text is malformed.
                    this.location = ApiUtils.locationFromString(value);
                    break;
                case lojalnosc:
                    this.loyality = PropertyHelper.intValue(value);
                    break;
                case liczba_kuponow:
                    this.number = PropertyHelper.intValue(value);
                    break;
                case liczba_odwiedzin:
                    this.visits = PropertyHelper.intValue(value);
                    break;
                case branza:
                    this.trade = PropertyHelper.stringValue(value);
                    break;
                case beacon:
                    this.beacon = PropertyHelper.stringValue(value);
                    break;
			}
		}
	}
}
