/*
 * Gives vertical color sliders shared geometry, touch handling and thumb drawing. onSizeChanged
 * fits bounds inside the padding, centers a track 20 dp wide, and draws a white, shadowed thumb
 * bar into a pooled bitmap. Touches become a position from 0 to 1 along the track that is passed
 * to onPositionChanged, and subclasses draw the thumb by giving the same range to drawThumb.
 */
package ly.img.android.lannovo.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ly.img.android.lannovo.backend.model.chunk.MultiRect;
import ly.img.android.lannovo.utils.BitmapPool;

/**
 * Base view to display color selection sliders
 */
public abstract class AbstractSliderView extends View {

    protected final RectF bounds;
    /**
     * Touch input and the thumb position are both measured along this rectangle's height.
     */
    protected final RectF track;
    private final Paint bitmapPaint = new Paint();
    protected final float density;
    /**
     * The thumb stays null until the first onSizeChanged, and drawThumb draws nothing while it is
     * null.
     */
    protected Bitmap thumb;

    public AbstractSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bitmapPaint.setFilterBitmap(true);

        bounds = new RectF();
        track = new RectF();
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        bounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());

        // The inset on each side is (width - 20 dp) / 2, so the track is 20 dp wide. For bounds
        // 100 px wide at density 2, the inset is 30 px and the track is 40 px.
        float widthdiff = 20 * density;

        track.set(
                bounds.left + (bounds.width() - widthdiff) / 2f,
                bounds.top,
                bounds.right - (bounds.width() - widthdiff) / 2f,
                bounds.bottom
        );

        float cornerRadius = 3 * density;
        float borderShadowWidth = 2 * density;

        float thumbWidth = bounds.width();
        float thumbHeight = 4 * density ;

        // A margin of cornerRadius at the sides, and cornerRadius plus the shadow offset above and
        // below, leaves room for the shadow. At density 2, bounds 100 px wide give a 112 x 28 px
        // bitmap with an 8 px bar at y 10.
        float thumbBitmapWidth = bounds.width() + cornerRadius * 2;
        float thumbBitmapHeight = (cornerRadius + borderShadowWidth) * 2 + thumbHeight;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(cornerRadius, 0, borderShadowWidth, 0x7F000000);

        float tx = cornerRadius;
        float ty = (thumbBitmapHeight - thumbHeight) / 2f;

        MultiRect thumbRect = MultiRect.obtain(tx, ty, tx + thumbWidth, ty + thumbHeight);

        thumb = BitmapPool.get().getBitmap((int) Math.ceil(thumbBitmapWidth), (int) Math.ceil(thumbBitmapHeight), Bitmap.Config.ARGB_8888);
        // The bitmap is cleared to transparent first, so it holds only the bar and its shadow,
        // whatever the pool returned.
        thumb.eraseColor(0x0);
        new Canvas(thumb).drawRect(thumbRect, paint);
        thumbRect.release();
    }

    protected abstract void onPositionChanged(float position);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // The touch Y becomes 0 at track.top and 1 at track.bottom and is then clamped. For
        // example, top 10, height 200 and y 110 give 0.5. Every event is consumed, so the whole
        // gesture keeps arriving here.
        float relY = (y - track.top) / track.height();

        if (relY < 0) relY = 0;
        else if (relY > 1) relY = 1;

        onPositionChanged(relY);

        return true;
    }

    protected void drawThumb(Canvas canvas, float position) {
        if (thumb != null) {
            // The thumb bitmap is centered vertically on the position along the track and
            // horizontally on the track's center.
            float y = track.top + track.height() * position - thumb.getHeight() / 2f;
            float x = track.centerX() - thumb.getWidth() / 2;

            canvas.drawBitmap(thumb, x, y, bitmapPaint);
        }
    }
}
