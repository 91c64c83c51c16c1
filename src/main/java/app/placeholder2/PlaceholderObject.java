/*
 * Declares an empty class with no fields, methods or state.
 */
package app.placeholder2;

public class PlaceholderObject {
}
