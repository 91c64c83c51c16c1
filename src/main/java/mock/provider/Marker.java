/*
 * Empty class with just a no-argument constructor and no state.
 */
package mock.provider;

public class Marker {
    public Marker() {
    }
}
