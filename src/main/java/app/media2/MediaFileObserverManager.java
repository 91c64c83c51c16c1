package app.media2;

import android.os.FileObserver;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns one FileObserver per path and sends their events to the listener as full paths.
 */
public class MediaFileObserverManager
{
    private ArrayList<PathObserver> observers = new ArrayList<PathObserver>();
    private final Logger logger;
    private MediaFileListener listener;

    public interface MediaFileListener {
    }

    /**
     * Create a new MediaObserver
     * @param paths (String type, List) The list of path to be observed.
     * @param mask (int type) the FileObserver event mask.
     * @param listener (MediaFileListener type) to send the event, when the MediaObserver.onEvent() will be called
     */
    public MediaFileObserverManager(Logger aLogger, List<String> paths, int mask, MediaFileListener listener)
    {
        this.logger = aLogger;
        for (String item : paths)
        {
            // Observers are only created here; none watches until startAll is called.
            observers.add(new PathObserver(item, mask));
        }

        this.listener = listener;
    }

    /**
     * Add a new path to be observed.
     * @param path (String type)
     * @param mask the FileObserver event mask
     */
    public void addObservedPath(String path, int mask) {
        PathObserver newObserver = new PathObserver(path, mask);
        // indexOf uses PathObserver.equals, which compares paths only, so the mask takes no part
        // in matching.
        int index = observers.indexOf(newObserver);
        // Replace an existing observer for the same path.
        if (-1 < index)
        {
            // The old observer is stopped before it is removed, so an instance that is no longer
            // tracked is not left watching.
            observers.get(index).stopWatching();
            observers.remove(index);
            logger.debug("MediaFileObserver", "addObservedPath, remove old existing, path: %s", path);
        }
        observers.add(newObserver);
        // Unlike the constructor, observers added here start watching at once.
        newObserver.startWatching();
    }

    /**
     * Start all the path observer watching
     */
    public void startAll()
    {
        for (PathObserver item : observers)
        {
            item.startWatching();
        }
    }

    /**
     * Stop all the path observer.
     */
    public void stopAll()
    {
        for (PathObserver item : observers)
        {
            item.stopWatching();
        }
    }

    /**
     * PathObserver will be used to send the event back to the listener, and observed list of path with the specfic event.
     */
    public class PathObserver extends FileObserver
    {
        private String path;

        public PathObserver(String path, int mask) {
            super(path, mask);
            this.path = path;
        }

        @Override
        public boolean equals(Object o)
		{
            // hashCode is not overridden, so these objects do not behave correctly as hash keys;
            // only list lookups by path are consistent.
            if (o instanceof PathObserver)
			{
                return TextUtils.equals(((PathObserver)o).path, this.path);
            }
            return false;
        }

        @Override
        public void onEvent(int type, String path) {
            // A null relative path gives the directory plus a trailing "/", for example
            // "/sdcard/DCIM/".
            path = this.path + "/" + ((null == path) ? "" : path);

            ((LocalMediaManager) MediaFileObserverManager.this.
                    listener).onMediaEvent(type, path);
        }
    }
}
