/*
 * Declares a class with no members; EmptyProvider creates its instances.
 */
package app.util5;

public class EmptyMarker {
}
