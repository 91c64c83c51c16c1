/*
 * Declares creating a TrackedFileOutputStream from a File or from a path.
 */
package filestreams;

import java.io.File;
import java.io.FileNotFoundException;

public interface TrackedOutputStreamFactory
{
	TrackedFileOutputStream openFile(File a_File) throws FileNotFoundException;

	TrackedFileOutputStream create(String a_Path) throws FileNotFoundException;
}
