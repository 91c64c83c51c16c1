/*
 * Callback type that turns a path into an RGBAImage. Both Java classes and Go code can implement
 * it.
 */
package pik;

public interface PlateformeSpecificImageReader {

    RGBAImage read(long maxWidth, String path);
}
