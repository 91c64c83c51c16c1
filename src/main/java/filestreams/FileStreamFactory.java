/*
 * Declares opening a tracked output stream by File or by path, and an input stream by path; each
 * throws FileNotFoundException when the file cannot be opened.
 */
package filestreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public interface FileStreamFactory
{
	TrackedFileOutputStream createOutputStreamForFile(File a_File) throws FileNotFoundException;

	TrackedFileOutputStream createOutputStreamForPath(String a_Path) throws FileNotFoundException;

	FileInputStream openInputStream(String a_Path) throws FileNotFoundException;
}
