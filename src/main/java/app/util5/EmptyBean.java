/*
 * Declares a class with no members; DefaultProvider creates its instances.
 */
package app.util5;

public class EmptyBean {
}
