/*
 * Models a single brush stroke: an ordered buffer of points plus the Tolerance it was started
 * with. It notifies its listeners as each point is added and once when the stroke is finished.
 * Painting creates chunks, feeds points through the package-private add, then calls finish.
 * Points, tolerance and the finished flag survive parceling; listeners do not, so a restored chunk
 * starts with none.
 */
package ly.img.android.lannovo.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import ly.img.android.lannovo.utils.CallbackSet;
import ly.img.android.lannovo.utils.PointBuffer;
import app.solver.Tolerance;

public class PaintChunk implements Parcelable {
    /**
     * Counts every chunk constructed, whether new or restored from a parcel.
     */
    private static long instanceCount = 0;
    public static final Creator<PaintChunk> CREATOR = new Creator<PaintChunk>() {
        @Override
        public PaintChunk createFromParcel(Parcel parcel) {
            return new PaintChunk(parcel);
        }

        @Override
        public PaintChunk[] newArray(int i) {
            return new PaintChunk[i];
        }
    };
    private boolean finished;
    private ListenerList listeners;
    public final PointBuffer points;
    public final Tolerance tolerance;

    @Override
    public int describeContents() {
        return 0;
    }

    private static final class ListenerList extends CallbackSet<PaintChunkListener> {
        ListenerList() {
        }
    }

    public interface PaintChunkListener {
        void onFinished(PaintChunk paintChunk);

        void onPointAdded(PaintChunk paintChunk);
    }

    /**
     * Appends the point first and then fires onPointAdded on each listener, so listeners see a
     * buffer that already holds the new point.
     */
    void add(float f, float f2) {
        this.points.add(f, f2);
        Iterator<PaintChunkListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onPointAdded(this);
        }
    }

    /**
     * Idempotent: only the first call sets the flag and fires onFinished, and later calls do
     * nothing.
     */
    public void finish() {
        if (!this.finished) {
            this.finished = true;
            Iterator<PaintChunkListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().onFinished(this);
            }
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * A chunk counts as worth keeping once it is finished or holds more than 20 points. For
     * example, 21 points gives true and 20 unfinished points gives false;
     * Painting.discardPaintChunk refuses to drop a finishable chunk.
     */
    public boolean isFinishable() {
        if (this.finished || this.points.size() > 20) {
            return true;
        }
        return false;
    }

    PaintChunk(Tolerance tolerance) {
        long j = instanceCount + 1;
        instanceCount = j;
        this.tolerance = tolerance;
        this.points = new PointBuffer();
        this.listeners = new ListenerList();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: the point float array, the
     * tolerance, then the finished byte, where non-zero means true.
     */
    protected PaintChunk(Parcel parcel) {
        long j = instanceCount + 1;
        instanceCount = j;
        this.points = new PointBuffer(parcel.createFloatArray());
        this.tolerance = (Tolerance) parcel.readParcelable(Tolerance.class.getClassLoader());
        this.finished = parcel.readByte() != (byte) 0;
        this.listeners = new ListenerList();
    }

    @Override
    protected void finalize() {
        CallbackSet callbackList = this.listeners;
        if (callbackList != null) {
            callbackList.clear();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloatArray(this.points.toFloatArray());
        parcel.writeParcelable(this.tolerance, i);
        parcel.writeByte(this.finished ? (byte) 1 : (byte) 0);
    }

    /**
     * Equality covers only points and tolerance; the finished flag and listeners are ignored, so a
     * finished chunk and an unfinished one with the same data are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || PaintChunk.class != obj.getClass()) {
            return false;
        }
        PaintChunk paintChunk = (PaintChunk) obj;
        PointBuffer pointBuffer = this.points;
        if (pointBuffer != null && !pointBuffer.equals(paintChunk.points)) {
            z = false;
        } else if (pointBuffer == null && paintChunk.points != null) {
            z = false;
        } else {
            Tolerance tolerance = this.tolerance;
            Tolerance tolerance2 = paintChunk.tolerance;
            if (tolerance != null) {
                z = tolerance.equals(tolerance2);
            } else if (tolerance2 != null) {
                z = false;
            }
        }
        return z;
    }

    /**
     * Combines the hashes as 31 * points hash + tolerance hash, using 0 for a null field, over the
     * same fields that equals compares.
     */
    @Override
    public int hashCode() {
        PointBuffer pointBuffer = this.points;
        int i = 0;
        int hashCode = 31 * (pointBuffer != null ? pointBuffer.hashCode() : 0);
        Tolerance tolerance = this.tolerance;
        if (tolerance != null) {
            i = tolerance.hashCode();
        }
        return hashCode + i;
    }
}
