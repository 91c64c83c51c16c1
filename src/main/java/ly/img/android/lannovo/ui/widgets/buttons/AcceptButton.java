/*
 * Image button that confirms the current tool or, on the main menu, saves. When attached it
 * registers with the StateHandler found in its view context and keeps the UiStateMenu model until
 * it is detached. updateVisibilityAndIcon, driven by AcceptButtonStateListener, reads the current
 * tool panel to show or hide the button and to pick the save or confirm icon. Clicks use the same
 * main-menu id check.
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

public class AcceptButton extends AutoRotateImageSource implements View.OnClickListener {

    /**
     * Both icons are created once per button and swapped by updateVisibilityAndIcon rather than
     * rebuilt on each update.
     */
    private final ImageSource confirmIcon = ImageSource.create(R.drawable.brivatix_icon_confirm);
    private final ImageSource saveIcon = ImageSource.create(R.drawable.brivatix_icon_save_compat);
    private UiStateMenu uiStateMenu;

    public AcceptButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button starts with the save icon, matching the main menu until the first update
        // runs.
        setImageSource(saveIcon);
        setOnClickListener(this);
    }

    public AcceptButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageSource(saveIcon);
        setOnClickListener(this);
    }

    protected void updateVisibilityAndIcon() {
        AbstractToolPanel panel = uiStateMenu != null ? uiStateMenu.getCurrentToolPanel() : null;
        // With no menu model or a panel that is not attached, visibility and icon stay as they
        // were; before onAttachedToWindow, for example, uiStateMenu is null and the call does
        // nothing.
        if (panel != null && panel.isAttached()) {
            // GONE rather than INVISIBLE, so a tool that cannot be accepted also frees the
            // button's layout space.
            setVisibility(panel.isAcceptable() ? View.VISIBLE :View.GONE);
            if ("brivatix_tool_mainmenu".equals(uiStateMenu.getCurrentToolData().getId())) {
                setImageSource(saveIcon);
            } else {
                setImageSource(confirmIcon);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler handler = StateHandler.findInViewContext(getContext());
            handler.register(this);
            // If no StateHandler is found, the exception is only printed and uiStateMenu stays
            // null, so clicks and updates do nothing.
            uiStateMenu = handler.getModel(UiStateMenu.class);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (uiStateMenu != null) {
            // equals is called on the literal, so a null tool id does not throw and falls through
            // to onAcceptClicked.
            if ("brivatix_tool_mainmenu".equals(uiStateMenu.getCurrentToolData().getId())) {
                uiStateMenu.onSaveClicked();
            } else {
                uiStateMenu.onAcceptClicked();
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
        // Clearing the model after unregistering turns later clicks and updates into no-ops until
        // the view is attached again.
        uiStateMenu = null;
    }
}
