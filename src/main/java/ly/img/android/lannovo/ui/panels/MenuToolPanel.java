/*
 * Builds the main menu panel from three models taken from the StateHandler in the constructor.
 * onAttached fills two lists: tool taps push the tool's id onto UiStateMenu, and quick-option taps
 * call HistoryState at history level 0. refreshQuickOptions reads canUndo and canRedo into the
 * shared ToggleOption items and asks the adapter to redraw them. quickOptionAdapter is set in
 * onAttached and cleared in onDetached, so refreshes while detached do nothing. The show and exit
 * animators fade the view and slide it by its own height.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.adapter.SelectableItem;
import ly.img.android.lannovo.ui.model.state.UiConfigMainMenu;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.OptionItem;
import ly.img.android.lannovo.ui.panels.item.ToggleOption;
import ly.img.android.lannovo.ui.panels.item.ToolItem;
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;

/**
 * The editor's ground panel (tool "brivatix_tool_mainmenu"): the tools of UiConfigMainMenu, where a
 * tap opens the tool, and the quick options above them, where undo (option 0) and redo (option 1)
 * step through the main history and are enabled only while there is a step to take.
 */
public class MenuToolPanel extends AbstractToolPanel {

    /**
     * Codes compared with OptionItem.getOptionType(). A quick option of any other type is ignored
     * on click and keeps its enabled state.
     */
    private static final int OPTION_UNDO = 0;
    private static final int OPTION_REDO = 1;
    /**
     * Level passed to every canUndo, canRedo, undo and redo call in this panel.
     */
    private static final int MAIN_HISTORY_LEVEL = 0;

    private final UiConfigMainMenu uiConfig;
    private final UiStateMenu uiStateMenu;
    private final HistoryState historyState;
    /**
     * Non-null only between onAttached and onDetached; refreshQuickOptions uses it as its attached
     * check.
     */
    private ItemAdapter quickOptionAdapter;

    @Keep
    public MenuToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        uiConfig = stateHandler.getModel(UiConfigMainMenu.class);
        uiStateMenu = stateHandler.getModel(UiStateMenu.class);
        historyState = stateHandler.getModel(HistoryState.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_main_menu;
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        HorizontalListView toolList = view.findViewById(R.id.toolList);
        ItemAdapter toolAdapter = new ItemAdapter();
        toolAdapter.setData(uiConfig.getToolList());
        toolAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectableItem item) {
                // Items other than ToolItem are ignored. Pushing the id puts that tool on top of
                // the stack; onToolStackChanged refreshes once the stack is back at ground.
                if (item instanceof ToolItem) {
                    uiStateMenu.pushTool(((ToolItem) item).getId());
                }
            }
        });
        toolList.setEntityAdapter(toolAdapter);

        HorizontalListView quickOptionList = view.findViewById(R.id.quickOptionList);
        quickOptionAdapter = new ItemAdapter();
        quickOptionAdapter.setData(uiConfig.getQuickOptionsList());
        quickOptionAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectableItem item) {
                if (!(item instanceof OptionItem)) return;
                int optionType = ((OptionItem) item).getOptionType();
                // The click checks canUndo and canRedo again rather than relying on the toggle's
                // enabled flag, so a tap on an option whose state is out of date calls nothing.
                if (optionType == OPTION_UNDO && historyState.canUndo(MAIN_HISTORY_LEVEL)) {
                    historyState.undo(MAIN_HISTORY_LEVEL);
                } else if (optionType == OPTION_REDO && historyState.canRedo(MAIN_HISTORY_LEVEL)) {
                    historyState.redo(MAIN_HISTORY_LEVEL);
                }
            }
        });
        quickOptionList.setEntityAdapter(quickOptionAdapter);
        // Sets the initial enabled states. Events that arrived before attach found
        // quickOptionAdapter null and returned without effect.
        refreshQuickOptions();
    }

    /** Enables undo and redo as the main history allows (history, video and mute events). */
    protected void refreshQuickOptions() {
        if (quickOptionAdapter == null) return;
        // Changes the config's own OptionItem objects, the same list given to the adapter on
        // attach, then invalidates each one so it is redrawn. A ToggleOption of another type is
        // still invalidated but keeps its state; a non-toggle option is skipped.
        for (OptionItem option : uiConfig.getQuickOptionsList()) {
            if (!(option instanceof ToggleOption)) continue;
            if (option.getOptionType() == OPTION_UNDO) {
                ((ToggleOption) option).setEnabled(historyState.canUndo(MAIN_HISTORY_LEVEL));
            } else if (option.getOptionType() == OPTION_REDO) {
                ((ToggleOption) option).setEnabled(historyState.canRedo(MAIN_HISTORY_LEVEL));
            }
            quickOptionAdapter.invalidateItem(option);
        }
    }

    /** Back on the ground after a tool closed, the quick options show the history as it is now. */
    protected void onToolStackChanged(UiStateMenu menu) {
        // Tool-stack changes while a tool is still open are ignored. Only a stack that UiStateMenu
        // reports as at ground triggers a refresh.
        if (menu.isAtGround()) {
            refreshQuickOptions();
        }
    }

    @Override
    protected void onDetached() {
        // After this, refreshQuickOptions returns at once until the next onAttached.
        quickOptionAdapter = null;
    }

    @Override
    protected Animator createShowAnimator(View view) {
        // Fades in while sliding up into place. For example, a view 120 px high starts at
        // translationY 120 and ends at 0.
        AnimatorSet result = new AnimatorSet();
        result.playTogether(
            ObjectAnimator.ofFloat(view, "alpha", 0, 1),
            ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0)
        );
        result.addListener(new VisibilityAnimatorListener(view));
        result.setDuration(ANIMATION_DURATION);
        return result;
    }

    @Override
    protected Animator createExitAnimator(View view) {
        // Mirror of the show animator: fades out while sliding down by the view's height.
        AnimatorSet result = new AnimatorSet();
        result.playTogether(
            ObjectAnimator.ofFloat(view, "alpha", 1, 0),
            ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight())
        );
        result.addListener(new VisibilityAnimatorListener(view));
        result.setDuration(ANIMATION_DURATION);
        return result;
    }
}
