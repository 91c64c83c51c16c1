package filestreams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * File output stream that records itself in a registry while open, through a weak reference so the
 * entry never keeps it alive.
 */
public class TrackedFileOutputStream extends FileOutputStream
{
	private final OpenStreamRegistry registry;

	public TrackedFileOutputStream(OpenStreamRegistry a_Registry, File a_File) throws FileNotFoundException
	{
		super(a_File);
		registry = a_Registry;
		// Registration happens only after the file opened; if super throws, nothing is added.
		synchronized (registry.openStreams)
		{
			registry.openStreams.add(new WeakReference<OutputStream>(this));
		}
	}

	public TrackedFileOutputStream(OpenStreamRegistry a_Registry, String a_Path) throws FileNotFoundException
	{
		super(a_Path);
		registry = a_Registry;
		synchronized (registry.openStreams)
		{
			registry.openStreams.add(new WeakReference<OutputStream>(this));
		}
	}

	@Override
	public void close() throws IOException
	{
		// the following lines look like a leak, but the object referred by the weakReference is removed in the following for loop
		// anyway the WeakReference.get() can return null when the OutputStream get finalized outside this context
		synchronized (registry.openStreams)
		{
			// Walks by index because entries are removed during the loop; cleared references met
			// before this stream are pruned on the way.
			for(int i = 0; i < registry.openStreams.size(); ++i)
			{
				WeakReference<OutputStream> weakStream = registry.openStreams.get(i);
				if(null != weakStream)
				{
					OutputStream stream = weakStream.get();
					if(null != stream)
					{
						if(stream == this )
						{
							registry.openStreams.remove(weakStream);
							break;
						}
					} else {
						// implicitly dereferenced object, remove these before removing the object itself.
						registry.openStreams.remove(weakStream);
						// Steps back so the element shifted into the removed slot is not skipped.
						--i;
					}
				}
			}
		}
		// The file is closed even when this stream was not found in the registry.
		super.close();
	}

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			// Close errors are dropped here so finalization still reaches super.finalize.
			close();
		} catch (IOException e) {
		}
		super.finalize();
	}
}
