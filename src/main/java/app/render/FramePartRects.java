/*
 * Holds the three rectangles an edge is split into: start cap, middle run and end cap.
 */
package app.render;

import android.graphics.RectF;

public class FramePartRects {

    RectF leftRect = new RectF();
    RectF centerRect = new RectF();
    RectF rightRect = new RectF();
}
