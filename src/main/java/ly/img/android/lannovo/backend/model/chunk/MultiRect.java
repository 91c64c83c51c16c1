/*
 * A float rectangle taken from a shared object pool that re-imposes optional constraints after
 * most changes: a minimum size, a limiting rect and a fixed aspect ratio. Most mutators end in
 * applyConstraints, which computes a target width and height and passes them to setSizeAtEdge.
 * That method rebuilds the rect at the new size, anchored at an edge or at the centre, and
 * clampOffset then moves it back inside the limit. Rects come from the static factories and go
 * back through recycle; permanent ones refuse plain recycle, and reset clears the constraint
 * flags.
 */
package ly.img.android.lannovo.backend.model.chunk;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Objects;

import ly.img.android.lannovo.backend.model.constant.RectEdge;
import ly.img.android.lannovo.utils.Logger;
import ly.img.android.lannovo.utils.MathUtils;

/**
 * A pooled {@link RectF} with optional minimum size, limit and aspect ratio constraints.
 */
@SuppressWarnings("WeakerAccess")
public class MultiRect extends RectF implements PoolChunk, Resettable {
    /**
     * MultiRect::new supplies instances through the protected constructor.
     */
    private static final ObjectPool<MultiRect> POOL = new ObjectPool<>(1000, MultiRect::new);
    /**
     * readFromParcel runs a constraint pass, but a freshly constructed rect has no constraint
     * enabled, so the read bounds are kept as they are.
     */
    public static final Parcelable.Creator<MultiRect> CREATOR = new Parcelable.Creator<MultiRect>() {
        public MultiRect createFromParcel(Parcel source) {
            MultiRect rect = new MultiRect();
            rect.readFromParcel(source);
            return rect;
        }

        public MultiRect[] newArray(int size) {
            return new MultiRect[size];
        }
    };

    /**
     * Set by obtainPermanent and obtainPermanentWith; makes recycle log an error and return
     * without pooling.
     */
    private boolean permanent = false;
    private RectF limit = new RectF();
    /**
     * Used only after setMinSize turns minSizeEnabled on.
     */
    private float minSize = Float.MIN_VALUE;
    private boolean minSizeEnabled = false;
    /**
     * When true, limit bounds both the size and the position; only setLimit turns it on.
     */
    private boolean limitEnabled = false;
    /**
     * Null means the aspect is free; otherwise applyConstraints reshapes the rect to this
     * width-over-height ratio.
     */
    private Double aspectRatio = null;

    /**
     * Catches a second recycle of the same rect; reset sets it back to false.
     */
    private volatile boolean recycled = false;
    /**
     * Next chunk in the chain that setRecycler builds; read and written through getNext and
     * setNext.
     */
    private PoolChunk listener = null;

    protected MultiRect() {
    }

    /**
     * Returns a pooled rect scaled by the smaller of the two ratios so that it fits inside toWidth
     * x toHeight, centred in that area.
     */
    public static MultiRect obtainFitted(double width, double height, double toWidth, double toHeight) {
        MultiRect easyRect = MultiRect.obtain();
        fitInto(easyRect, width, height, toWidth, toHeight, true);
        return easyRect;
    }

    /**
     * Example with onlyDownScale: fitting 200x100 into 100x100 gives ratios 0.5 and 1, so width
     * becomes 100 and height becomes 50, and the rect is 0,25,100,75. A 50x25 source is scaled up
     * to 100x50 by the same branch.
     */
    public static MultiRect fitInto(MultiRect easyRect, double width, double height, double toWidth, double toHeight, boolean onlyDownScale) {

        double widthRatio = toWidth / width;
        double heightRatio = toHeight / height;

        // Skip scaling when both ratios are infinite (zero sized source)
        if (!(widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY)) {
            // With true, the smaller ratio is chosen and the result fits inside the target
            // (contain); with false, the larger ratio is chosen and the result covers the target.
            // Example: 200x100 into 100x100 with false stays 200x100.
            if (onlyDownScale == (widthRatio <= heightRatio)) {
                height = height * toWidth / width;
                width = toWidth;
            } else {
                width = width * toHeight / height;
                height = toHeight;
            }
        }

        double left = 0;
        double top = 0;

        // These are exact float comparisons. The side that was set to the target gets a zero
        // offset and the other side is centred; the last branch handles a zero-sized source, where
        // scaling was skipped and the rect collapses to the centre point.
        if (width == toWidth) { // use width as case
            top = (toHeight - height) / 2;
        } else if (height == toHeight) { // use height as case
            left = (toWidth - width) / 2;
        } else {
            left = (toWidth - width) / 2;
            top = (toHeight - height) / 2;
        }
        easyRect.set((float) left, (float) top, (float) (left + width), (float) (top + height));
        return easyRect;
    }

    /**
     * Computes the size that the enabled constraints allow and resizes the rect anchored at
     * rectEdge, or at its centre when rectEdge is null. It returns without change when any bound
     * is NaN or infinite, or when no constraint is enabled.
     */
    private void applyConstraints(RectEdge rectEdge) {
        if (!(
                isFinite(top)
                        && isFinite(left)
                        && isFinite(right)
                        && isFinite(bottom)
        )) {
            return;
        }
        double newWidth = minSize;
        double newHeight = minSize;

        if (aspectRatio != null) {
            newWidth = width();
            newHeight = height();

            double currentAspectRatio = newWidth / newHeight;

            // The ratio is reached only by shrinking one side. Example: ratio 2 on a 100x100 rect
            // gives 2 > 1, so the height becomes 50 and the rect is 100x50.
            if (aspectRatio > currentAspectRatio) {
                newHeight = newWidth / aspectRatio;
            } else if (aspectRatio < currentAspectRatio) {
                newWidth = newHeight * aspectRatio;
            }

            // For wide ratios (>= 1) the height is the short side and is raised to minSize; for
            // tall ratios the width is. Example: ratio 2, minSize 80 and size 100x50 give 160x80.
            if (minSizeEnabled) {
                if (aspectRatio >= 1 && newHeight < minSize) {
                    newHeight = minSize;
                    newWidth = newHeight * aspectRatio;
                } else if (aspectRatio <= 1 && newWidth < minSize) {
                    newWidth = minSize;
                    newHeight = newWidth / aspectRatio;
                }
            }

            // The limit is applied after minSize, so it wins when both cannot hold. Example: a
            // 100x100 limit (ratio 1) with aspect 2 and a width of 160 gives a width of 100 and a
            // height of 50.
            if (limitEnabled) {
                double boundsWidth = limit.width();
                double boundsHeight = limit.height();
                double boundsRatio = boundsWidth / boundsHeight;

                if (aspectRatio >= boundsRatio && newWidth > boundsWidth) {
                    newWidth = boundsWidth;
                    newHeight = newWidth / aspectRatio;
                } else if (aspectRatio <= boundsRatio && newHeight > boundsHeight) {
                    newHeight = boundsHeight;
                    newWidth = newHeight * aspectRatio;
                }
            }

        } else if (limitEnabled && minSizeEnabled) {
            newWidth = MathUtils.clamp(width(), minSize, limit.width());
            newHeight = MathUtils.clamp(height(), minSize, limit.height());
        } else if (minSizeEnabled) {
            newWidth = Math.max(width(), minSize);
            newHeight = Math.max(height(), minSize);
        } else if (limitEnabled) {
            newWidth = Math.min(width(), limit.width());
            newHeight = Math.min(height(), limit.height());
        } else {
            return;
        }

        setSizeAtEdge(rectEdge, (float) newWidth, (float) newHeight);
    }

    /**
     * Moves the top-left corner to (left, top), shifted back inside the limit when one is enabled.
     * It only moves the rect and never changes its size.
     */
    private void clampOffset(float left, float top) {
        if (limitEnabled) {
            if (left < limit.left) {
                left = limit.left;
            } else if (left + width() > limit.right) {
                left = limit.right - width();
            }
            if (top < limit.top) {
                top = limit.top;
            } else if (top + height() > limit.bottom) {
                top = limit.bottom - height();
            }
        }
        // super.offsetTo bypasses the overridden offsetTo, which would call applyConstraints again
        // and recurse back into this method.
        super.offsetTo(left, top);
    }

    /**
     * Reads the anchor point from the current bounds first, rebuilds the rect at the origin with
     * the new size, then offsets it so the anchor stays in place. Example: with BOTTOM_RIGHT read
     * at (200,100) and a size of 50x40, the top-left lands at (150,60).
     */
    private void setSizeAtEdge(RectEdge rectEdge, final float newWidth, final float newHeight) {
        float edgeX = rectEdge != null ? rectEdge.getPosX(this) : centerX();
        float edgeY = rectEdge != null ? rectEdge.getPosY(this) : centerY();

        // Assigning the fields directly skips the overridden set, so no nested constraint pass
        // runs in the middle of the resize.
        left = 0;
        right = newWidth;
        top = 0;
        bottom = newHeight;

        float randW = width();
        float randH = height();

        if (rectEdge == null) {
            centerAt(edgeX, edgeY);
        } else switch (rectEdge) {
            case TOP_LEFT:
                clampOffset(edgeX, edgeY);
                break;
            case TOP_RIGHT:
                clampOffset(edgeX - randW, edgeY);
                break;
            case BOTTOM_RIGHT:
                clampOffset(edgeX - randW, edgeY - randH);
                break;
            case BOTTOM_LEFT:
                clampOffset(edgeX, edgeY - randH);
                break;
            case TOP:
                clampOffset(edgeX - randW / 2, edgeY);
                break;
            case LEFT:
                clampOffset(edgeX, edgeY - randH / 2);
                break;
            case RIGHT:
                clampOffset(edgeX - randW, edgeY - randH / 2);
                break;
            case BOTTOM:
                clampOffset(edgeX - randW / 2, edgeY - randH);
                break;
            default:
                throw new RuntimeException("Edge: " + rectEdge.name() + " not supported by iSetEdgeOffset()");
        }
    }

    /**
     * a == a is false only for NaN; the other two checks reject the infinities.
     */
    private static boolean isFinite(float a) {
        return a == a && !((a == Float.POSITIVE_INFINITY) || (a == Float.NEGATIVE_INFINITY));
    }

    public static MultiRect obtain() {
        return POOL.obtain();
    }

    /**
     * Obtain a {@link MultiRect} from the pool, set to the given bounds.
     */
    public static MultiRect obtainWith(final float left, final float top, final float right, final float bottom) {
        MultiRect easyRect = MultiRect.obtain();
        easyRect.set(left, top, right, bottom);
        easyRect.applyConstraints(null);
        return easyRect;
    }

    /**
     * This overload and the obtain and permanent overloads that follow only forward to the named
     * factories.
     */
    public static MultiRect obtainWithInts(final int left, final int top, final int right, final int bottom) {
        return obtainWith(left, top, right, bottom);
    }

    public static MultiRect obtain(final float left, final float top, final float right, final float bottom) {
        return obtainWith(left, top, right, bottom);
    }

    public static MultiRect obtain(final int left, final int top, final int right, final int bottom) {
        return obtainWith(left, top, right, bottom);
    }

    public static MultiRect obtain(final RectF rect) {
        return obtainFromRectF(rect);
    }

    public static MultiRect obtain(final Rect rect) {
        return obtainFromRect(rect);
    }

    public static MultiRect obtain(RecyclerMark recyclerMark) {
        return obtainPooled(recyclerMark);
    }

    public static MultiRect permanent() {
        return obtainPermanent();
    }

    /**
     * Gives the rect the size, keeping the point [pivot] (x, y) in place, or its centre if null.
     */
    public MultiRect setSize(float width, float height, float[] pivot) {
        // The pivot keeps its relative position inside the rect. Example: a pivot at (0,50) on
        // 0,0,100,100 with a new size of 50x100 gives 0,0,50,100.
        float pivotX = pivot != null ? pivot[0] : centerX();
        float pivotY = pivot != null ? pivot[1] : centerY();
        // A zero-sized side pivots about its middle, which avoids a division by zero.
        float relativeX = width() == 0 ? 0.5f : (pivotX - left) / width();
        float relativeY = height() == 0 ? 0.5f : (pivotY - top) / height();
        set(pivotX - width * relativeX, pivotY - height * relativeY, pivotX + width * (1 - relativeX), pivotY + height * (1 - relativeY));
        return this;
    }

    /** Lets the mark recycle this rect with it. */
    public MultiRect setRecycler(RecyclerMark recyclerMark) {
        // Links this rect after the mark's current owner and then makes it the owner, so the mark
        // holds a chain reachable through getNext.
        recyclerMark.getOwner().setNext(this);
        recyclerMark.setOwner(this);
        return this;
    }

    public static MultiRect obtainFromRect(final Rect rect) {
        MultiRect easyRect = MultiRect.obtain();
        easyRect.set(rect);
        easyRect.applyConstraints(null);
        return easyRect;
    }

    public static MultiRect obtainFromRectF(final RectF rect) {
        MultiRect easyRect = MultiRect.obtain();
        easyRect.set(rect);
        easyRect.applyConstraints(null);
        return easyRect;
    }

    /**
     * Copies the bounds and all constraint settings, but not the permanent flag.
     */
    public static MultiRect obtainCopy(final MultiRect rect) {
        MultiRect easyRect = MultiRect.obtain();
        easyRect.setFrom(rect);
        return easyRect;
    }

    public static MultiRect obtainEmpty() {
        return obtainWith(0, 0, 0, 0);
    }

    /**
     * Obtain a {@link MultiRect} from the pool, attached to the given recycler mark.
     */
    public static MultiRect obtainPooled(RecyclerMark recyclerMark) {
        return POOL.obtainAttached(recyclerMark);
    }

    public static MultiRect obtainPooledWith(RecyclerMark recyclerMark, int left, int top, int right, int bottom) {
        MultiRect easyRect = MultiRect.obtainPooled(recyclerMark);
        easyRect.set(left, top, right, bottom);
        easyRect.applyConstraints(null);
        return easyRect;
    }

    public static MultiRect obtainPooledCopy(RecyclerMark recyclerMark, MultiRect rect) {
        MultiRect easyRect = MultiRect.obtainPooled(recyclerMark);
        easyRect.setFrom(rect);
        return easyRect;
    }

    public static MultiRect obtainPermanent() {
        MultiRect rect = POOL.obtain();
        rect.permanent = true;
        return rect;
    }

    /**
     * Obtain a permanent {@link MultiRect} from the pool, set to the given bounds.
     */
    public static MultiRect obtainPermanentWith(final float left, final float top, final float right, final float bottom) {
        // obtainWith has already constrained the bounds before the rect is marked permanent.
        MultiRect easyRect = obtainWith(left, top, right, bottom);
        easyRect.permanent = true;
        return easyRect;
    }

    @Override
    public void setNext(final PoolChunk chunk) {
        listener = chunk;
    }

    /**
     * Clamps only to the limit. Like the other clamped setters, it runs no constraint pass, so
     * minSize and the aspect ratio can stay violated until the next mutation.
     */
    public MultiRect setLeftClamped(final float left) {
        this.left = limitEnabled ? Math.max(left, limit.left) : left;
        return this;
    }

    /**
     * Grows every side by v, or shrinks for a negative v, then reapplies the constraints about the
     * centre.
     */
    public MultiRect inflate(float v) {
        this.top -= v;
        this.left -= v;
        this.right += v;
        this.bottom += v;
        applyConstraints(null);
        return this;
    }

    /**
     * Turning on the limit refits the current rect at once, shrinking it if needed and moving it
     * inside the limit.
     */
    public MultiRect setLimit(final Rect rect) {
        limitEnabled = true;
        limit.set(rect);
        applyConstraints(null);
        return this;
    }

    public MultiRect setLimit(final RectF rect) {
        limitEnabled = true;
        limit.set(rect);
        applyConstraints(null);
        return this;
    }

    public MultiRect expandBy(float l, float t, float r, float b){
        this.top -= t;
        this.left -= l;
        this.right += r;
        this.bottom += b;

        applyConstraints(null);

        return this;
    }

    /**
     * Float.MIN_VALUE, the default, is the smallest positive float, not a negative value.
     * minSizeEnabled stays on until reset.
     */
    public MultiRect setMinSize(float minSize) {
        this.minSize = minSize;
        this.minSizeEnabled = true;
        applyConstraints(null);
        return this;
    }

    public MultiRect setRightClamped(final float right) {
        this.right = limitEnabled ? Math.min(right, limit.right) : right;
        return this;
    }

    /**
     * Swaps top and bottom, so a sorted rect ends up with a negative height() before the
     * constraint pass in set runs.
     */
    public void flip() {
        set(left, bottom, right, top);
    }

    /**
     * Constrains with the same anchor as the resize, so the edge point stays fixed even when the
     * constraints change the size.
     */
    public void resizeAt(float width, float height, RectEdge rectEdge) {
        setSizeAtEdge(rectEdge, width, height);
        applyConstraints(rectEdge);
    }

    public MultiRect setTopClamped(final float top) {
        this.top = limitEnabled ? Math.max(top, limit.top) : top;
        return this;
    }

    /**
     * Set the width of this rect. The edge position is kept at {@link RectEdge#TOP_LEFT}
     *
     * @param width the width to set
     */
    public void setWidth(float width) {
        right = left + width;
        applyConstraints(RectEdge.TOP_LEFT);
    }

    /**
     * Returns the forced ratio if one is set, otherwise width/height (200x100 gives 2), and 0 when
     * either side is 0.
     */
    public double getAspectRatio() {
        return aspectRatio != null ? aspectRatio : width() != 0 && height() != 0 ? (double) width() / (double) height() : 0;
    }

    /**
     * Writes into xyList, which needs at least 8 slots, the pairs top-left, bottom-left, top-right
     * and bottom-right; flipY swaps every top with the matching bottom.
     */
    public MultiRect getCorners(float[] xyList, final boolean flipY) {
        xyList[0] = xyList[2] = left;
        xyList[1] = xyList[5] = flipY ? bottom : top;
        xyList[4] = xyList[6] = right;
        xyList[3] = xyList[7] = flipY ? top : bottom;
        return this;
    }

    /**
     * Goes through clampOffset, so with a limit enabled the centre can end up somewhere other than
     * the requested point; no constraint pass runs here.
     */
    public MultiRect centerAt(float centerX, float centerY) {
        clampOffset(centerX - width() / 2.0f, centerY - height() / 2.0f);
        return this;
    }

    /**
     * The comparisons are strict, so rects that only share an edge do not overlap.
     */
    public boolean overlaps(MultiRect easyRect) {
        return easyRect.left < this.right && this.left < easyRect.right
                && easyRect.top < this.bottom && this.top < easyRect.bottom;
    }


    @Override
    public void recycle() {
        if (permanent) {
            Log.e("IllegalState", "recycle of a permanent MultiRect is not allowed with recycle() use forcedRecycle() instead, " + Logger.getCallerInfo());
            return;
        }

        // A second recycle only logs an error and never returns the rect to the pool twice.
        if (!recycled) {
            recycled = true;
            POOL.recycle(this);
        } else {
            Log.e("IllegalState", "MultiRect already recycled, " + Logger.getRecycleCallerInfo());
        }
    }

    public void onRelease() {

    }

    /**
     * Returns a Rect from RectRecycler. roundOut widens to whole pixels, while getRoundRect rounds
     * each side to the nearest value.
     */
    public Rect getRoundOutRect() {
        Rect rect = RectRecycler.obtainEmpty();
        roundOut(rect);
        return rect;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        Objects.requireNonNull(POOL);
    }

    public Rect getRoundRect() {
        Rect rect = RectRecycler.obtainEmpty();
        round(rect);
        return rect;
    }

    @Override
    public void inset(float dx, float dy) {
        super.inset(dx, dy);
        applyConstraints(null);
    }

    @Override
    public boolean intersect(RectF other) {
        boolean result = super.intersect(other);
        applyConstraints(null);
        return result;
    }

    /**
     * Snaps outward to whole numbers. Example: 0.4,0.6,10.2,10.8 becomes 0,0,11,11.
     */
    public void roundSelf() {
        set(
                (int) Math.floor(left),
                (int) Math.floor(top),
                (int) Math.ceil(right),
                (int) Math.ceil(bottom)
        );
    }

    /**
     * A value of 0 makes the bounds infinite or NaN, and applyConstraints then returns without
     * changing them.
     */
    public MultiRect divideBy(float value) {
        top /= value;
        left /= value;
        right /= value;
        bottom /= value;
        applyConstraints(null);
        return this;
    }

    @Override
    public PoolChunk getNext() {
        return listener;
    }

    /**
     * Example: a scale of 2 on 0,0,10,10 gives -5,-5,15,15 before the constraint pass.
     */
    public MultiRect scaleAroundCenter(float scale) {
        float halfAbsWidth = width() / 2 * scale;
        float halfAbsHeight = height() / 2 * scale;

        float centerX = centerX();
        float centerY = centerY();

        top = centerY - halfAbsHeight;
        left = centerX - halfAbsWidth;
        right = centerX + halfAbsWidth;
        bottom = centerY + halfAbsHeight;

        applyConstraints(null);
        applyConstraints(null);
        return this;
    }

    @Override
    public void offset(float dx, float dy) {
        // dx and dy are shortened so the rect stops at the limit edge. Example: right 90, limit
        // right 100 and dx 20 give a dx of 10.
        if (limitEnabled) {
            if (right + dx > limit.right) {
                dx = limit.right - right;
            } else if (left + dx < limit.left) {
                dx = limit.left - left;
            }

            if (bottom + dy > limit.bottom) {
                dy = limit.bottom - bottom;
            } else if (top + dy < limit.top) {
                dy = limit.top - top;
            }
        }
        super.offset(dx, dy);
        applyConstraints(null);
    }

    @Override
    public void offsetTo(float left, float top) {
        clampOffset(left, top);
        applyConstraints(null);
    }

    public MultiRect multiplyBy(float value) {
        top *= value;
        left *= value;
        right *= value;
        bottom *= value;
        applyConstraints(null);
        return this;
    }

    public MultiRect multiplyXY(float x, float y) {
        top *= y;
        left *= x;
        right *= x;
        bottom *= y;
        applyConstraints(null);
        return this;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        applyConstraints(null);
    }

    @Override
    public void reset() {
        // The limit rect keeps its bounds, but they go unused until setLimit turns the limit on
        // again.
        left = top = right = bottom = 0;
        recycled = false;
        minSize = Float.MIN_VALUE;
        limitEnabled = false;
        minSizeEnabled = false;
        aspectRatio = null;
        permanent = false;
    }

    public void setFrom(final MultiRect multiRect) {
        // super.set bypasses this class's set(RectF) override, so the single constraint pass at
        // the end uses the copied settings.
        super.set(multiRect);
        minSize = multiRect.minSize;
        limitEnabled = multiRect.limitEnabled;
        limit.set(multiRect.limit);
        minSizeEnabled = multiRect.minSizeEnabled;
        aspectRatio = multiRect.aspectRatio;

        applyConstraints(null);
    }

    @Override
    public void set(float left, float top, float right, float bottom) {
        // Most mutators end in a pass like this one, so the stored bounds can differ from the
        // arguments.
        super.set(left, top, right, bottom);
        applyConstraints(null);
    }

    @Override
    public void setEmpty() {
        super.setEmpty();
        applyConstraints(null);
    }

    @Override
    public boolean setIntersect(RectF a, RectF b) {
        boolean result = super.setIntersect(a, b);
        applyConstraints(null);
        return result;
    }

    @Override
    public void sort() {
        super.sort();
        applyConstraints(null);
    }

    /**
     * Keeps the shorter side and the centre. Example: a 100x60 rect with ratio 2 becomes 120x60,
     * and with ratio 0.5 it becomes 60x120.
     */
    public void fitAspect(final double aspectRatio) {
        double currentSize = Math.min(width(), height());
        double centerX = centerX();
        double centerY = centerY();

        double halfWidth;
        double halfHeight;

        if (aspectRatio > 1) {
            halfHeight = currentSize / 2;
            halfWidth = halfHeight * aspectRatio;
        } else {
            halfWidth = currentSize / 2;
            halfHeight = halfWidth / aspectRatio;
        }

        set(
                (float) (centerX - halfWidth),
                (float) (centerY - halfHeight),
                (float) (centerX + halfWidth),
                (float) (centerY + halfHeight)
        );
    }

    public MultiRect setBottomClamped(final float bottom) {
        this.bottom = limitEnabled ? Math.min(bottom, limit.bottom) : bottom;
        return this;
    }

    @Override
    public void union(float left, float top, float right, float bottom) {
        super.union(left, top, right, bottom);
        applyConstraints(null);
    }

    /**
     * centerAt runs no constraint pass, so one runs here after the move.
     */
    public MultiRect moveCenterTo(float centerX, float centerY) {
        centerAt(centerX, centerY);
        applyConstraints(null);
        return this;
    }

    /**
     * Moves the given corner or side to the point, then constrains anchored at the opposite edge
     * so that edge stays fixed. A null rectEdge throws NullPointerException at the switch.
     */
    public MultiRect setEdgeTo(RectEdge rectEdge, float edgeX, float edgeY) {
        switch (rectEdge) {
            case TOP_LEFT:
                left = edgeX;
                top = edgeY;
                break;
            case TOP_RIGHT:
                right = edgeX;
                top = edgeY;
                break;
            case BOTTOM_RIGHT:
                right = edgeX;
                bottom = edgeY;
                break;
            case BOTTOM_LEFT:
                left = edgeX;
                bottom = edgeY;
                break;
            case TOP:
                top = edgeY;
                break;
            case LEFT:
                left = edgeX;
                break;
            case RIGHT:
                right = edgeX;
                break;
            case BOTTOM:
                bottom = edgeY;
                break;
        }

        applyConstraints(rectEdge.opposite());
        return this;
    }

    public MultiRect setEdgeToArray(final RectEdge rectEdge, final float[] array) {
        // array[0] is read as x and array[1] as y.
        setEdgeTo(rectEdge, array[0], array[1]);
        return this;
    }

    /**
     * Set an aspect ratio for this rect.
     * The rect is fitted to the aspect ratio around its center point, and later changes keep this ratio.
     *
     * @param aspectRatio The desired aspect ration to force.
     * @return this <code>This</code> object to allow for chaining of calls to set methods.
     */
    public MultiRect setAspectRatio(double aspectRatio) {
        // fitAspect runs before the ratio is stored, so its own set call constrains with the old
        // ratio; the pass after the assignment then applies the new one.
        fitAspect(aspectRatio);
        this.aspectRatio = aspectRatio;
        applyConstraints(null);
        return this;
    }

    /**
     * Set the height of this rect. The edge position is kept at {@link RectEdge#TOP_LEFT}
     *
     * @param height the height to set
     */
    public void setHeight(float height) {
        bottom = top + height;
        applyConstraints(RectEdge.TOP_LEFT);
    }

    @Override
    public boolean intersect(float left, float top, float right, float bottom) {
        boolean result = super.intersect(left, top, right, bottom);
        applyConstraints(null);
        return result;
    }

    @Override
    public void set(RectF src) {
        super.set(src);
        applyConstraints(null);
    }

    @Override
    public void union(RectF r) {
        super.union(r);
        applyConstraints(null);
    }

    @Override
    public void set(Rect src) {
        super.set(src);
        applyConstraints(null);
    }

    @Override
    public void union(float x, float y) {
        super.union(x, y);
        applyConstraints(null);
    }
}
