/*
 * Root layout of the editor that blocks touch input while an export or load is in progress. It
 * registers with the StateHandler found in its context while attached to a window. Its two state
 * callbacks set the enabled flag from the progress state, and the touch overrides consume every
 * event while the view is disabled.
 */
package ly.img.android.lannovo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ly.img.android.lannovo.backend.model.state.ProgressState;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

public class EditorRootView extends RelativeLayout {


    public EditorRootView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        // Only this two-argument constructor enables the view explicitly; the three-argument one
        // keeps the inherited state.
        setEnabled(true);
    }

    public EditorRootView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    // Block user input while exporting
    public void onExportStateChanged(ProgressState state) {
        // Both callbacks compute the same flag, so whichever arrives last leaves the view enabled
        // only when neither export nor load is running.
        setEnabled(!state.isExporting() && !state.isLoading());
    }

    // Block user input while loading
    public void onLoadStateChanged(ProgressState state) {
        setEnabled(!state.isLoading() && !state.isExporting());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler.findInViewContext(getContext()).register(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            // A missing handler is only logged; the view then keeps its current enabled state and
            // receives no progress updates.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            StateHandler.findInViewContext(getContext()).unregister(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent me) {
        // While disabled, returning true intercepts every event so children never see it; while
        // enabled, the layout's own touch handling for the event decides.
        return !isEnabled() || super.onTouchEvent(me);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        return !isEnabled() || super.onTouchEvent(me);
    }
}
