/*
 * Base class for editor tool panels. attach builds a bottom-aligned ToolView, which inflates its
 * layout asynchronously; callAttached then runs onAttached, records the initial history and posts
 * the show animation, which also registers the panel with the StateHandler. detach unregisters the
 * panel, saves or reverts history depending on cancel, plays the exit animation and removes the
 * view once that animation's duration has elapsed. History is stored in HistoryState at a level
 * taken from getHistoryLevel, where negative sentinels resolve relative to another tool's level.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import ly.img.android.Feature;
import ly.img.android.lannovo.backend.model.constant.ERROR$LicenceDoNotCoverFeatureException;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.activity.ActivityConstants;
import ly.img.android.lannovo.ui.activity.EditorHost;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;

public abstract class AbstractToolPanel {

    /**
     * Used by subclasses as the animator duration passed to setDuration, which is in milliseconds.
     */
    final protected static int ANIMATION_DURATION = 300;
    /**
     * Sentinel returned by getHistoryLevel, meaning one level above the level computed by the tool
     * entry's panel.
     */
    protected static final int HIGHER_THEN_CHILD_HISTORY = -2;
    /**
     * Sentinel meaning the panel shares that level; a panel whose toolHistoryLevel equals it skips
     * clearing, saving and rewinding history of its own.
     */
    protected static final int USE_PARENT_HISTORY = -1;
    private final StateHandler stateHandler;
    private EditorShowState showState;

    protected ViewGroup parentView;
    protected ToolView toolView;
    protected float uiDensity;
    /**
     * This is evaluated during field initialisation, before any subclass constructor body or field
     * initialiser runs, so an override of getHistoryLevel must not read subclass fields.
     */
    protected int toolHistoryLevel = getHistoryLevel();
    protected final Class<? extends Settings>[] historySettings;

    @Keep
    public AbstractToolPanel(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
        this.showState = stateHandler.getModel(EditorShowState.class);
        // getHistorySettings is also called before subclass fields exist; a null result becomes an
        // empty array, so the final field is never null.
        Class<? extends Settings>[] historySettings = getHistorySettings();
        if (historySettings != null) {
            this.historySettings = historySettings;
        } else {
            //noinspection unchecked
            this.historySettings = new Class[0];
        }
    }

    /**
     * Set by attach and cleared by detach; cleanupDetach reads it to abort when the panel was
     * attached again in the meantime.
     */
    private boolean isActivated = false;
    /**
     * True from the end of the callAttached setup until onBeforeDetach, and controls whether the
     * exit animator is built.
     */
    private boolean isInitiated = false;

    /**
     * Resolves sentinels recursively from getHistoryLevel rather than from toolHistoryLevel.
     * Example: with HIGHER_THEN_CHILD_HISTORY and an entry panel at fixed level 1 the result is 2;
     * with no entry the base is 0, giving 1.
     */
    private int calculatedHistoryLevel() {
        switch (getHistoryLevel()) {
            case HIGHER_THEN_CHILD_HISTORY:
                return parentHistoryLevel() + 1;
            case USE_PARENT_HISTORY:
                return parentHistoryLevel();
        }

        return getHistoryLevel();
    }

    /**
     * Uses the level computed by the toolPanel of the entry that UiStateMenu.findToolEntry returns
     * for this panel, or 0 when it returns null.
     */
    private int parentHistoryLevel() {
        UiStateMenu stateMenu = stateHandler.getModel(UiStateMenu.class);
        UiStateMenu.ToolEntry toolEntry = stateMenu.findToolEntry(this);
        int parentLevel = 0;
        if (toolEntry != null) {
            parentLevel = toolEntry.toolPanel.calculatedHistoryLevel();
        }
        return parentLevel;
    }

    public final boolean allowedByLicense() {
        return stateHandler.hasFeature(feature());
    }

    public final View attach(ViewGroup parentView) {
        // Fails before any history or view work is done.
        if (!allowedByLicense()) {
            Feature feature = feature();
            throw new ERROR$LicenceDoNotCoverFeatureException("Sorry but your licence do not cover the feature: \"" + feature.name() + "\"");
        }

        // Clears this panel's level so that each attach starts with empty local history.
        setupHistory();

        uiDensity = parentView.getResources().getDisplayMetrics().density;
        isActivated = true;
        this.parentView = parentView;

        // The ToolView is reused across attaches; only the first one creates it, filling the width
        // and pinned to the bottom of the RelativeLayout parent.
        ToolView toolView = this.toolView;
        if (toolView == null) {
            toolView = new ToolView(this, parentView.getContext(), getLayoutResource());
            this.toolView = toolView;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            toolView.setLayoutParams(params);
        }

        // A View can have only one parent, so without this removal addView would throw for a view
        // still held by an earlier parent.
        if (toolView.getParent() instanceof ViewGroup) {
            ((ViewGroup) toolView.getParent()).removeView(toolView);
        }
        parentView.addView(toolView);
        // Stays invisible until callAttached sets it to GONE and the show animation sets it to
        // VISIBLE.
        toolView.setVisibility(View.INVISIBLE);

        return toolView;
    }

    /**
     * Called by ToolView after inflation. The outer post moves setup to a later pass of the UI
     * loop, and the nested post starts the show animation one pass after onAttached and refresh,
     * once they have had a chance to change the layout.
     */
    protected final void callAttached(final Context context, final View view) {
        view.post(new Runnable() {
            public void run() {
                view.setVisibility(View.GONE);
                onAttached(context, view);
                // The initial history is recorded before isInitiated is set, so refresh and later
                // checks treat the panel as initiated only after that step.
                saveInitialState();
                isInitiated = true;
                refresh();

                view.post(new Runnable() {
                    public void run() {
                        startShowAnimation(view);
                    }
                });
            }
        });
    }

    protected void preAttach(Context context, View view) {

    }

    protected void onAttached(Context context, View view) {

    }

    private void cleanupDetach() {
        // The view removal is skipped if attach ran again before this delayed cleanup, so a
        // re-attached panel keeps its view.
        if (isActivated) return;
        if (parentView != null) {
            parentView.removeView(toolView);
        }
        parentView = null;
        toolView = null;
    }

    /**
     * Acts only when the panel is attached. onBeforeDetach is evaluated before postDelayed
     * schedules the cleanup, so the history save or revert and the exit animation start
     * immediately; the view is removed after the returned delay, for example 300 ms, or 0.
     */
    public final void detach(boolean cancel) {
        if (isAttached()) {
            if (stateHandler != null) {
                stateHandler.unregister(this);
            }

            isActivated = false;

            if (parentView != null) {
                // toolView is non-null here because isAttached checked it.
                final RelativeLayout view = toolView;

                view.postDelayed(new Runnable() {
                    public void run() {
                        cleanupDetach();
                    }
                }, onBeforeDetach(view, cancel));
            }
            onDetach();
        }

    }

    public void redoLocalState() {
        getHistoryState().redo(calculatedHistoryLevel());
    }

    /**
     * The current values of historySettings are written into this level with updateState before
     * the undo step is applied.
     */
    public void undoLocalState() {
        int historyLevel = calculatedHistoryLevel();
        HistoryState historyState = getHistoryState();
        historyState.updateState(historyLevel, historySettings);
        historyState.undo(historyLevel);
    }

    public void onDetach() {

    }

    /**
     * Commits or rolls back depending on canceled, clears the stage overlap with -1, cancels any
     * running animator and, if initiated, starts the exit animator. If the panel is not initiated,
     * or createExitAnimator throws, the returned delay comes from the old cancelled animator, or
     * is 0 when there is none.
     */
    protected int onBeforeDetach(View panelView, boolean canceled) {
        if (!canceled) saveEndState();
        else revertChanges();

        updateStageOverlapping(-1);

        Animator animator = currentAnimator;

        if (currentAnimator != null) currentAnimator.cancel();

        if (isInitiated) {
            try {
                animator = createExitAnimator(panelView);
                animator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        currentAnimator = animator;

        // Reset so that a later detach without a new callAttached skips the exit animation.
        isInitiated = false;
        return animator != null ? (int) animator.getDuration() : 0;
    }

    public void onDetachPrevented( Boolean allowed) {

    }

    public void refresh() {

    }

    public void revertChanges() {
        revertToInitialState();
    }

    public boolean isAcceptable() {
        return true;
    }

    public boolean isCancelable() {
        return true;
    }

    /**
     * Returns this panel's level to its recorded start. This is skipped for USE_PARENT_HISTORY, so
     * edits stay in the other tool's history.
     */
    protected void revertToInitialState() {
        if (historySettings == null) return;
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            int historyLevel = calculatedHistoryLevel();
            getHistoryState().rewind(historyLevel);
        }
    }

    /**
     * Hands the final state one level down, for example from level 2 into 1; a computed level
     * below 1 has nothing beneath it and saves nothing.
     */
    protected void saveEndState(){
        if (historySettings == null) return;
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            int historyLevel = calculatedHistoryLevel();
            if (historyLevel >= 1) {
                getHistoryState().saveState(historyLevel - 1, historySettings);
            }
        }
    }

    public void saveLocalState() {
        getHistoryState().saveState(calculatedHistoryLevel(), historySettings);
    }

    /**
     * On attach, adds the states missing from historySettings at the level below this panel's own,
     * which is skipped when that level would be below 0.
     */
    protected void saveInitialState() {
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            int historyLevel = calculatedHistoryLevel();
            if (historyLevel >= 1) {
                getHistoryState().addMissingStates(historyLevel - 1, historySettings);
            }
        }
    }

    protected final void setupHistory() {
        if (toolHistoryLevel != USE_PARENT_HISTORY) {
            int historyLevel = calculatedHistoryLevel();
            getHistoryState().clearHistory(historyLevel);
        }
    }

    /**
     * Attached means the view exists and detach has not run; isInitiated additionally requires the
     * callAttached setup to have finished.
     */
    public boolean isAttached() {
        return toolView != null && isActivated;
    }

    @Deprecated
    public boolean isInited() {
        return isInitiated();
    }

    public boolean isInitiated() {
        return toolView != null && isInitiated;
    }

    public boolean isReady() {
        return isAttached() && isInitiated();
    }

    public boolean canDetach() {
        return true;
    }

    /**
     * Identity is the concrete class alone, so any two instances of one panel class are equal and
     * hash alike.
     */
    @Override
    public boolean equals( Object obj) {
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    protected abstract int getLayoutResource();

    public Feature feature() {
        return null;
    }

    /**
     * The default tracks no settings. This is called from the constructor, so overrides run before
     * subclass fields are assigned.
     */
    protected Class[] getHistorySettings() {
        return new Class[0];
    }

    protected int getHistoryLevel() {
        return HIGHER_THEN_CHILD_HISTORY;
    }

    /**
     * Throws if toolView has been cleared or its context is not an ActivityConstants.
     */
    public ActivityConstants getActivity() {
        return (ActivityConstants) toolView.getContext();
    }

    public StateHandler getStateHandler() {
        return stateHandler;
    }

    protected HistoryState getHistoryState() {
        return stateHandler.getModel(HistoryState.class);
    }

    public View getPanelView() {
        return toolView;
    }

    public AssetConfig getConfig() {
        return stateHandler.getModel(AssetConfig.class);
    }

    public void updateStageOverlapping(int bottomInset) {
        if (showState != null) {
            showState.setStageOverlap(bottomInset);
        }
    }

    /**
     * Holds the running show or exit animator so that the next animation can cancel it first.
     */
    private Animator currentAnimator;

    /**
     * The panel registers with the StateHandler only here, after the initial history is saved and
     * isInitiated is set, so events delivered through this registration find onAttached already
     * done.
     */
    private void startShowAnimation(View view) {
        if (currentAnimator != null) currentAnimator.cancel();

        Animator animator = createShowAnimator(view);
        view.setVisibility(View.VISIBLE);
        animator.start();

        currentAnimator = animator;

        if (stateHandler != null) {
            stateHandler.register(this);
        }
    }

    protected abstract Animator createShowAnimator(View panelView);

    protected abstract Animator createExitAnimator(View panelView);

    /**
     * Container that inflates the panel layout asynchronously into itself, then hands the inflated
     * view to preAttach, adds it and calls callAttached.
     */
    @SuppressLint("ViewConstructor")
    public static class ToolView extends RelativeLayout implements AsyncLayoutInflater.OnInflateFinishedListener {
        private final AbstractToolPanel panel;

        public ToolView(AbstractToolPanel toolPanel, Context context, final int toolLayout) {
            super(context);
            panel = toolPanel;

            Context parentContext = getContext();
            // The inflater is built from getPanel(0) of the EditorHost context, and any other kind
            // of context is rejected.
            if (parentContext instanceof EditorHost) {
                ActivityConstants.PanelView layout = ((EditorHost) parentContext).getPanel(0);
                new AsyncLayoutInflater(layout).inflate(toolLayout, this, this);
            } else {
                throw new IllegalArgumentException("Context needs to be an BrivaTixContext");
            }
        }

        @Override
        public void onInflateFinished(View view, int i , ViewGroup viewGroup) {
            panel.preAttach(getContext(), view);
            viewGroup.addView(view);
            panel.callAttached(getContext(), this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();

            // Clearing both references makes isAttached and isInitiated false, so a later attach
            // builds a fresh ToolView.
            panel.onDetached();
            panel.toolView = null;
            panel.parentView = null;
        }
    }

    /**
     * Hook called from ToolView when the view leaves the window, separate from onDetach, which
     * detach calls.
     */
    protected abstract void onDetached();
}
