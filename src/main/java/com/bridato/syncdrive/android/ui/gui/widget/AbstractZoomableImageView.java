/*
 * Base ImageView that draws a bitmap through a matrix built from two parts: a base matrix, set at
 * layout time, that fits or maps the bitmap into the view, followed by a sup matrix that holds
 * user zoom and pan. buildDrawMatrix joins them into one reused matrix, and each layout, zoom and
 * pan ends by passing it to setImageMatrix. After a zoom or pan, correctTranslation shifts the
 * image so it is centered on an axis where it is smaller than the view, or has an edge pulled back
 * to the view border where it is larger. Subclasses implement onScaleChanged and call zoomTo,
 * animateZoom and panBy, while setBitmapInternal installs a bitmap and resets the zoom.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public abstract class AbstractZoomableImageView extends ImageView {

    /*
     * In order to reduce the number of garbage collections caused by the java new functionality,
     * the draw matrix is reused so as to prevent excess calls to alloc
     */
    private final Matrix drawMatrix;

    /*
     * Selects how the base matrix is computed in onLayout: when set, the bitmap rect is mapped
     * into the view rect; otherwise the bitmap is scaled to fit and centered.
     * When set together with centerWhenFits == false, the scale type is CENTER.
     */
    private boolean fitToView;

    /*
     * Buffer for the 9 float values of a 3x3 matrix
     */
    private final float[] matrixValues;

    /**
     * new Handler() binds to the looper of the thread running the constructor; animateZoom posts
     * its frames there.
     */
    protected Handler handler;
    
    /**
     * Center flag passed to setBitmapInternal.
     */
    boolean centerWhenFits;

    /**
     * Matrix used to resize and position the bitmap into the view
     */
    private Matrix baseMatrix;

    /**
     * Matrix used to scale and translate the bitmap during drag and zoom
     */
    private Matrix supMatrix;

    /**
     * Maximum allowable scale
     */
    private float maxScale;
    
    /**
     * Width of this view from the last layout
     */
    private int viewWidth;

    /**
     * Height of this view from the last layout
     */
    private int viewHeight;
    
    /**
     * Rect for bitmap bounds
     */
    private RectF bitmapRect;
    
    /**
     * Rect for view bounds
     */
    private RectF viewRect;
    
    /**
     * Null means no image; getImageBounds, computeOffsetRect and correctTranslation return early,
     * and onLayout only records the size.
     */
    private Bitmap bitmap;

    public AbstractZoomableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        handler = new Handler();
        centerWhenFits = true;
        baseMatrix = new Matrix();
        supMatrix = new Matrix();
        maxScale = 2.0F;
        // Stay -1 until the first layout; setBitmapInternal divides by these values.
        viewWidth = -1;
        viewHeight = -1;
        drawMatrix = new Matrix();
        matrixValues = new float[9];
        bitmapRect = new RectF();
        viewRect = new RectF();
        setDefaultScaleType();
    }

    /**
     * Returns the bitmap bounds mapped through the current draw matrix, or null when no
     * bitmap is set.
     */
    private RectF getImageBounds() {
        // Returns a fresh RectF in view coordinates, so callers may change it without touching the
        // shared draw matrix.
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = buildDrawMatrix();
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /**
     * The needed shift is returned in left (x) and top (y), with right and bottom left at 0. For
     * example, with view height 1000, an image 600 high with top 100 gives deltaY = 400/2 - 100 =
     * 100, which centers it. An image 1500 high with top 50 gives -50, which aligns the top edge.
     * With top -600 and bottom 900, it gives 100, which pins the bottom edge.
     */
    final RectF computeOffsetRect(boolean centerX, boolean centerY) {
        if (bitmap == null) {
            return new RectF(0, 0, 0, 0);
        }

        RectF bmrect = getImageBounds();

        float deltaX = 0;
        float deltaY = 0;
        float bitmapHeight = bmrect.height();
        float bitmapWidth = bmrect.width();

        if (centerY) {
            // This local uses the current getHeight(), not the viewHeight field from the last
            // layout.
            float viewHeight = getHeight();

            if (bitmapHeight < viewHeight) {
                deltaY = (viewHeight - bitmapHeight) / 2 - bmrect.top;
            } else if (0 < bmrect.top) {
                deltaY = -bmrect.top;
            } else if (bmrect.bottom < viewHeight) {
                deltaY = getHeight() - bmrect.bottom;
            }
        }

        if (centerX) {
            float viewWidth = getWidth();

            if (bitmapWidth < viewWidth) {
                deltaX = (viewWidth - bitmapWidth) / 2 - bmrect.left;
            } else if (0 < bmrect.left) {
                deltaX = -bmrect.left;
            } else if (bmrect.right < viewWidth) {
                deltaX = viewWidth - bmrect.right;
            }
        }

        return new RectF(deltaX, deltaY, 0, 0);
    }

    /**
     * Returns the one shared drawMatrix, which the next call overwrites, so callers must not keep
     * it. The base is applied first, so sup translations and scale centers are in view
     * coordinates.
     */
    private Matrix buildDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(supMatrix);
        return drawMatrix;
    }

    protected void correctTranslation(boolean centerX, boolean centerY) {
        if (bitmap == null) {
            return;
        }
        // Nothing is touched when the image already sits where the centering rules want it.
        RectF deltaRect = computeOffsetRect(centerX, centerY);
        if (0 != deltaRect.left || 0 != deltaRect.top) {
            supMatrix.postTranslate(deltaRect.left, deltaRect.top);
            setImageMatrix(buildDrawMatrix());
        }
    }
    
    /**
     * Called from zoomTo with the sup scale reached after each step.
     */
    abstract protected void onScaleChanged(float scale);

    float getMaxScale() {
        return maxScale;
    }

    /**
     * Reads only the sup matrix, so 1.0 means the base fit with no user zoom. Scaling is always
     * uniform, so MSCALE_X stands for both axes.
     */
    public float getCurrentScale() {
        supMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected void setDefaultScaleType() {
        setScaleType(ScaleType.CENTER);
    }

    /**
     * Clamps the requested pan so an image larger than the view cannot move an edge inward past
     * the border. For example, with view width 1000 and an image from -300 to 1200, dx = 500 would
     * put left at 200, so dx becomes 300 and left stops at 0. The (int) casts truncate fractions.
     * Centering correction runs afterward.
     */
    protected void panBy(float dx, float dy) {
        RectF rect = getImageBounds();
        RectF cumulativeDelta = new RectF(dx, dy, 0, 0);
        if (rect != null) {
            float width = getWidth();
            float height = getHeight();
            // An image that fits vertically does not pan vertically.
            if (0 <= rect.top && rect.bottom <= height) {
                cumulativeDelta.top = 0;
            }
            if (0 <= rect.left && rect.right <= width) {
                cumulativeDelta.left = 0;
            }
            // Vertically, an image taller than the view stops with its top at 0. For example, with
            // height 1000, top -100, bottom 1300 and dy 400, dy becomes 100.
            if (0 <= rect.top + cumulativeDelta.top && rect.bottom > height) {
                cumulativeDelta.top = (int) (0 - rect.top);
            }
            if (rect.bottom + cumulativeDelta.top <= height - 0 && 0 > rect.top) {
                cumulativeDelta.top = (int) ((height - 0) - rect.bottom);
            }
            if (0 <= rect.left + cumulativeDelta.left) {
                cumulativeDelta.left = (int) (0 - rect.left);
            }
            if (rect.right + cumulativeDelta.left <= width - 0) {
                cumulativeDelta.left = (int) ((width - 0) - rect.right);
            }
        }
        // Still applied when there is no bitmap; correctTranslation then returns at once.
        supMatrix.postTranslate(cumulativeDelta.left, cumulativeDelta.top);
        setImageMatrix(buildDrawMatrix());
        correctTranslation(true, true);
    }

    /**
     * Installs the bitmap, recomputes maxScale and, unless fitToView is set without center, resets
     * the user zoom and switches to MATRIX scaling.
     */
    public void setBitmapInternal(Bitmap bitmap, boolean center,
            boolean fitToView) {
        centerWhenFits = center;
        this.fitToView = fitToView;
        // The call goes to super so the override of setImageBitmap below is bypassed; going
        // through it would recurse back here.
        super.setImageBitmap(bitmap);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }

        this.bitmap = bitmap;
        float scale;
        // A null bitmap resets maxScale to 2.0, the constructor default.
        if (this.bitmap == null) {
            scale = 2.0F;
        } else {
            // Three times the bitmap-to-view ratio: a 3000x2000 bitmap in a 1000x800 view gives
            // max(3, 2.5) * 3 = 9. Before the first layout the sizes are -1, so the product is
            // negative and the clamp below yields the previous maxScale.
            scale = Math.max((float) this.bitmap.getWidth() / viewWidth, (float) this.bitmap.getHeight() / viewHeight) * 3.0F;
            // never drops below the previous maximum
            if (scale < maxScale) {
                scale = maxScale;
            }
        }
        maxScale = scale;
        
        // In this case the sup matrix is not reset, so an earlier zoom stays in the matrix.
        if (this.fitToView && !centerWhenFits) {
            setScaleType(ScaleType.CENTER);
        } else {
            supMatrix.reset();
            setImageMatrix(buildDrawMatrix());
            setScaleType(ScaleType.MATRIX);
        }

    }

    /**
     * Scales the sup matrix around (centerX, centerY) by the ratio of requested to current scale:
     * from 1.5 to 3 the multiplier is 2. Only the upper bound is clamped.
     */
    protected void zoomTo(float requestedScale, float centerX,
            float centerY) {
        if (requestedScale > maxScale) {
            requestedScale = maxScale;
        }

        float oldScale = getCurrentScale();
        float multiplier = requestedScale / oldScale;
        supMatrix.postScale(multiplier, multiplier, centerX, centerY);
        setImageMatrix(buildDrawMatrix());
        onScaleChanged(getCurrentScale());

        correctTranslation(true, true);
    }

    /**
     * Interpolates the scale linearly from the current value to the request over
     * zoomTransitionDuration ms. Each frame reposts itself with no delay until the elapsed time
     * reaches the duration. For example, going from 1 to 3 over 300 ms gives 1/150 per ms, which
     * is 2 at 150 ms. The last frame uses exactly the duration, so it lands on the request,
     * clamped by zoomTo.
     */
    protected void animateZoom(final float requestedScale,
            final float centerX, final float centerY,
            final float zoomTransitionDuration) {
        final long startTime = System.currentTimeMillis();
        final float incrementPerMs = (requestedScale - getCurrentScale()) / zoomTransitionDuration;
        final float startScale = getCurrentScale();
        handler.post(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(zoomTransitionDuration,
                        now - startTime);
                float target = startScale + (incrementPerMs * currentMs);
                zoomTo(target, centerX, centerY);
                if (currentMs < zoomTransitionDuration) {
                    handler.post(this);
                }
            }
        });
    }
    
    /**
     * The base matrix is rebuilt on every layout while the sup matrix is kept, so user zoom
     * survives size changes.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;

        Bitmap localBitmap = this.bitmap;
        if (localBitmap != null) {
            if (!fitToView) {
                Matrix matrix = baseMatrix;

                float width = getWidth();
                float height = getHeight();

                float imageWidth = localBitmap.getWidth();
                float imageHeight = localBitmap.getHeight();

                matrix.reset();

                // Fit and center: a 2000x1000 bitmap in a 1000x800 view gets scale min(0.5, 0.8) =
                // 0.5, which draws it 1000x500 with dw = 0 and dh = 150.
                float scale = Math.min(width / imageWidth, height / imageHeight);
                matrix.postScale(scale, scale);

                float dw, dh;
                dw = (width - imageWidth * scale) / 2;
                dh = (height - imageHeight * scale) / 2;

                matrix.postTranslate(dw, dh);
            } else {
                int width = this.bitmap.getWidth();
                int height = this.bitmap.getHeight();
                int localWidth = getWidth();
                int localHeight = getHeight();
                bitmapRect.set(0, 0, width, height);
                // A bitmap no larger than the view is mapped to a centered rect of its own size,
                // so it is drawn at 1:1.
                if (width <= localWidth && height <= localHeight) {
                    int offX = (localWidth - width) / 2;
                    int offY = (localHeight - height) / 2;
                    viewRect.set(offX, offY, offX + width, offY + height);
                } else {
                    // Height scaled to the bitmap's own aspect ratio using the view width as the
                    // target width, capped at the view height.
                    int lh = Math.min(localHeight, localWidth * height / width);
                    // For example, a 2000x3000 bitmap in a 1000x800 view gives lh = min(800, 1500)
                    // = 800, and CENTER mapping then scales it by min(0.5, 0.267) and centers it.
                    viewRect.set(0, 0, localWidth, lh);
                }
                if (height > width && Configuration.ORIENTATION_LANDSCAPE
                        == getResources().getConfiguration().orientation) {
                    baseMatrix.setRectToRect(bitmapRect, viewRect,
                            Matrix.ScaleToFit.CENTER);
                } else {
                    baseMatrix.setRectToRect(bitmapRect, viewRect,
                            Matrix.ScaleToFit.CENTER);
                }
            }
            setImageMatrix(buildDrawMatrix());
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from the superclass is absorbed and the event is reported as
        // not consumed.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
        }
        return false;
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Routes plain bitmap setting through the fit-and-center path, with center and fitToView
        // both false.
        setBitmapInternal(bm, false, false); 
    }

}
