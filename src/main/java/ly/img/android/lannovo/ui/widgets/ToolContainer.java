/*
 * Hosts the tool panels of a menu's tool stack. attachMenuTools attaches each panel in the stack
 * that is not yet attached to this container. Touch events go only to the last child, the one
 * added most recently.
 */
package ly.img.android.lannovo.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIRelativeContainer;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;

public class ToolContainer extends BrivaTixUIRelativeContainer {

    public ToolContainer(Context context, AttributeSet attr) {
        this(context, attr, -1);
    }


    public ToolContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    protected void attachMenuTools(UiStateMenu uiStateMenu) {
        Iterable<UiStateMenu.ToolEntry> toolStack = uiStateMenu.getToolStack();

        for (UiStateMenu.ToolEntry toolEntry : toolStack) {
            // Already attached panels are skipped, so calling this again only attaches new ones.
            if (!toolEntry.toolPanel.isAttached()) {
                toolEntry.toolPanel.attach(this);
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no children the index is -1, getChildAt returns null, and the event is not
        // consumed.
        View child = getChildAt(getChildCount() - 1);
        return child != null && child.onTouchEvent(event);
    }
}
