/*
 * Brush tool panel: it turns taps on a main option list and a quick option row into brush actions,
 * and drives one SeekSlider that edits either brush size or brush hardness, depending on the
 * current MODE. Tapping size or hardness sets the mode, and updateSlider() animates the slider and
 * the quick row into view with fitting bounds. Slider moves write to BrushSettings and show a
 * preview circle, whose popup is faded out by a delayed broadcast from previewPopupTimer reaching
 * onBroadcast(). BrushSettings is marked active between attach and detach, and undo, redo, clear
 * and bring-to-front go through the base panel's local history.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.state.BrushSettings;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigBrush;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.ToggleOption;
import ly.img.android.lannovo.ui.widgets.BrushToolPreviewView;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.SeekSlider;
import ly.img.android.lannovo.utils.DataSourceArrayList;

/**
 * The panel is the click listener of both adapters, the slider's listener and the listener of its
 * own preview timer, so every user input reaches it through these callbacks.
 */
public class BrushToolPanel extends AbstractToolPanel implements ly.img.android.lannovo.ui.adapter.ItemAdapter.OnItemClickListener, SeekSlider.SeekSliderListener, ly.img.android.lannovo.utils.Broadcaster.Listener {


    private HorizontalListView optionListView;
    private ArrayList<ly.img.android.lannovo.ui.panels.item.Option> options;
    private ly.img.android.lannovo.ui.adapter.ItemAdapter optionAdapter;
    /**
     * Selects which brush value the slider edits; NONE hides the slider, and slider callbacks then
     * change nothing.
     */
    private MODE mode = MODE.NONE;
    private SeekSlider seekSlider;
    private BrushToolPreviewView brushPreview;
    View brushPreviewPopup;
    private RecyclerView quickOptionListView;
    private ly.img.android.lannovo.ui.adapter.ItemAdapter quickOptionAdapter;
    private ArrayList<ly.img.android.lannovo.ui.panels.item.OptionItem> quickOptions;
    private UiConfigBrush uiConfig;
    private EditorShowState showState;
    /**
     * Created on each attach with BRUSH_PREVIEW_POPUP as its payload, with this panel registered
     * as its listener.
     */
    private ly.img.android.lannovo.utils.Broadcaster<TIMER> previewPopupTimer;
    private LayerListSettings layerListSettings;
    private BrushSettings brushSettings;

    @Keep
    public BrushToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        uiConfig = stateHandler.getModel(UiConfigBrush.class);
        showState = stateHandler.getModel(EditorShowState.class);
        layerListSettings = getStateHandler().getModel(LayerListSettings.class);
        brushSettings = stateHandler.getModel(BrushSettings.class);
        if (!brushSettings.hasBrushColor()) {
            brushSettings.setBrushColor(uiConfig.resolveDefaultBrushColor());
        }
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);

        // Paired with setActive(false) in onBeforeDetach().
        brushSettings.setActive(true);

        seekSlider = view.findViewById(R.id.seekBar);
        optionListView = view.findViewById(R.id.optionList);
        brushPreviewPopup = view.findViewById(R.id.brushPreviewPopup);
        quickOptionListView = view.findViewById(R.id.quickOptionList);
        brushPreview = view.findViewById(R.id.brushToolPreview);
        previewPopupTimer = new ly.img.android.lannovo.utils.Broadcaster<>(TIMER.BRUSH_PREVIEW_POPUP);
        previewPopupTimer.addListener(this);


        if (brushPreviewPopup != null) {
            // The popup starts hidden, because showBrushPreview() runs its fade-in only when the
            // popup is GONE.
            brushPreviewPopup.setVisibility(View.GONE);
        }

        if (seekSlider != null) {
            // The 0 to 100 range and value are placeholders: updateSlider() replaces them with
            // size or hardness bounds before showing the slider, and alpha 0 keeps it invisible
            // until then.
            seekSlider.setAlpha(0f);
            seekSlider.setMinValue(0);
            seekSlider.setMaxValue(100);
            seekSlider.setValue(100);
            seekSlider.setListener(this);
            // Posted so that it runs after layout, when getHeight() returns the measured height.
            // Both the slider and the quick option row are pushed down by the slider's height, and
            // updateSlider() later animates that offset back to 0.
            seekSlider.post(() -> {
                int offsetY = seekSlider.getHeight();
                seekSlider.setTranslationY(offsetY);
                quickOptionListView.setTranslationY(offsetY);
            });
        }

        // Reassigns quickOptionListView from the same view id. The posted translation above reads quickOptionListView when it runs,
        // after this method returns.
        quickOptionListView = (HorizontalListView) view.findViewById(R.id.quickOptionList);
        if (quickOptionListView != null) {
            quickOptionAdapter = new ly.img.android.lannovo.ui.adapter.ItemAdapter();
            quickOptions = uiConfig.getQuickOptionList();
            // The cast requires the config's list to be a DataSourceArrayList. The same list
            // object is kept in quickOptions, so the update methods can change its items and
            // invalidate them in this adapter.
            quickOptionAdapter.setData((DataSourceArrayList) quickOptions);
            quickOptionAdapter.setOnItemClickListener(this);
            quickOptionListView.setAdapter(quickOptionAdapter);
        }


        if (optionListView != null) {
            options = uiConfig.getOptionList();
            optionAdapter = new ly.img.android.lannovo.ui.adapter.ItemAdapter();
            optionAdapter.setData((DataSourceArrayList) options);
            optionAdapter.setOnItemClickListener(this);
            optionListView.setEntityAdapter(optionAdapter);
        }

        // Runs after optionAdapter and options are set up, because updateColorOption() walks options and updates optionAdapter; with no optionList, options
        // is null and the loop would throw.
        updateColorOption();
    }

    @Override
    protected int onBeforeDetach(View view, boolean animated) {
        // Deactivates the brush before the base class does its detach handling, and passes on the
        // base class's result.
        brushSettings.setActive(false);
        return super.onBeforeDetach(view, animated);
    }

    @Override
    protected void onDetached() {

    }

    @Override
    public void onItemClick(ly.img.android.lannovo.ui.adapter.SelectableItem selectableItem) {
        ly.img.android.lannovo.ui.panels.item.OptionItem option = (ly.img.android.lannovo.ui.panels.item.OptionItem) selectableItem;
        // Ids 1 and 5 toggle their slider mode, so a second tap closes it. Undo, redo, clear and
        // delete leave the mode as it is, and updateSlider() then re-shows or hides the slider.
        switch (option.getOptionType()) {
            case 1:
                if (mode == MODE.SIZE) {
                    leaveMode();
                    return;
                } else {
                    mode = MODE.SIZE;
                }
                break;
            case 5:
                if (mode == MODE.HARDNESS) {
                    leaveMode();
                    return;
                } else {
                    mode = MODE.HARDNESS;
                }
                break;
            case 4:
                // Opens the color panel on top of this one; setting mode to NONE makes the
                // updateSlider() call below hide the slider.
                getStateHandler().getModel(UiStateMenu.class).pushTool("brivatix_tool_brush_color");
                mode = MODE.NONE;
                break;
            case 3:
                undoLocalState();
                break;
            case 2:
                redoLocalState();
                break;
            case 7:
                // Clears the painting and then records the cleared state as a history step.
                brushSettings.getPainting().clear2();
                saveLocalState();
                break;
            case 6:
                leaveMode();
                // Closes the slider before bringing the brush layer to the front of the layer
                // list, then saves history.
                layerListSettings.bringToFront(brushSettings);
                saveLocalState();
                break;
        }
        updateSlider();
    }

    /**
     * Single-value payload for previewPopupTimer; onBroadcast() casts the broadcast object back to
     * this type.
     */
    enum TIMER {
        BRUSH_PREVIEW_POPUP

    }


    /**
     * Clears the adapter selection and drops back to NONE, which hides the slider in updateSlider().
     */
    protected void leaveMode() {
        optionAdapter.setSelection(null);
        mode = MODE.NONE;
        updateSlider();
    }

    /**
     * Enables the redo toggle (id 2) and the undo toggle (id 3) from the history state; these are
     * the same ids that onItemClick() maps to redoLocalState() and undoLocalState(). Every
     * ToggleOption in the quick row is invalidated, not only those two. The method does nothing
     * while quickOptions is null, which is the case until onAttached() finds a quick option list.
     */
    protected void updateUndoRedo(HistoryState state) {
        if (quickOptions != null) {
            for (ly.img.android.lannovo.ui.panels.item.OptionItem option : quickOptions) {
                if (option instanceof ToggleOption) {
                    ToggleOption toggleOption = (ToggleOption) option;
                    if (toggleOption.getOptionType() == 2 || toggleOption.getOptionType() == 3) {
                        toggleOption.setEnabled(
                                (toggleOption.getOptionType() == 2 && state.canRedo(0x01))
                                        || (toggleOption.getOptionType() == 3 && state.canUndo(0x01))
                        );
                    }
                    quickOptionAdapter.invalidateItem(toggleOption);
                }
            }
        }
    }

    /**
     * The bring-to-front toggle (id 6) is enabled unless the selected layer is already at the top.
     */
    protected void updateBringToFront() {
        if (quickOptions != null) {
            for (ly.img.android.lannovo.ui.panels.item.OptionItem option : quickOptions) {
                if (option instanceof ToggleOption) {
                    ToggleOption toggleOption = (ToggleOption) option;
                    if (toggleOption.getOptionType() == 6) {
                        toggleOption.setEnabled(!layerListSettings.isTopLayer(layerListSettings.getSelectedLayer()));
                    }
                    quickOptionAdapter.invalidateItem(toggleOption);
                }
            }
        }
    }

    /**
     * The preview size is the relative brush size times the shorter image side, scaled by the
     * image's scale on screen into screen pixels, which the preview draws in. For example, a 1000
     * by 800 rect with scale 1 and brush size 0.05 gives 40.
     */
    protected void showBrushPreview() {
        final Rect imageRect = showState.getImageRect();
        final float size = Math.min(imageRect.width(), imageRect.height());
        final float size2 = size * showState.getTransformScale();
        final double sizePx = size2;
        final float sizeOut = (float) (brushSettings.getBrushSize() * sizePx);
        float hardnessOut = brushSettings.getBrushHardness();

        brushPreview.setSize(sizeOut);
        brushPreview.setHardness(hardnessOut);
        brushPreview.invalidate();

        // Repeated slider moves only resize the preview; the fade-in starts once, while the popup
        // is still hidden.
        if (brushPreviewPopup.getVisibility() == View.GONE) {
            brushPreviewPopup.setVisibility(View.VISIBLE);
            brushPreviewPopup.setAlpha(0);
            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(
                    ObjectAnimator.ofFloat(brushPreviewPopup, "alpha",0,1)
            );
            animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(brushPreviewPopup));
            animation.setDuration(300);
            animation.start();
        }
        // Asks the timer to broadcast after 1000 ms, which reaches onBroadcast() and fades the
        // popup out.
        previewPopupTimer.broadcastDelayed(1000);
    }

    protected void updateColorOption() {
        // Only an option with id 4 that is also a ColorOption gets the swatch. It shows the brush
        // color, or the default color when none is set, and is then invalidated so the list
        // redraws it.
        for (ly.img.android.lannovo.ui.panels.item.Option option : options) {
            if (option.getOptionType() == 4 && option instanceof ly.img.android.lannovo.ui.panels.item.ColorOption) {
                int color = brushSettings.getBrushColorOrDefault();
                ((ly.img.android.lannovo.ui.panels.item.ColorOption) option).setColor(color);
                optionAdapter.invalidateItem(option);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekSlider seekSlider, float v) {
        // In NONE mode neither setter runs and no preview is shown.
        switch (mode) {
            case SIZE:
                brushSettings.setBrushSize(v);
                showBrushPreview();
                break;
            case HARDNESS:
                brushSettings.setBrushHardness(v);
                showBrushPreview();
                break;
        }
    }

    @Override
    public void onProgressCommitted(SeekSlider seekSlider, float v) {

    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        // Names BrushSettings as the only settings class handed to the base panel's history
        // handling.
        return new Class[] {
                BrushSettings.class
        };
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_brush;
    }


    protected void updateSlider() {
        float minBounds = 0;
        float maxBounds = 1f;
        float newValue = 0;
        boolean visible = false;
        switch (mode) {
            case HARDNESS:
                visible = true;
                // Hardness never goes below 0.01, even if the config allows a lower value.
                minBounds = Math.max(uiConfig.getMinimumHardness(), 0.01f);
                maxBounds = uiConfig.getMaximumHardness();
                newValue = brushSettings.getBrushHardness();
                break;
            case SIZE:
                visible = true;
                // The minimum size is at least one pixel of the image.
                final Rect imageRect = getStateHandler().getModel(EditorShowState.class).getImageRect();
                // For example, a 1000 by 800 image gives a one-pixel floor of 1/800 = 0.00125, so
                // a configured minimum of 0.001 is raised to 0.00125, while a configured minimum
                // of 0.01 stays.
                minBounds =  Math.max(uiConfig.getMinimumSize(), 1f / Math.min(imageRect.width(), imageRect.height()));
                maxBounds = uiConfig.getMaximumSize();
                newValue = brushSettings.getBrushSize();
                break;
        }

        AnimatorSet animation = new AnimatorSet();

        if (visible) {
            // The raw progress is read before the bounds change and restored after it, so the knob
            // keeps its place and the value animation below starts from there in the new range.
            float p = seekSlider.getProgress();

            seekSlider.setMinValue(minBounds);
            seekSlider.setMaxValue(maxBounds);

            // And make sure that the progress does stay the same.
            seekSlider.setProgressRaw(p);


            // The quick row's animation starts from the slider's translation, since onAttached()
            // and resetSlider() give both views the same offset; the two views therefore move as
            // one.
            animation.playTogether(
                    ObjectAnimator.ofFloat(seekSlider, "value", seekSlider.getValue(), newValue),
                    ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), 1),
                    ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider.getTranslationY(), 0),
                    ObjectAnimator.ofFloat(quickOptionListView, "translationY", seekSlider.getTranslationY(), 0)
            );
            int[] loc = new int[2];
            seekSlider.getLocationOnScreen(loc);
            // Subtracting the current translation gives the slider's top on screen where it will
            // rest once the animation ends. The hide branch passes -1 instead.
            updateStageOverlapping((int) (loc[1] - seekSlider.getTranslationY()));

        } else {
            animation.playTogether(
                    ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), 0),
                    ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider.getTranslationY(), seekSlider.getHeight()),
                    ObjectAnimator.ofFloat(quickOptionListView, "translationY", seekSlider.getTranslationY(), seekSlider.getHeight())
            );
            updateStageOverlapping(-1);
        }

        // The same VisibilityAnimatorListener type is attached to the slider for both the show and
        // the hide animations.
        animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(seekSlider));
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300);
        animation.start();
    }

    private enum MODE {
        NONE,
        SIZE,
        HARDNESS
    }

    @Override
    protected Animator createExitAnimator(View view) {
        // Fades the whole panel out over 300 ms while sliding it down by the option list's height;
        // createShowAnimator() runs the same motion in reverse.
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(view, "translationY", 0, optionListView.getHeight())
        );
        animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view));
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animator createShowAnimator(View view) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationY", optionListView.getHeight(), 0)
        );
        animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(view));
        animation.setDuration(300);
        return animation;
    }


    @Override
    public void onBroadcast(Object someEnum) {
        TIMER timer = (TIMER) someEnum;
        // When the popup is already hidden, the broadcast does nothing. Otherwise
        // BrushPanelHideListener is attached to this fade, next to the visibility listener.
        if (brushPreviewPopup.getVisibility() == View.VISIBLE) {
            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(
                    ObjectAnimator.ofFloat(brushPreviewPopup, "alpha", brushPreviewPopup.getAlpha(), 0)
            );
            animation.addListener(new ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener(brushPreviewPopup));
            animation.addListener(new BrushPanelHideListener(this));
            animation.setDuration(300);
            animation.start();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Puts the slider and the quick row back into their hidden start state without animation:
     * transparent and pushed down by the slider's height, as in onAttached().
     */
    public static void resetSlider(BrushToolPanel toolPanel) {
        toolPanel.seekSlider.setAlpha(0);
        toolPanel.seekSlider.setTranslationY(toolPanel.seekSlider.getHeight());
        toolPanel.quickOptionListView.setTranslationY(toolPanel.seekSlider.getHeight());
    }
}
