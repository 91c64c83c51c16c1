/*
 * Creates output streams that all register in the one OpenStreamRegistry given to the constructor:
 * each TrackedFileOutputStream adds a weak reference to itself when opened and removes it on
 * close.
 */
package filestreams;

import java.io.File;
import java.io.FileNotFoundException;

public class DefaultTrackedOutputStreamFactory implements TrackedOutputStreamFactory
{
	private final OpenStreamRegistry registry;

	public DefaultTrackedOutputStreamFactory(OpenStreamRegistry a_Registry)
	{
		registry = a_Registry;
	}

	@Override
	public TrackedFileOutputStream openFile(File a_File) throws FileNotFoundException
	{
		return new TrackedFileOutputStream(registry, a_File);
	}

	@Override
	public TrackedFileOutputStream create(String a_Path) throws FileNotFoundException
	{
		return new TrackedFileOutputStream(registry, a_Path);
	}
}
