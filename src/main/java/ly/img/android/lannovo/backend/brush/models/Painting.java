/*
 * Holds the ordered list of paint chunks that make up a drawing, together with the one chunk
 * currently being drawn. A stroke runs startPaintChunk2, then addPoint for each point, then either
 * finishPaintChunk or discardPaintChunk, and each step notifies the registered PaintingListeners.
 * The chunk list carries its own fair lock, which is taken around every mutation here and when the
 * list is copied for snapshots through createSaveState and revertState. Parceling stores only the
 * chunk list, so a restored painting has no current chunk and no listeners.
 */
package ly.img.android.lannovo.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.lannovo.backend.model.state.manager.StateSnapshot;
import ly.img.android.lannovo.utils.CallbackSet;
import app.solver.Tolerance;

public class Painting implements Parcelable, StateSnapshot {
    public static final Creator<Painting> CREATOR = new Creator<Painting>() {
        @Override
        public Painting createFromParcel(Parcel parcel) {
            return new Painting(parcel);
        }

        @Override
        public Painting[] newArray(int i) {
            return new Painting[i];
        }
    };
    private PaintChunk currentChunk;
    private ListenerList listeners = new ListenerList();
    private PaintingChunkList chunks = new PaintingChunkList();

    public interface PaintingListener {
        void onChanged(Painting painting);

        void onChunkDiscarded(Painting painting, PaintChunk paintChunk);

        void onChunkStarted(Painting painting, PaintChunk paintChunk);

        void onCleared(Painting painting);
    }

    private static final class ListenerList extends CallbackSet<PaintingListener> {
        ListenerList() {
        }

        static void notifyCleared(ListenerList listenerList, Painting painting) {
            Iterator<PaintingListener> it = listenerList.iterator();
            while (it.hasNext()) {
                it.next().onCleared(painting);
            }
        }
    }

    /**
     * An ArrayList of chunks guarded by a fair ReentrantLock that callers take explicitly through
     * lock and unlock; the inherited ArrayList methods do not take the lock themselves.
     */
    public static class PaintingChunkList extends ArrayList<PaintChunk> {
        private final Lock locked = new ReentrantLock(true);

        public PaintingChunkList() {
        }

        /**
         * Holds the source's lock for the duration of the ArrayList copy, giving a snapshot of its
         * elements at that moment; the chunk objects themselves are shared, not cloned.
         */
        public PaintingChunkList(PaintingChunkList paintingChunkList) {
            super(paintingChunkList.lock());
            paintingChunkList.unlock();
        }

        public PaintingChunkList lock() {
            this.locked.lock();
            return this;
        }

        public PaintingChunkList unlock() {
            this.locked.unlock();
            return this;
        }

        /**
         * Replaces this list's contents with the other list's while holding both locks, this
         * list's first. Both locks are released even if the copy throws.
         */
        public void set(PaintingChunkList paintingChunkList) {
            lock();
            paintingChunkList.lock();
            try {
                clear();
                addAll(paintingChunkList);
            } finally {
                unlock();
                paintingChunkList.unlock();
            }
        }

        /**
         * Returns null for an empty list instead of throwing.
         */
        public PaintChunk last() {
            int size = size();
            if (size > 0) {
                return get(size - 1);
            }
            return null;
        }

        /**
         * Compares the lists element by element by reference. Two lists are equal only when they
         * hold the very same PaintChunk instances in the same order, not merely equal ones.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null) {
                if (getClass() == obj.getClass()) {
                    PaintingChunkList paintingChunkList = (PaintingChunkList) obj;
                    paintingChunkList.lock();
                    try {
                        lock();
                        if (paintingChunkList == this) {
                            return true;
                        }
                        if (paintingChunkList.size() != size()) {
                            return false;
                        }
                        for (int i = 0; i < size(); i++) {
                            if (paintingChunkList.get(i) != get(i)) {
                                return false;
                            }
                        }
                        return true;
                    } finally {
                        paintingChunkList.unlock();
                        unlock();
                    }
                }
            }
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.chunks);
    }

    public Painting() {
    }

    public void addListener(PaintingListener paintingListener) {
        this.listeners.add(paintingListener);
    }

    public void removeListener(PaintingListener paintingListener) {
        this.listeners.remove(paintingListener);
    }

    /**
     * If a chunk is still open, it is finished first, which fires its onFinished, and a warning is
     * logged. The new chunk is appended under the list lock, and onChunkStarted fires after that
     * lock is released.
     */
    public synchronized PaintChunk startPaintChunk2(Tolerance tolerance) {
        if (finishPaintChunk()) {
            Log.w("BRUSH", "Warning: old PaintChuck not finalized");
        }
        this.currentChunk = new PaintChunk(tolerance);
        this.chunks.lock();
        try {
            this.chunks.add(this.currentChunk);
        } finally {
            this.chunks.unlock();
        }
        PaintChunk paintChunk = this.currentChunk;
        Iterator<PaintingListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onChunkStarted(this, paintChunk);
        }
        return this.currentChunk;
    }

    /**
     * Returns whether there was an open chunk to finish. The chunk stays in the list; only the
     * current-chunk reference is cleared.
     */
    public boolean finishPaintChunk() {
        PaintChunk paintChunk = this.currentChunk;
        if (paintChunk == null) {
            return false;
        }
        paintChunk.finish();
        this.currentChunk = null;
        return true;
    }

    /**
     * Only an open chunk that is not finishable, meaning unfinished with 20 or fewer points, can
     * be discarded. It is removed from the list, and each listener gets onChunkDiscarded followed
     * by onChanged. Otherwise the method returns false and changes nothing.
     */
    public boolean discardPaintChunk() {
        PaintChunk paintChunk = this.currentChunk;
        if (paintChunk == null || paintChunk.isFinishable()) {
            return false;
        }
        this.chunks.lock();
        try {
            this.chunks.remove(this.currentChunk);
        } finally {
            this.chunks.unlock();
        }
        PaintChunk paintChunk2 = this.currentChunk;
        Iterator<PaintingListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            PaintingListener paintingListener = it.next();
            paintingListener.onChunkDiscarded(this, paintChunk2);
            paintingListener.onChanged(this);
        }
        this.currentChunk = null;
        return true;
    }

    /**
     * Empties the chunk list and fires onCleared. currentChunk is not touched, so later addPoint
     * calls still reach that chunk.
     */
    public void clear2() {
        this.chunks.lock();
        try {
            this.chunks.clear();
        } finally {
            this.chunks.unlock();
        }
        ListenerList.notifyCleared(this.listeners, this);
    }

    /**
     * Adds the point to the open chunk, which fires its onPointAdded, then fires onChanged on each
     * painting listener. With no open chunk it throws IllegalStateException.
     */
    public void addPoint(float f, float f2) {
        PaintChunk paintChunk = this.currentChunk;
        if (paintChunk != null) {
            paintChunk.add(f, f2);
            Iterator<PaintingListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onChanged(this);
            }
            return;
        }
        throw new IllegalStateException("You need to call #startPaintChunk(Brush), before you can add Points");
    }

    /**
     * Returns the live list, not a copy; take its lock around iteration to keep out the concurrent
     * edits made by the methods above.
     */
    public PaintingChunkList getChunks() {
        return this.chunks;
    }

    protected Painting(Parcel parcel) {
        parcel.readList(this.chunks, PaintChunk.class.getClassLoader());
    }

    /**
     * The snapshot is a new list sharing the same chunk objects, so later adds and removals on the
     * live list do not show in it.
     */
    @Override
    public Object createSaveState() {
        return new PaintingChunkList(this.chunks);
    }

    /**
     * Restores the list contents from a snapshot made by createSaveState and reports the change
     * through onCleared, as there is no separate revert callback.
     */
    @Override
    public void revertState(Object obj) {
        PaintingChunkList paintingChunkList = (PaintingChunkList) obj;
        this.chunks.set(paintingChunkList);
        ListenerList.notifyCleared(this.listeners, this);
    }

    /**
     * Delegates to the chunk list's reference-based comparison.
     */
    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || Painting.class != obj.getClass()) {
            return false;
        }
        Painting painting = (Painting) obj;
        PaintingChunkList paintingChunkList = this.chunks;
        if (paintingChunkList != null) {
            z = paintingChunkList.equals(painting.chunks);
        } else if (painting.chunks != null) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        PaintingChunkList paintingChunkList = this.chunks;
        return paintingChunkList != null ? paintingChunkList.hashCode() : 0;
    }
}
