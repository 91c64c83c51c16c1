/*
 * Draws the crop overlay and turns touches into crop changes. The overlay is a dimmed area around
 * the crop rect, a round cut-out for rotatable aspects, corner marks, a thirds grid and border
 * lines. A touch that starts within 40dp of a corner drags that corner; otherwise it moves and
 * pinch-scales the whole rect. Corner drags are clamped to visibleRect in the coordinates before
 * the layer matrix chunk. Results are written to TransformSettings and pushed to EditorShowState.
 * Touch start saves startMatrix, startRect, the drag origin and activeEdge, and later moves read
 * them. onRectChanged must give a non-empty rect before applyTransform does anything.
 */
package ly.img.android.lannovo.backend.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import ly.img.android.lannovo.backend.layer.base.Layer2;
import ly.img.android.lannovo.backend.model.chunk.MultiRect;
import ly.img.android.lannovo.backend.model.chunk.Transformation;
import ly.img.android.lannovo.backend.model.constant.RectEdge;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.TransformSettings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.backend.model.state.manager.StateObservable;
import ly.img.android.lannovo.utils.LineUtils;
import ly.img.android.lannovo.utils.TouchEvent;

/**
 * A Layer to crop and transform an image.
 * <p>
 * The rect set by {@link #setVisibleRect(Rect)} limits the crop rect at the edges of the image.
 *
 */
@SuppressWarnings("RedundantSuppression")
public class TransformUILayer extends Layer2 {
  /**
   * Horizontal inset of the border lines from the corners
   */
  public static float cornerInsetX = (2 + 14);
  /**
   * Vertical inset of the border lines from the corners
   */
  public static float cornerInsetY = (2 + 14);
  // The Paint which is used to cut out the circular crop area
  private final Paint clearPaint;
  // The Paint which is used to draw the border of the visible rect
  private final Paint borderPaint;
  // The model which streams all changes to this state.
  private final TransformSettings transformSettings;
  // The visible image rect, used to limit the crop rect
  private Rect visibleRect;
  // Current crop rect
  private MultiRect currentRect;
  // Path used to draw a corner
  private Path cornerPath;
  /**
   * One Paint shared by every draw step; each step sets its own colour, style and width first, so
   * order in draw matters.
   */
  private Paint strokePaint;
  /**
   * Copy of the layer matrix chunk at touch start; every move recomputes the rect from it, so a
   * drag stays relative to its start.
   */
  private Transformation startMatrix = Transformation.permanent();
  // Used image scale on touch start
  private float startZoom = 1;
  // Used to temporally storage an offset calculation
  private float[] offset = new float[]{0, 0};
  // Used as on touch start point storage
  private MultiRect startRect = MultiRect.obtainPermanent();
  // Main touch helper. If null no visible corner is active.
  private RectEdge activeEdge = null;
  // Touch start position of the active corner or the rect center
  private float dragStartX;
  /**
   * dragStartX and dragStartY are the screen point that the gesture translation is added to, or
   * subtracted from for whole-rect moves.
   */
  private float dragStartY;

  /**
   * Makes the first refreshTransform apply without animation.
   */
  private boolean firstUpdate = true;

  /**
   * Default constructor to create a {@link TransformUILayer} instance.
   *
   * @param stateHandler the state handler.
   */
  public TransformUILayer(StateHandler stateHandler) {
    super(stateHandler);

    currentRect = MultiRect.obtainPermanent();
    cornerPath = new Path();
    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);

    // Fetched once and kept, since drawing and every touch read and write it.
    transformSettings = getStateHandler().getStateModel(TransformSettings.class);

    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    // Translucent white outline, 1dp wide because the width is density, drawn around visibleRect
    // for PNG sources.
    borderPaint.setColor(0x66ffffff);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(density);
    clearPaint = new Paint();
    clearPaint.setAntiAlias(true);
    // With CLEAR, drawing a shape erases those pixels to transparent, which cuts the round hole
    // into the dim colour in draw.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  /**
   * Applies the current crop rect of the {@link TransformSettings} to the show state.
   */
  private void applyTransform(boolean refreshImagePosition, boolean animated) {
    // Returns with nothing applied until visibleRect and the layer bounds both have positive size.
    if (visibleRect == null ||
        visibleRect.width() <= 0 || visibleRect.height() <= 0 ||
        bounds.width() <= 0 || bounds.height() <= 0) {
      return;
    }

    offset[0] = 0f;
    offset[1] = 0f;

    // obtainCropRect gives a pooled rect, so it is recycled once applied.
    MultiRect rect = transformSettings.obtainCropRect();
    applyRect(rect, animated);

    rect.recycle();

    // Clears the settings cache after each apply.
    transformSettings.clearCache();
  }

  /**
   * Draws for a given {@link MultiRect} one rectangle edge corner.
   */
  private void drawCorner(Canvas canvas, MultiRect rect, RectEdge edge) {
    // Each corner is two 14dp strokes, 2dp wide, built at the origin pointing into the rect, then
    // shifted onto the corner.
    strokePaint.setColor(Color.WHITE);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(density * 2f);
    cornerPath.reset();
    switch (edge) {
      case TOP_LEFT:
        // Example at density 2 with the top-left corner at (100,50): the path runs (100,78) to
        // (100,50) to (128,50).
        cornerPath.moveTo(0, 14 * density);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(14 * density, 0);
        break;
      case TOP_RIGHT:
        cornerPath.moveTo(0, 14 * density);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(-14 * density, 0);
        break;
      case BOTTOM_RIGHT:
        cornerPath.moveTo(0, -14 * density);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(-14 * density, 0);
        break;
      case BOTTOM_LEFT:
        cornerPath.moveTo(0, -14 * density);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(14 * density, 0);
        break;
      default:
        // Any edge other than the four corners has no mark and fails here.
        throw new RuntimeException("EDGE unknown");
    }
    // getPos gives {x, y} of that corner of rect.
    float[] pts = edge.getPos(rect);
    cornerPath.offset(pts[0], pts[1]);

    canvas.drawPath(cornerPath, strokePaint);
  }

  private void applyRect(MultiRect rect, boolean animated) {
    try {
      // Uses the show state's current layer scale; if the state is not bound, the exception is
      // dropped and nothing is applied.
      getShowState().applyCropRect(rect, getShowState().getLayerScale(), animated);
    } catch (StateObservable.StateUnboundedException ignore) {
    }
  }

  public static boolean isFinite(float f) {
    // f != f holds only for NaN, and abs(f) > MAX_VALUE only for the infinities, so both give
    // false, e.g. isFinite(1f/0f) is false.
    return !(f != f || Math.abs(f) > Float.MAX_VALUE);
  }

  /**
   * Returns the crop rectangle relative to the given {@link Transformation}.
   */
  private MultiRect computeRect(Transformation matrix) {
    // Pooled instance; every caller recycles it.
    MultiRect rect = MultiRect.obtain();

    // Fills the crop rect in the coordinates given by matrix, which is the screen space when chunk
    // is passed.
    transformSettings.fillCropRect(rect, matrix);
    if (transformSettings.hasFixedAspect()) {
      // For a fixed ratio the rect is first fitted to it and then tagged with it, so later edge
      // moves keep that ratio.
      rect.fitAspect(transformSettings.getAspectRatio());
      rect.setAspectRatio(transformSettings.getAspectRatio());
    }

    // Keeps the crop at least 40dp on a side, e.g. 80px at density 2.
    rect.setMinSize(40 * density);
    return rect;
  }

  @Override
  public void draw(Canvas canvas) {
    // Nothing is drawn while the layer is inactive.
    if (active) {

      if (getShowState().isPngSource()) {
        canvas.save();

        // visibleRect is in pre-chunk coordinates, so the canvas is mapped through chunk for the
        // border and restored after.
        canvas.concat(chunk);
        canvas.drawRect(visibleRect, borderPaint);
        canvas.restore();
      }
      MultiRect rect = computeRect(chunk);

      if (transformSettings.getAspectConfig().isRotatable()) {
        // Radius fills the crop width less 2dp, rounded down: width 300 at density 2 gives
        // floor(296/2) = 148.
        float radius = (float) Math.floor((rect.width() - 2 * density) / 2);

        // Dims the whole canvas, then the clear circle erases the inside so the round crop shows
        // through.
        canvas.drawColor(Color.parseColor("#99000000"));
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
      }

      strokePaint.setColor(0xAA000000);
      strokePaint.setStyle(Paint.Style.FILL);

      int w = canvas.getWidth();
      int h = canvas.getHeight();
      // Four bands dim everything outside the rect without overlap: full-width strips above and
      // below, and side strips only between top and bottom.
      canvas.drawRect(0, 0, w, rect.top, strokePaint);
      canvas.drawRect(0, rect.top, rect.left, rect.bottom, strokePaint);
      canvas.drawRect(rect.right, rect.top, w, rect.bottom, strokePaint);
      canvas.drawRect(0, rect.bottom, w, h, strokePaint);


      drawCorner(canvas, rect, RectEdge.TOP_LEFT);
      drawCorner(canvas, rect, RectEdge.TOP_RIGHT);
      drawCorner(canvas, rect, RectEdge.BOTTOM_RIGHT);
      drawCorner(canvas, rect, RectEdge.BOTTOM_LEFT);

      strokePaint.setColor(0x99ffffff);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(density * 1);
      // Thirds grid: two horizontal and two vertical lines, e.g. a rect with top 0 and height 300
      // gets lines at y 100 and 200.
      float[] lines = new float[]{
          rect.left, rect.top + rect.height() * 1f / 3, rect.right, rect.top + rect.height() * 1f / 3,
          rect.left, rect.top + rect.height() * 2f / 3, rect.right, rect.top + rect.height() * 2f / 3,

          rect.left + rect.width() * 1f / 3, rect.top, rect.left + rect.width() * 1f / 3, rect.bottom,
          rect.left + rect.width() * 2f / 3, rect.top, rect.left + rect.width() * 2f / 3, rect.bottom,
      };
      canvas.drawLines(lines, strokePaint);

      // Draw the border lines between the corners
      strokePaint.setColor(0x99ffffff);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(density * 2f);
      // Border lines stop cornerInset dp short of each corner, 16dp with the defaults, so they
      // leave room for the 14dp corner marks.
      float xo = density * cornerInsetX;
      float yo = density * cornerInsetY;
      float[] cornerLines = new float[]{
          rect.left + xo, rect.top, rect.right - xo, rect.top,
          rect.left, rect.top + yo, rect.left, rect.bottom - yo,

          rect.right, rect.top + yo, rect.right, rect.bottom - yo,
          rect.left + xo, rect.bottom, rect.right - xo, rect.bottom,
      };
      canvas.drawLines(cornerLines, strokePaint);

      // Returns the rect from computeRect to its pool.
      rect.recycle();
    }
  }

  @Override
  public void onRectChanged(Rect rect) {
    // Kept by reference; used as the clamp limit and the PNG border, both in pre-chunk
    // coordinates.
    visibleRect = rect;
  }

  @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
  @Override
  public boolean equals(@Nullable Object obj) {
    // Equality depends only on the class, so any two TransformUILayer instances compare equal.
    return obj != null && TransformUILayer.class == obj.getClass();
  }

  public boolean isTouchable() {
    return false;
  }

  @Override
  public void deactivate() {
    super.deactivate();
    // Cache is cleared first so applyTransform reads a fresh crop rect.
    transformSettings.clearCache();
    applyTransform(false, true);
    notifyStateChanged();
  }

  @Override
  public void activate() {
    super.activate();
    // Applies the stored crop rect with animation, then requests a redraw.
    applyTransform(true, true);
    notifyStateChanged();
  }

  @Override
  public void onEvent(TouchEvent gestureEvent) {
    // The screen-space event is used for corner hit tests and corner drags; whole-rect moves use
    // the transform difference of gestureEvent.
    TouchEvent touchEvent = gestureEvent.getScreenEvent();
    if (active) {
      // Current crop rect from the settings, fetched on every event and recycled at the end.
      MultiRect rect = transformSettings.obtainCropRect();
      if (gestureEvent.isRelease()) {
        MultiRect screenRect = transformSettings.obtainCropRect();
        // On release the crop is applied again with animation.
        applyRect(screenRect, true);
        screenRect.recycle();
      } else if (gestureEvent.isStart()) {
        startMatrix.set(chunk);
        MultiRect rect1 = computeRect(startMatrix);
        activeEdge = null;

        // A corner can only be grabbed with a single pointer; with two or more fingers the whole
        // rect moves and scales.
        if (gestureEvent.getPointerCount() == 1) {
          float[] touch = touchEvent.getPosition(0);
          // Hit radius of 40dp. Each closer corner lowers the limit, so the nearest one wins, e.g.
          // at density 2, corners 30px and 70px away pick the 30px one.
          float distance = density * 40;
          for (RectEdge edge : RectEdge.EDGES) {
            float[] corners = edge.getPos(rect1);
            float dx = touch[0] - corners[0];
            float dy = touch[1] - corners[1];
            float dv = (float) Math.sqrt(dx * dx + dy * dy);

            if (dv < distance) {
              distance = dv;
              activeEdge = edge;
            }
          }
        }
        if (activeEdge != null) {
          float[] ts = activeEdge.getPos(rect1);
          // The drag origin is the corner's exact position, not the finger, so the corner never
          // jumps by the finger's offset.
          dragStartX = ts[0];
          dragStartY = ts[1];
          startZoom = getShowState().getTransformScale();
          startMatrix.set(chunk);
          startRect.setFrom(rect);
        } else {
          // No corner hit: the rect centre becomes the origin for moving the whole rect.
          dragStartX = rect.centerX();
          dragStartY = rect.centerY();
          startRect.setFrom(rect);
        }

        rect1.recycle();
      } else {

        // Rebuilt from startMatrix each move, so rect1 is the crop as it was at touch start.
        MultiRect rect1 = computeRect(startMatrix);

        if (activeEdge != null) {
          TouchEvent.TouchTransform transform = touchEvent.obtainTransformDifference();
          // Target corner position is the start corner plus the total finger movement since touch
          // start.
          float[] pts = new float[]{
              dragStartX + transform.translateX,
              dragStartY + transform.translateY};
          transform.recycle();


          // Refers to the same object as startMatrix, not a copy.
          Transformation smartMatrix = startMatrix;


          boolean fixed = transformSettings.hasFixedAspect();
          currentRect.setFrom(rect1);
          boolean changed = false;
          if (fixed) {
            // If the ratio is fixed we search all outer limits over which we need to transform
            Transformation inverse = smartMatrix.obtainInverted();
            float[] mappedPts = new float[4];
            // For each side the finger point is tested. If it is past the limit, the active corner
            // slides along the line to the opposite corner up to that side, so the ratio holds.
            for (SIDE side : SIDE.values()) {
              mappedPts[0] = pts[0];
              mappedPts[1] = pts[1];
              inverse.mapPoints(mappedPts);

              if (side.isOverLimit(mappedPts, visibleRect)) {
                float[] fixPos = activeEdge.getPos(currentRect);
                float[] changePos = activeEdge.opposite().getPos(currentRect);

                mappedPts[0] = fixPos[0];
                mappedPts[1] = fixPos[1];
                mappedPts[2] = changePos[0];
                mappedPts[3] = changePos[1];
                inverse.mapPoints(mappedPts);
                // Set the side limit to the points.
                side.setLimit(mappedPts, visibleRect);
                // A non-finite intersection is skipped and leaves the corner where it was.
                if (isFinite(mappedPts[0]) && isFinite(mappedPts[1])) {
                  changed = true;
                  smartMatrix.mapPoints(mappedPts);
                  currentRect.setEdgeTo(activeEdge, mappedPts[0], mappedPts[1]);
                }
              }
            }

            // If the ratio is fixed, no side was over its limit and the rect changes no limit was reached
            if (!changed) {
              // No limit crossed, so the corner simply follows the finger.
              currentRect.setEdgeToArray(activeEdge, pts);
            }
            inverse.recycle();

          } else {
            // Fix the one corner and move the other to the limits if needed

            // First move to the touch point
            currentRect.setEdgeToArray(activeEdge, pts);

            // Next try to clamp the neighbor corners and the opposite corner
            changed |= clampEdgePair(smartMatrix, activeEdge.horizontalNeighborEdge(), activeEdge.horizontalNeighborEdge().verticalNeighborEdge(), currentRect);
            // Each call moves its first corner along the line to its given partner until it is
            // inside visibleRect. The last call pulls the active corner back along the diagonal.
            changed |= clampEdgePair(smartMatrix, activeEdge.verticalNeighborEdge(), activeEdge.verticalNeighborEdge().horizontalNeighborEdge(), currentRect);

            changed |= clampEdgePair(smartMatrix, activeEdge, activeEdge.opposite(), currentRect);
          }


          // Now check if the moving corner position is finite
          float[] pos = activeEdge.getPos(currentRect);

          // A NaN or infinite corner is dropped: rect1 keeps its start corner, and changed is
          // reset so no image transform follows.
          if (isFinite(pos[0]) && isFinite(pos[1])) {
            rect1.setEdgeToArray(activeEdge, pos);
          } else {
            changed = false;
          }

          // Converts the screen rect back through smartMatrix and stores it as the new crop.
          transformSettings.setTransformedCropRect(smartMatrix, rect1);


          // For a free ratio, or after clamping, the new corner is mapped through the inverted
          // start matrix and then the image transformation. That point, startZoom and the finger
          // point go to applyTransformation.
          if (!transformSettings.hasFixedAspect() || changed) {
            float[] anchorPos = activeEdge.getPos(rect1);
            Transformation anchorMatrix = startMatrix.obtainInverted();
            anchorMatrix.mapPoints(anchorPos);
            anchorMatrix.recycle();

            Transformation imageMatrix = transformSettings.obtainImageTransformation();
            imageMatrix.mapPoints(anchorPos);
            imageMatrix.recycle();

            getShowState().applyTransformation(startZoom, anchorPos, pts);
          }
        } else {
          TouchEvent.TouchTransform transform = gestureEvent.obtainTransformDifference();
          rect.setFrom(startRect);
          // Pinch scale divides the rect size: spreading the fingers to scale 2 halves the crop
          // around its centre.
          rect.scaleAroundCenter(1 / transform.scale);
          // Translation is subtracted, so a drag of 50px right moves the crop centre 50px left of
          // its start.
          rect.moveCenterTo(dragStartX - transform.translateX, dragStartY - transform.translateY);
          transform.recycle();

          transformSettings.setCropRect(rect);

          MultiRect screenRect = transformSettings.obtainCropRect();
          // Applied without animation so the crop tracks the fingers directly.
          applyRect(screenRect, false);
          screenRect.recycle();
        }
        rect1.recycle();
      }

      rect.recycle();
      // Every handled event while active requests a redraw.
      notifyStateChanged();
    }
  }

  @Override
  protected void onAttachedToUI(StateHandler stateHandler) {
    super.onAttachedToUI(stateHandler);
  }

  @Override
  protected void onDetachedFromUI(StateHandler stateHandler) {
    super.onDetachedFromUI(stateHandler);
  }

  @Override
  protected void applyShowState(EditorShowState showState) {
    super.applyShowState(showState);
  }

  protected void refreshTransform() {
    if (firstUpdate) {
      firstUpdate = false;
      // The first refresh after creation snaps into place; later ones animate.
      applyTransform(active, false);
    } else {
      applyTransform(active, true);
    }
    notifyStateChanged();
  }

  /**
   * Clamps the two given edges of the rectangle ({@link MultiRect}), mapped over the given {@link Transformation},
   * to the visible rect and moves the first edge to the clamped position.
   *
   * @return true if the rectangle was changed.
   */
  public boolean clampEdgePair(Transformation matrix, RectEdge corner, RectEdge neighbor, MultiRect rect) {
    // Inverse maps screen points into the pre-chunk space of visibleRect; it is recycled before
    // returning.
    Transformation inverse = matrix.obtainInverted();
    float[] matrixPoints = new float[4];

    boolean changed = false;

    // Corner and partner are re-read for each side, because the side before may already have moved
    // the corner.
    for (SIDE side : SIDE.values()) {
      float[] cornerPos = corner.getPos(rect);
      float[] neighborPos = neighbor.getPos(rect);

      matrixPoints[0] = cornerPos[0];
      matrixPoints[1] = cornerPos[1];
      matrixPoints[2] = neighborPos[0];
      matrixPoints[3] = neighborPos[1];
      inverse.mapPoints(matrixPoints);

      // Only the first point, the corner, is tested. The partner only fixes the line that the
      // corner slides along.
      if (side.isOverLimit(matrixPoints, visibleRect)) {
        side.setLimit(matrixPoints, visibleRect);
        // A non-finite result is skipped, so that side leaves the corner unchanged.
        if (isFinite(matrixPoints[0]) && isFinite(matrixPoints[1])) {
          changed = true;
          matrix.mapPoints(matrixPoints);
          // Mapped back to screen space before the corner of rect is set.
          rect.setEdgeTo(corner, matrixPoints[0], matrixPoints[1]);
        }
      }
    }

    inverse.recycle();

    return changed;
  }

  @Override
  public boolean consumeEvent(TouchEvent event) {
    return false;
  }

  /**
   * Each side of visibleRect tests points[0..1] against its limit. setLimit puts that point on the
   * limit line, taking the other coordinate from the line through points[0..3] given by LineUtils.
   */
  private enum SIDE {
    TOP {
      @Override
      boolean isOverLimit(float[] points, Rect limitRect) {
        // Example: a corner at y -5 with limit top 0 is over the limit.
        return points[1] < limitRect.top;
      }

      @Override
      void setLimit(float[] points, Rect limitRect) {
        // The x is computed at the limit y before y is overwritten, since xAtY still needs the old
        // points.
        points[0] = LineUtils.xAtY(points, limitRect.top);
        points[1] = limitRect.top;
      }
    },
    BOTTOM {
      @Override
      boolean isOverLimit(float[] points, Rect limitRect) {
        return points[1] > limitRect.bottom;
      }

      @Override
      void setLimit(float[] points, Rect limitRect) {
        points[0] = LineUtils.xAtY(points, limitRect.bottom);
        points[1] = limitRect.bottom;

      }
    },
    LEFT {
      @Override
      boolean isOverLimit(float[] points, Rect limitRect) {
        return points[0] < limitRect.left;
      }

      @Override
      void setLimit(float[] points, Rect limitRect) {
        // Same order as TOP: y is found at the limit x before points[0] is replaced.
        points[1] = LineUtils.yAtX(points, limitRect.left);
        points[0] = limitRect.left;
      }
    },
    RIGHT {
      @Override
      boolean isOverLimit(float[] points, Rect limitRect) {
        return points[0] > limitRect.right;
      }

      @Override
      void setLimit(float[] points, Rect limitRect) {
        points[1] = LineUtils.yAtX(points, limitRect.right);
        points[0] = limitRect.right;
      }
    };

    abstract boolean isOverLimit(float[] points, Rect limitRect);

    abstract void setLimit(float[] points, Rect limitRect);
  }
}
