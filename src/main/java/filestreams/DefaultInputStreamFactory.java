/*
 * Opens a path as a plain FileInputStream; a missing or unreadable file raises
 * FileNotFoundException.
 */
package filestreams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DefaultInputStreamFactory implements InputStreamFactory
{
	@Override
	public FileInputStream create(String a_Path) throws FileNotFoundException
	{
		return new FileInputStream(a_Path);
	}
}
