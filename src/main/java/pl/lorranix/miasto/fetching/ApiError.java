/*
 * Empty class with no fields or methods; it holds no error data.
 */
package pl.lorranix.miasto.fetching;

public class ApiError {
}
