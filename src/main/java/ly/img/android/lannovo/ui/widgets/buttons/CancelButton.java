/*
 * Image button that cancels the current tool, or calls onCloseClicked while the main menu is
 * current. On attach it registers with the StateHandler found in its view context and keeps the
 * UiStateMenu model until it is detached. updateVisibility shows the button only when the attached
 * current panel is cancelable. Unlike the accept buttons, its icon never changes.
 */
package ly.img.android.lannovo.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.AbstractToolPanel;
import ly.img.android.lannovo.ui.widgets.AutoRotateImageSource;

public class CancelButton extends AutoRotateImageSource implements View.OnClickListener {

    private UiStateMenu uiStateMenu;

    public CancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is created and set once per button; updateVisibility never touches it.
        setImageSource(ImageSource.create(R.drawable.brivatix_icon_cancel));
        setOnClickListener(this);
    }

    public CancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageSource(ImageSource.create(R.drawable.brivatix_icon_cancel));
        setOnClickListener(this);
    }

    protected void updateVisibility() {
        AbstractToolPanel panel = uiStateMenu != null ? uiStateMenu.getCurrentToolPanel() : null;
        // A null model or a panel that is not attached leaves visibility as it was.
        if (panel != null && panel.isAttached()) {
            setVisibility(panel.isCancelable() ? View.VISIBLE :View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler handler = StateHandler.findInViewContext(getContext());
            handler.register(this);
            // If the lookup fails, the trace is printed and the model stays null, so clicks do
            // nothing.
            uiStateMenu = handler.getModel(UiStateMenu.class);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (uiStateMenu != null) {
            // The main menu id selects close; any other tool id, or a null one, selects cancel.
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
        // Cleared after unregistering, so a detached button no longer reaches the old model.
        uiStateMenu = null;
    }
}
