package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import ly.img.android.lannovo.backend.frame.FrameBuildMode;
import ly.img.android.lannovo.backend.frame.FrameLayoutMode;
import ly.img.android.lannovo.backend.frame.FrameTileMode;

/**
 * FrameRenderer to draw frames.
 */
public class FrameRenderer {
    private FramePartsLayout layout;
    private FrameSettings2 settings;

    /**
     * The settings object is shared, not copied; later changes to its caps show up on the next
     * draw.
     */
    public FrameRenderer(FrameSettings2 frameSettings) {
        settings = frameSettings;
    }


    private void drawBottomTile(final Canvas canvas, final RectF clip, Paint paint) {
        final FrameBorder bottomTile = settings.bottomCap;
        final FramePartRects part = layout.getBottomPart();
        drawPart(canvas, part, bottomTile, clip, FrameBuildMode.Vertical, paint);
    }

    private void drawTopTile(final Canvas canvas, final RectF clip, Paint paint) {
        final FrameBorder topTile = settings.topCap;
        final FramePartRects part = layout.getTopPart();
        drawPart(canvas, part, topTile, clip, FrameBuildMode.Vertical, paint);
    }

    private void drawStartTile(final Canvas canvas, final RectF clip, Paint paint) {
        final FrameBorder leftTile = settings.startCap;
        final FramePartRects part = layout.getStartPart();
        drawPart(canvas, part, leftTile, clip, FrameBuildMode.Horizontal, paint);
    }

    private void drawEndTile(final Canvas canvas, final RectF clip, Paint paint) {
        final FrameBorder rightTile = settings.endCap;
        final FramePartRects part = layout.getEndPart();
        drawPart(canvas, part, rightTile, clip, FrameBuildMode.Horizontal, paint);
    }

    /**
     * Draws one side: the repeating middle tile into centerRect using the border's tile mode, and
     * both corner tiles stretched into their own rects. A missing border or layout part draws
     * nothing.
     */
    private synchronized void drawPart(Canvas canvas, FramePartRects part, FrameBorder partTiles, RectF clip, FrameBuildMode frameBuildMode, Paint paint) {
        if (partTiles == null || part == null) {
            return; // Nothing to draw
        }
        if (partTiles.topTile != null) {
            // The Horizontal build mode tiles along the width; Vertical tiles along the height.
            partTiles.topTile.drawTiled(canvas, part.centerRect, partTiles.tileMode, frameBuildMode == FrameBuildMode.Horizontal, clip, paint);
        }
        if (partTiles.startTile != null) {
            partTiles.startTile.drawTiled(canvas, part.leftRect, FrameTileMode.Stretch, false, clip, paint);
        }
        if (partTiles.endTile != null) {
            partTiles.endTile.drawTiled(canvas, part.rightRect, FrameTileMode.Stretch, false, clip, paint);
        }
    }

    /**
     * Draw the frame caps in the canvas.
     *
     * @param canvas the canvas to draw in.
     * @param bound  the area the frame is drawn around
     * @param clip   the area to draw
     * @param scale  the frame thickness relative to the smaller side of the bounds
     * @param paint  the paint to use
     */
    public void draw(Canvas canvas, Rect bound, RectF clip, float scale, Paint paint) {
        // Select the right layout render
        switch (settings.layoutMode) {
            // A fresh layout is built on every draw, so cached part rects never outlive a call.
            // Any other mode leaves the previous layout in place, and a first draw with such a
            // mode fails on the null layout.
            case HorizontalInside:
                layout = new HorizontalInsideLayout(settings);
                break;
            case VerticalInside:
                layout = new VerticalInsideLayout(settings);
                break;
        }

        // Drawing happens in bound-local coordinates, so the clip is copied and shifted by the
        // same offset rather than mutating the caller's rect.
        canvas.save();
        canvas.translate(bound.left, bound.top);
        clip = new RectF(clip);
        clip.offset(-bound.left, -bound.top);

        // A copy of the bound, moved to the origin, is handed to updateLayout; the layout keeps a
        // reference to it, so parts must be computed before anything else
        // reuses it.
        Rect bounds = new Rect(bound);
        bounds.offsetTo(0, 0);
        layout.updateLayout(bounds, scale);

        // Draw order sets which sides overlap at the corners: in HorizontalInside the top and
        // bottom are drawn first and the start and end sides go over them, and the vertical mode
        // reverses this.
        if (settings.layoutMode == FrameLayoutMode.HorizontalInside) {
            drawBottomTile(canvas, clip, paint);
            drawTopTile(canvas, clip, paint);

            drawStartTile(canvas, clip, paint);
            drawEndTile(canvas, clip, paint);

        } else {
            drawStartTile(canvas, clip, paint);
            drawEndTile(canvas, clip, paint);

            drawBottomTile(canvas, clip, paint);
            drawTopTile(canvas, clip, paint);

        }
        canvas.restore();
    }
}
