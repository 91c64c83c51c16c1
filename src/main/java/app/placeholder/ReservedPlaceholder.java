/*
 * Not usable: its only constructor always throws a RuntimeException.
 */
package app.placeholder;

public class ReservedPlaceholder {
    public ReservedPlaceholder() {
        // Placeholder implementation
        throw new RuntimeException("stub");
    }
}
