/*
 * Film record filled one tag at a time by setModel: shared fields go through setModelBase first,
 * then plik sets the URI and podpis the caption, and any other tag is ignored; file and isMig are
 * not set here.
 */
package pl.lorranix.miasto.api.models;

import android.net.Uri;

import java.io.File;

import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Film extends ModelBase {
	public String description;
	public Uri uri;
    public File file;
    public ExtendedBoolean isMig;

    public Film() {
    }

	public Film(Uri uri, String description) {
		this.description = description;
		this.uri = uri;
	}
	
	public void setModel(TagHelper.TagFilm tag, String value) {
		if (setModelBase(tag, value)) {
			return;
		}
		switch (tag) {
			case plik:
				this.uri = PropertyHelper.uriValue(value);
				break;
			case podpis:
				this.description = PropertyHelper.stringValue(value);
				break;
			default:
				;				
		}
	}
}
