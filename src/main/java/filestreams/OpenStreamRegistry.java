package filestreams;

import com.elsadex.libs.spa.Lists;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shared list of weak references to open tracked output streams; callers lock on the list itself.
 */
public class OpenStreamRegistry
{
	final List<WeakReference<OutputStream>> openStreams = Lists.newList();
}
