/*
 * Image or media reference holding a URI and caption; other models create one from just a URI with
 * a null caption, while setModel fills it from plik and podpis tags after the common ModelBase
 * tags.
 */
package pl.lorranix.miasto.api.models;

import android.net.Uri;

import java.io.File;

import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Picture extends ModelBase {
    public enum ContentType {
        unknown,
        audio,
        video,
        image
    }

	public String description;
	public Uri uri;
    public File file;
	
	public Picture() {		
	}
	
	public Picture(Uri uri, String description) {
		this.description = description;
		this.uri = uri;
	}
	
	public void setModel(TagHelper.TagPicture tag, String value) {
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
