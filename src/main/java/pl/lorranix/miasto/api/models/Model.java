/*
 * Getters for the identifier, language and deletion flag shared by the models.
 */
package pl.lorranix.miasto.api.models;

public interface Model {
	Integer getId();
	String getLanguage();
	ExtendedBoolean getIsDeleted();
}
