/*
 * Supplies a title, a subtitle and a description as strings.
 */
package app.query;

public interface NameProvider {
	String getTitle();
	String getSubtitle();
	String getDescription();
}
