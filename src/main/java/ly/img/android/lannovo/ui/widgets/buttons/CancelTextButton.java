/*
 * TextView that cancels the current tool, or calls onCloseClicked on the main menu, using the
 * UiStateMenu model taken from the StateHandler when attached. updateVisibility hides it with GONE
 * when the attached current panel is not cancelable. The label is set once in the constructor and
 * never switched.
 */
package ly.img.android.lannovo.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.AbstractToolPanel;

/**
 * Text counterpart of CancelButton with the same click routing: close on the main menu and cancel inside a
 * tool.
 */
public class CancelTextButton extends TextView implements View.OnClickListener {

    private int cancelText = R.string.lannovo_editor_cancel;

    private UiStateMenu uiStateMenu;

    public CancelTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is fixed here; no method in this class changes it later.
        setText(R.string.lannovo_editor_cancel);
        setOnClickListener(this);
    }

    public CancelTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.lannovo_editor_cancel);
        setOnClickListener(this);
    }

    protected void updateVisibility() {
        AbstractToolPanel panel = uiStateMenu != null ? uiStateMenu.getCurrentToolPanel() : null;
        // Before attach, after detach, or while the panel is not attached, the call leaves
        // visibility as it was.
        if (panel != null && panel.isAttached()) {
            setVisibility(panel.isCancelable() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler handler = StateHandler.findInViewContext(getContext());
            handler.register(this);
            // A missing StateHandler is only printed, so uiStateMenu stays null and clicks are
            // ignored.
            uiStateMenu = handler.getModel(UiStateMenu.class);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (uiStateMenu != null) {
            // equals runs on the literal, so a null tool id cannot throw and routes the click to
            // onCancelClicked.
            if ("brivatix_tool_mainmenu".equals(uiStateMenu.getCurrentToolData().getId())) {
                uiStateMenu.onCloseClicked();
            } else {
                uiStateMenu.onCancelClicked();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            StateHandler.findInViewContext(getContext()).unregister(this);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        // Dropping the model after unregistering makes clicks no-ops until the view is attached
        // again.
        uiStateMenu = null;
    }
}
