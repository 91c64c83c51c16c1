/*
 * Turns a path into an opened FileInputStream.
 */
package filestreams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public interface InputStreamFactory
{
	FileInputStream create(String a_Path) throws FileNotFoundException;
}
