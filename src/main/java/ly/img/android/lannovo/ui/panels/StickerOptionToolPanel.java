/*
 * Edits the selected sticker layer through a quick-option row, an option row and one slider.
 * refresh reads the selected layer from LayerListSettings into currentSticker, filters
 * uiConfigSticker's option list by the sticker's OPTION_MODE, then syncs the colour values and the
 * slider. seekBarMode chooses which of four sticker values the slider reads and writes: moves
 * write the value directly, and a commit calls saveLocalState. Quick options change currentSticker
 * and save, or step the panel's history through undoLocalState and redoLocalState. The public
 * update methods keep the toggles and the quick-option row in step with history, layer order and
 * the tool stack.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.model.config.ImageStickerAsset;
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.adapter.SelectableItem;
import ly.img.android.lannovo.ui.model.constants.StickerOptionsSeekBarMode;
import ly.img.android.lannovo.ui.model.state.UiConfigSticker;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.OptionItem;
import ly.img.android.lannovo.ui.panels.item.SimpleOptionWithValue;
import ly.img.android.lannovo.ui.panels.item.ToggleOption;
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.SeekSlider;
import ly.img.android.lannovo.utils.DataSourceArrayList;

/**
 * Options of the selected sticker layer. Quick options (UiConfigSticker.quickOptionList): 0 add a
 * sticker, 7 delete, 3 flip, 6 bring to front, 9 undo, 8 redo. Options (optionList): 1 ink colour (colorized stickers), 2 tint colour (solid stickers), 10 contrast, 11 brightness,
 * 12 saturation (stickers with adjustment options) and 13 opacity, the last four on one slider;
 * 14 (listed first, as the frame options' "replace") replaces the sticker: the chooser opens above
 * this panel, while "add" opens it in place of this panel.
 */
public class StickerOptionToolPanel extends AbstractToolPanel implements ItemAdapter.OnItemClickListener, SeekSlider.SeekSliderListener {
    private SeekSlider seekSlider;
    private HorizontalListView optionList;
    private HorizontalListView quickOptionList;
    private ItemAdapter optionAdapter;
    private ItemAdapter quickOptionAdapter;
    /**
     * Filtered option list rebuilt by each refresh that runs with an adapter. Null before that,
     * and updateColorOptions returns early while it is null.
     */
    private DataSourceArrayList<OptionItem> options;
    /**
     * NONE hides the slider. The mode survives refresh, so after the selection changes the slider
     * stays open on the same value kind, now for the new sticker.
     */
    private StickerOptionsSeekBarMode seekBarMode = StickerOptionsSeekBarMode.NONE;
    private final UiConfigSticker uiConfigSticker;
    private final LayerListSettings layerListSettings;
    /**
     * Null whenever the selected layer is not an ImageStickerLayerSettings. Every edit path checks
     * it before writing.
     */
    private ImageStickerLayerSettings currentSticker;

    @Keep
    public StickerOptionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        this.uiConfigSticker = stateHandler.getModel(UiConfigSticker.class);
        this.layerListSettings = stateHandler.getModel(LayerListSettings.class);
    }

    @Override
    protected Animator createExitAnimator(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Fades out and slides down by the view's height over 300 ms. The show animator reverses
        // this.
        animatorSet.playTogether(ObjectAnimator.ofFloat(targetView, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(targetView, "translationY", 0.0f, targetView.getHeight()));
        animatorSet.addListener(new VisibilityAnimatorListener(targetView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected Animator createShowAnimator(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(targetView, "alpha", 0.0f, 1.0f), ObjectAnimator.ofFloat(targetView, "translationY", targetView.getHeight(), 0.0f));
        animatorSet.addListener(new VisibilityAnimatorListener(targetView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        // Only LayerListSettings is listed as this panel's history settings, so sticker edits are
        // saved through that model.
        return new Class[]{LayerListSettings.class};
    }

    @Override
    protected void onAttached(final Context context, final View view) {
        super.onAttached(context, view);
        this.seekSlider = (SeekSlider) view.findViewById(R.id.seekBar);
        this.optionList = (HorizontalListView) view.findViewById(R.id.optionList);
        this.quickOptionList = (HorizontalListView) view.findViewById(R.id.quickOptionList);
        this.seekSlider.setListener(this);
        // The slider starts hidden; updateValueOptions shows it once a mode is chosen and a
        // sticker is selected.
        this.seekSlider.setVisibility(View.INVISIBLE);

        this.optionAdapter = new ItemAdapter();
        this.optionAdapter.setOnItemClickListener(this);
        this.optionList.setEntityAdapter(this.optionAdapter);
        this.quickOptionAdapter = new ItemAdapter();
        // The quick options are set once here. The option row gets its data from refresh, because
        // it depends on the selected sticker.
        this.quickOptionAdapter.setData(this.uiConfigSticker.getQuickOptionList());
        this.quickOptionAdapter.setOnItemClickListener(this);
        this.quickOptionList.setEntityAdapter(this.quickOptionAdapter);
        // Must come after the adapters exist, since refresh stops before rebuilding options while
        // optionAdapter is null.
        refresh();
    }

    @Override
    protected void onDetached() {
    }

    /** Takes the selected sticker layer and shows the options its sticker's option mode allows. */
    @Override
    public void refresh() {
        // currentSticker is updated before the adapter check, so the field follows the selection
        // even before attach.
        super.refresh();
        AbsLayerSettings selected = this.layerListSettings.getSelectedLayer();
        this.currentSticker = selected instanceof ImageStickerLayerSettings ? (ImageStickerLayerSettings) selected : null;
        if (this.optionAdapter == null) return;
        // With no sticker the mode is null, which drops types 1, 2 and 10 to 12 and leaves types
        // such as 13 and 14.
        ImageStickerAsset.OPTION_MODE mode = this.currentSticker != null ? this.currentSticker.getSticker().getOptionMode() : null;
        this.options = new DataSourceArrayList<>();
        for (OptionItem item : this.uiConfigSticker.getOptionList()) {
            int type = item.getOptionType();
            // Example: a SOLID_STICKER keeps 2 (tint) and 13, but drops 1 and 10 to 12. An
            // ADJUSTMENT_OPTIONS sticker keeps 10 to 13 and drops both colours. Types outside
            // these rules always pass.
            if ((type == 1 && mode != ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER)
                    || (type == 2 && mode != ImageStickerAsset.OPTION_MODE.SOLID_STICKER)
                    || (type >= 10 && type <= 12 && mode != ImageStickerAsset.OPTION_MODE.ADJUSTMENT_OPTIONS)) {
                continue;
            }
            this.options.add(item);
        }
        this.optionAdapter.setData(this.options);
        updateColorOptions();
        updateValueOptions();
    }

    /** The colour options show the sticker's current ink and tint colour. */
    public void updateColorOptions() {
        if (this.options == null || this.currentSticker == null) return;
        for (OptionItem item : this.options) {
            // Only SimpleOptionWithValue items of type 1 or 2 are touched: type 1 takes the ink
            // colour, type 2 the tint colour.
            if (item instanceof SimpleOptionWithValue && (item.getOptionType() == 1 || item.getOptionType() == 2)) {
                ((SimpleOptionWithValue) item).setValue(item.getOptionType() == 1 ? this.currentSticker.getInkColor() : this.currentSticker.getTintColor());
                this.optionAdapter.invalidateItem(item);
            }
        }
    }

    /** Puts the slider on the sticker's current value for the open mode. */
    public void updateValueOptions() {
        if (this.seekSlider == null) return;
        // The slider needs both an open mode and a sticker. The range comes from the mode's min
        // and max and is set before the value.
        boolean shown = this.seekBarMode != StickerOptionsSeekBarMode.NONE && this.currentSticker != null;
        if (shown) {
            this.seekSlider.setRange(this.seekBarMode.min, this.seekBarMode.max);
            this.seekSlider.setValue(getSeekBarValue());
        }
        this.seekSlider.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    private float getSeekBarValue() {
        // The 0f default covers NONE. updateValueOptions calls this only when the mode is not NONE
        // and a sticker is present.
        switch (this.seekBarMode) {
            case CONTRAST: return this.currentSticker.getContrast();
            case BRIGHTNESS: return this.currentSticker.getBrightness();
            case SATURATION: return this.currentSticker.getSaturation();
            case OPACITY: return this.currentSticker.getOpacity();
            default: return 0f;
        }
    }

    /** Undo (9) and redo (8) are enabled while the panel's history can go that way. */
    public void updateUndoRedoOptions(HistoryState historyState) {
        for (OptionItem item : this.uiConfigSticker.getQuickOptionList()) {
            if (item instanceof ToggleOption && (item.getOptionType() == 8 || item.getOptionType() == 9)) {
                ((ToggleOption) item).setEnabled(item.getOptionType() == 8 ? historyState.canRedo(this.toolHistoryLevel) : historyState.canUndo(this.toolHistoryLevel));
                // Items are updated even before attach. They are the same objects handed to the
                // quick-option adapter in onAttached, so they show correctly once it is set.
                if (this.quickOptionAdapter != null) this.quickOptionAdapter.invalidateItem(item);
            }
        }
    }

    /** "Bring to front" (6) is enabled while the selected layer is not the top layer. */
    public void updateToggleOptions() {
        for (OptionItem item : this.uiConfigSticker.getQuickOptionList()) {
            if (item instanceof ToggleOption && item.getOptionType() == 6) {
                ((ToggleOption) item).setEnabled(!this.layerListSettings.isTopLayer(this.layerListSettings.getSelectedLayer()));
                if (this.quickOptionAdapter != null) this.quickOptionAdapter.invalidateItem(item);
            }
        }
    }

    /** The quick options show only while this panel is the top tool. */
    public void updateQuickOptionVisibility(UiStateMenu uiStateMenu) {
        if (this.quickOptionList != null) {
            // INVISIBLE keeps the row's layout space. When another tool, such as a colour tool, is
            // pushed above this panel, the row hides.
            this.quickOptionList.setVisibility(uiStateMenu.getCurrentToolPanel() == this ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void toggleSeekBarMode(StickerOptionsSeekBarMode mode) {
        // The same option again closes the slider; another option switches it. Example: in
        // CONTRAST, tapping 10 gives NONE, while tapping 13 gives OPACITY.
        this.seekBarMode = this.seekBarMode == mode ? StickerOptionsSeekBarMode.NONE : mode;
        updateValueOptions();
    }

    @Override
    public void onProgressChanged(SeekSlider seekSlider, float value) {
        // Moves write straight to the sticker with no history entry; the single entry is made in
        // onProgressCommitted.
        if (this.currentSticker == null) return;
        switch (this.seekBarMode) {
            case CONTRAST: this.currentSticker.setContrast(value); break;
            case BRIGHTNESS: this.currentSticker.setBrightness(value); break;
            case SATURATION: this.currentSticker.setSaturation(value); break;
            case OPACITY: this.currentSticker.setOpacity(value); break;
            default: break;
        }
    }

    @Override
    public void onProgressCommitted(SeekSlider seekSlider, float value) {
        // One history step per committed slide, not one per move.
        saveLocalState();
    }

    @Override
    public void onItemClick(SelectableItem item) {
        UiStateMenu menu = getStateHandler().getModel(UiStateMenu.class);
        switch (((OptionItem) item).getOptionType()) {
            // setTool replaces this panel with the chooser. Case 14 pushes the chooser instead,
            // and StickerToolPanel.applyStickerAsset uses that stacking to decide between
            // replacing and adding.
            case 0:
                menu.setTool("brivatix_tool_sticker_selection");
                break;
            case 14:
                menu.pushTool("brivatix_tool_sticker_selection");
                break;
            case 7:
                // saveLocalState runs even when no sticker is selected and nothing changed.
                if (this.currentSticker != null) this.layerListSettings.removeLayer(this.currentSticker);
                saveLocalState();
                break;
            case 3:
                if (this.currentSticker != null) this.currentSticker.flipHorizontal();
                saveLocalState();
                break;
            case 6:
                if (this.currentSticker != null) this.layerListSettings.bringToFront(this.currentSticker);
                saveLocalState();
                break;
            case 9: undoLocalState(); break;
            case 8: redoLocalState(); break;
            // Colour editing is done in separate tools pushed above this one; updateColorOptions
            // shows the result.
            case 1: menu.pushTool("brivatix_tool_sticker_ink_color"); break;
            case 2: menu.pushTool("brivatix_tool_sticker_tint_color"); break;
            case 10: toggleSeekBarMode(StickerOptionsSeekBarMode.CONTRAST); break;
            case 11: toggleSeekBarMode(StickerOptionsSeekBarMode.BRIGHTNESS); break;
            case 12: toggleSeekBarMode(StickerOptionsSeekBarMode.SATURATION); break;
            case 13: toggleSeekBarMode(StickerOptionsSeekBarMode.OPACITY); break;
            default: break;
        }
    }

    @Override
    protected int getHistoryLevel() {
        // Level 1, the same level StickerToolPanel returns; MenuToolPanel uses level 0.
        return 1;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_sticker_options;
    }
}
