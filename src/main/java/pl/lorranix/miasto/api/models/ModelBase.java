/*
 * Holds the id, language and deletion flag common to the models and parses them from tags for each
 * subclass's setModel.
 */
package pl.lorranix.miasto.api.models;

import pl.lorranix.miasto.xml.PropertyHelper;

public class ModelBase implements Model {
	public Integer id;
	public String language;
	public ExtendedBoolean isDeleted;

	@Override
	public Integer getId() {
		return id;
	}

	@Override
	public String getLanguage() {
		return language;
	}
	
	@Override
	public ExtendedBoolean getIsDeleted() {
		return isDeleted;
	}
	
	/**
	 * Matches by the tag's toString ignoring case, so any enum with a constant named id, jezyk or
	 * is_deleted works; returns true when a field was set, telling the caller to stop.
	 */
	protected <T extends Enum<T>> boolean setModelBase(T tag, String value) {
		// a null tag counts as handled, so subclasses skip their own switch
		if(tag == null) return true;
		
		if(tag.toString().equalsIgnoreCase("id")) {
			this.id = PropertyHelper.intValue(value);
		} else if(tag.toString().equalsIgnoreCase("jezyk")) {
			this.language = PropertyHelper.stringValue(value);
		} else if(tag.toString().equalsIgnoreCase("is_deleted")) {
			this.isDeleted = PropertyHelper.extendedBooleanValue(value);
		} else {
			return false;
		}
		
		return true;		
	}
}
