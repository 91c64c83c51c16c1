/*
 * Holds weak references to open TrackedFileOutputStream objects; those streams synchronize on this
 * list while adding and removing themselves.
 */
package filestreams;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OpenStreamRegistry
{
	final List<WeakReference<OutputStream>> openStreams = new ArrayList<>();
}
