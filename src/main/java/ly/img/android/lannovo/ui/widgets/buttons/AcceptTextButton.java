/*
 * Text variant of the accept button. It shows the save label on the main menu and the accept label
 * inside a tool, and it hides itself with GONE when the current panel is not acceptable. It takes
 * its UiStateMenu from the StateHandler on attach and drops it on detach. Clicks on the main menu
 * call onSaveClicked; clicks anywhere else call onAcceptClicked.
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

public class AcceptTextButton extends TextView implements View.OnClickListener {

    private UiStateMenu uiStateMenu;
    /**
     * These are string resource ids, not strings; setText resolves whichever one
     * updateVisibilityAndText picks.
     */
    private int acceptText = R.string.lannovo_editor_accept;
    private int saveText = R.string.lannovo_editor_save;

    public AcceptTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same resource as saveText, so the label reads save until the first update.
        setText(R.string.lannovo_editor_save);
        setOnClickListener(this);
    }

    public AcceptTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.lannovo_editor_save);
        setOnClickListener(this);
    }

    protected void updateVisibilityAndText() {
        AbstractToolPanel panel = uiStateMenu != null ? uiStateMenu.getCurrentToolPanel() : null;
        // Nothing changes while the model is missing or the current panel is not attached.
        if (panel != null && panel.isAttached()) {
            setVisibility(panel.isAcceptable() ? View.VISIBLE :View.GONE);
            if ("brivatix_tool_mainmenu".equals(uiStateMenu.getCurrentToolData().getId())) {
                setText(saveText);
            } else {
                setText(acceptText);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler handler = StateHandler.findInViewContext(getContext());
            handler.register(this);
            // On a missing StateHandler the error is only printed; uiStateMenu stays null and the
            // button ignores clicks.
            uiStateMenu = handler.getModel(UiStateMenu.class);
        } catch (StateHandler.StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (uiStateMenu != null) {
            // A null tool id makes this equals false, so such a click goes to onAcceptClicked.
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
        // Clearing the reference after unregistering makes clicks and updates no-ops until the
        // next attach.
        uiStateMenu = null;
    }
}
