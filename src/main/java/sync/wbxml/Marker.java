/*
 * Empty interface with no members; it declares nothing to implement.
 */
package sync.wbxml;

public interface Marker {
}
