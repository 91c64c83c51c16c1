/*
 * Slides its children vertically between an expanded offset of 0 and a collapsed offset equal to
 * its height minus the drag thumb's height. The offset is kept in a field, and setTranslationY
 * applies it to each child instead of moving the container. The container's own touch coordinates
 * therefore stay fixed while the content moves, and property animators on "translationY" go
 * through the same override. A drag begins only on a down event near the thumb and follows the
 * finger; on release the view animates to shown or hidden. The thumb view is looked up lazily as
 * children are added.
 */
package ly.img.android.lannovo.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIRelativeContainer;
import ly.img.android.lannovo.utils.TouchEvent;

public class DraggableExpandView extends BrivaTixUIRelativeContainer {

    private View dragThumb;
    private float dragStartTranslation = 0;
    private float translationYValue = 0f;
    public boolean dragging = false;

    public DraggableExpandView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    public DraggableExpandView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Collapsed offset; e.g. height 600 and thumb height 48 give 552. While no thumb has been
     * found, the whole height is used.
     */
    private float getMaxTranslation() {
        int height = getMeasuredHeight();
        int dragHandleHeight = dragThumb == null ? 0 : dragThumb.getMeasuredHeight();

        return height - dragHandleHeight;
    }

    public void animateHide(boolean immediately) {
        AnimatorSet animatorSet = new AnimatorSet();

        // slide down to the collapsed position
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                        this,
                        "translationY",
                        new float[]{
                                getTranslationY(),
                                getMaxTranslation()
                        }
                )
        );

        // An immediate hide still runs as a 10 ms animation and ends at the same collapsed offset.
        animatorSet.setDuration(immediately ? 10 : 400);
        animatorSet.start();
    }

    public void animateShow() {
        AnimatorSet animatorSet = new AnimatorSet();


        // slide back up to the expanded position
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                        this,
                        "translationY",
                        new float[]{
                                getTranslationY(),
                                0
                        }
                )
        );

        animatorSet.setDuration(400);
        animatorSet.start();
    }

    @Override
    public void setTranslationY(float translationY) {
        // The value is remembered here because getTranslationY is overridden to read it back; the
        // container's real translation is never changed.
        this.translationYValue = translationY;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setTranslationY(translationY);
        }
    }

    @Override
    public float getTranslationY() {
        return translationYValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchEvent touchEvent = TouchEvent.obtain(event);
        if (touchEvent.isDown()) {
            float eventY = touchEvent.getPosition(0)[1];
            // The hit band follows the thumb's current position, its layout top and bottom plus
            // the offset, and is widened by 10 * dp on both sides. A child with id draggerThumb
            // must exist by the first down event, since the thumb is dereferenced here.
            float dragHandlerTop = translationYValue + dragThumb.getTop() - 10 * dp;
            float dragHandlerBottom = translationYValue + dragThumb.getBottom() + 10 * dp;

            if (eventY < dragHandlerTop || eventY > dragHandlerBottom) {
                dragging = false;
                return super.onTouchEvent(event);
            } else {
                dragging = true;
                // Remembered so moves are applied relative to where the drag began, and so release
                // can choose a direction.
                dragStartTranslation = getTranslationY();
                return true;
            }
        } else if (touchEvent.isUp()) {
            // Release snaps to shown or hidden without checking whether a drag was active, using
            // the offset recorded at the last down on the thumb.
            dragging = false;
            // expand when the drag started in the lower half, collapse otherwise
            if (dragStartTranslation > getMeasuredHeight() / 2) {
                animateShow();
            } else {
                animateHide(false);
            }
        } else {
            if (dragging) {
                TouchEvent.TouchTransform transform = touchEvent.obtainTransformDifference();
                // The new offset is the start offset plus the transform's vertical translation,
                // clamped to [0, max]; e.g. start 100 and a move of -150 give -50, which clamps to
                // 0.
                float deltaY = dragStartTranslation + transform.translateY;
                transform.recycle();
                setTranslationY(Math.min(Math.max(0, deltaY), getMaxTranslation()));
            } else {
                touchEvent.recycle();
                return super.onTouchEvent(event);
            }
        }

        return true;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        // findViewById also searches nested children, so the thumb is cached as soon as any added
        // child contains it and is never looked up again.
        if (dragThumb == null) {
            dragThumb = findViewById(R.id.draggerThumb);
        }
    }
}
