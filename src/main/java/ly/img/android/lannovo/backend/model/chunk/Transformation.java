package ly.img.android.lannovo.backend.model.chunk;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;
import android.util.Log;

import ly.img.android.lannovo.utils.Logger;

/**
 * A pooled {@link Matrix}. Pooled instances come from {@link #obtain()} and go back with
 * {@link #recycle()}; {@link #permanent()} instances are never pooled.
 */
public class Transformation extends Matrix implements PoolChunk {
    private static final ObjectPool<Transformation> POOL = new ObjectPool<>(1000, Transformation::new);

    /** Animates between two matrices by blending their values. */
    public static final TypeEvaluator<Transformation> EVALUATOR = new TypeEvaluator<Transformation>() {
        private final float[] start = new float[9];
        private final float[] end = new float[9];

        @Override
        public synchronized Transformation evaluate(float fraction, Transformation startValue, Transformation endValue) {
            startValue.getValues(start);
            endValue.getValues(end);
            float[] values = new float[9];
            for (int i = 0; i < 9; i++) {
                values[i] = start[i] + fraction * (end[i] - start[i]);
            }
            Transformation result = permanent();
            result.setValues(values);
            return result;
        }
    };

    private boolean permanent = false;
    private volatile boolean recycled = false;
    private PoolChunk next = null;

    protected Transformation() {
    }

    public static Transformation obtain() {
        Transformation transformation = POOL.obtain();
        transformation.recycled = false;
        transformation.reset();
        return transformation;
    }

    /** Obtains a pooled instance that is recycled together with the given mark. */
    public static Transformation obtainIn(RecyclerMark mark) {
        Transformation transformation = POOL.obtainAttached(mark);
        transformation.recycled = false;
        transformation.reset();
        return transformation;
    }

    /** Lets the mark recycle this transformation with it. */
    public Transformation setRecycler(RecyclerMark recyclerMark) {
        recyclerMark.getOwner().setNext(this);
        recyclerMark.setOwner(this);
        return this;
    }

    public static Transformation permanent() {
        Transformation transformation = new Transformation();
        transformation.permanent = true;
        return transformation;
    }

    /** A pooled copy of this matrix. */
    /**
     * Maps sourcePos to destinationPos, scaled by scale and turned by rotation (degrees) around it,
     * mirrored horizontally first if flip is set.
     */
    public void setTransform(float scale, float rotation, boolean flip, float[] sourcePos, float[] destinationPos) {
        reset();
        postTranslate(-sourcePos[0], -sourcePos[1]);
        if (flip) {
            postScale(-1f, 1f);
        }
        postRotate(rotation);
        postScale(scale, scale);
        postTranslate(destinationPos[0], destinationPos[1]);
    }

    public Transformation copy() {
        Transformation copy = obtain();
        copy.set(this);
        return copy;
    }

    /** A pooled inverse of this matrix (identity when it cannot be inverted). */
    public Transformation obtainInverted() {
        Transformation inverse = obtain();
        if (!invert(inverse)) {
            inverse.reset();
        }
        return inverse;
    }

    /** True when the matrix mirrors (its determinant is negative). */
    public boolean isFlipped() {
        float[] values = new float[9];
        getValues(values);
        return values[MSCALE_X] * values[MSCALE_Y] - values[MSKEW_X] * values[MSKEW_Y] < 0;
    }

    /** The rotation of this matrix in degrees. */
    public float getRotation() {
        float[] values = new float[9];
        getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[MSKEW_Y], values[MSCALE_X]));
    }

    /** Turns an angle seen on screen into the angle in this matrix's source space. */
    public float toRelativeAngle(float angle) {
        float relative = isFlipped() ? getRotation() + angle : angle - getRotation();
        return ((relative % 360f) + 360f) % 360f;
    }

    /** Maps an angle of this matrix's source space onto the screen (the inverse of toRelativeAngle). */
    public float mapRotation(float angle) {
        float mapped = isFlipped() ? angle - getRotation() : angle + getRotation();
        return ((mapped % 360f) + 360f) % 360f;
    }

    @Override
    public void setNext(PoolChunk chunk) {
        next = chunk;
    }

    @Override
    public PoolChunk getNext() {
        return next;
    }

    @Override
    public void resetChunk() {
        reset();
    }

    @Override
    public void recycle() {
        if (permanent) {
            Log.e("IllegalState", "recycle of a permanent Transformation is not allowed, " + Logger.getCallerInfo());
            return;
        }
        if (!recycled) {
            recycled = true;
            POOL.recycle(this);
        } else {
            Log.e("IllegalState", "Transformation already recycled, " + Logger.getRecycleCallerInfo());
        }
    }
}
