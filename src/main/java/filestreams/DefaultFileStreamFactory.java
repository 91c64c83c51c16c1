/*
 * Gives callers one object for both directions of file access: output streams come from the
 * TrackedOutputStreamFactory, so they are registered while open, and input streams come from the
 * InputStreamFactory.
 */
package filestreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DefaultFileStreamFactory implements FileStreamFactory
{
	private final TrackedOutputStreamFactory outputFactory;
	private final InputStreamFactory inputFactory;
	
	public DefaultFileStreamFactory(TrackedOutputStreamFactory a_oOutputFileFactory, InputStreamFactory a_InputFileFactory)
	{
		outputFactory = a_oOutputFileFactory;
		inputFactory = a_InputFileFactory;
	}

	@Override
	public TrackedFileOutputStream createOutputStreamForFile(File a_File) throws FileNotFoundException
	{
		// A File goes to openFile and a path to create; both return registered streams.
		return outputFactory.openFile(a_File);
	}

	@Override
	public TrackedFileOutputStream createOutputStreamForPath(String a_Path) throws FileNotFoundException
	{
		return outputFactory.create(a_Path);
	}

	@Override
	public FileInputStream openInputStream(String a_Path) throws FileNotFoundException
	{
		return inputFactory.create(a_Path);
	}
}
