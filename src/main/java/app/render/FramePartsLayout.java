/*
 * Base for the frame layouts: it keeps the bounds and frame thickness, and lazily computes and
 * caches the rectangles of the four edges through the abstract compute methods. updateLayout must
 * be called first, since it sets the values those methods read and clears the cache.
 */
package app.render;

import android.graphics.Rect;
import android.graphics.RectF;

public abstract class FramePartsLayout {
    protected Rect bounds = new Rect();
    private FramePartRects startPart;
    private FramePartRects topPart;
    private FramePartRects bottomPart;
    private FramePartRects endPart;
    protected float scale = 0;

    /**
     * Takes a width and height, not right and bottom coordinates.
     */
    protected static RectF createRect(float x, float y, float width, float height) {
        return new RectF(x, y, width + x, height + y);
    }

    /**
     * Computed on first call and reused until updateLayout; the compute methods for one edge may
     * call these getters for another edge.
     */
    public FramePartRects getEndPart() {
        FramePartRects part;
        if ((part = endPart) == null) {
            part = endPart = computeEndPart();
        }
        return part;
    }

    public FramePartRects getTopPart() {
        FramePartRects part;
        if ((part = topPart) == null) {
            part = topPart = computeTopPart();
        }
        return part;
    }

    public FramePartRects getBottomPart() {
        FramePartRects part;
        if ((part = bottomPart) == null) {
            part = bottomPart = computeBottomPart();
        }
        return part;
    }

    public FramePartRects getStartPart() {
        FramePartRects part;
        if ((part = startPart) == null) {
            part = startPart = computeStartPart();
        }
        return part;
    }

    public synchronized void updateLayout(Rect bound, float scale) {
        bounds = bound;
        // Turns the relative scale into whole pixels of thickness, e.g. 0.25 on an 800x400 bound
        // gives ceil(100) = 100.
        this.scale = (float) Math.ceil(scale * Math.min(bound.width(), bound.height()));
        startPart = null;
        topPart = null;
        bottomPart = null;
        endPart = null;
    }

    public abstract FramePartRects computeEndPart();

    public abstract FramePartRects computeTopPart();

    public abstract FramePartRects computeBottomPart();

    public abstract FramePartRects computeStartPart();
}
