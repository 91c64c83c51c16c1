/*
 * Panel for colour adjustments, where an integer seekMode chooses which ColorAdjustmentSettings
 * property the SeekSlider edits. Tapping a tool item sets seekMode, and animateSeekSlider maps
 * that property's value onto the slider's -1..1 range and slides it in or out. Slider moves are
 * written back through onProgressChanged, and committed moves save a history step. An optional
 * quick-option list triggers undo and redo, and this panel's history covers only
 * ColorAdjustmentSettings.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.adapter.SelectableItem;
import ly.img.android.lannovo.ui.model.state.UiConfigAdjustment;
import ly.img.android.lannovo.ui.panels.item.OptionItem;
import ly.img.android.lannovo.ui.panels.item.ToggleOption;
import ly.img.android.lannovo.ui.panels.item.ToolItem;
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.SeekSlider;
import ly.img.android.lannovo.utils.DataSourceArrayList;

public class AdjustmentToolPanel extends AbstractToolPanel implements SeekSlider.SeekSliderListener, ItemAdapter.OnItemClickListener {

    private UiConfigAdjustment uiConfig;
    private SeekSlider seekSlider;
    private HorizontalListView optionList;
    private ItemAdapter optionAdapter;
    // 2 means no adjustment is selected
    private int seekMode = 2;
    private ColorAdjustmentSettings colorSettings;
    private RecyclerView quickOptionList;
    private ItemAdapter quickOptionAdapter;
    private ArrayList<OptionItem> quickOptions;

    @Keep
    public AdjustmentToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        // The super constructor has already called getHistorySettings by this point; that override
        // returns only a class literal, so it needs none of these fields.
        colorSettings = stateHandler.getModel(ColorAdjustmentSettings.class);
        uiConfig = stateHandler.getModel(UiConfigAdjustment.class);
    }

    @Override
    public void onProgressChanged(SeekSlider seekSlider, float value) {
        switch (seekMode) {
            case 7:
                colorSettings.setBrightness(value);
                break;
            case 6:
                colorSettings.setSaturation(value);
                break;
            case 3:
                value = value > 0 ? value : (value * 0.5f);
                value = value + 1f;
                colorSettings.setGamma(value);
                break;
            case 5:
                value = value > 0 ? (value * 2f) : value;
                colorSettings.setContrast(value);
                break;
            case 9:
                colorSettings.setHighlight(value);
                break;
            case 11:
                value *= 2;
                colorSettings.setShadow(value);
                break;
            case 8:
                colorSettings.setTemperature(value);
                break;
            case 4:
                colorSettings.setClarity(value);
                break;
            case 15:
                colorSettings.setSharpness(value);
                break;
            case 10:
                colorSettings.setExposure(value);
                break;
            case 12:
                colorSettings.setBlacks(value);
                break;
            case 13:
                colorSettings.setWhites(value);
                break;
        }
    }

    @Override
    public void onProgressCommitted( final SeekSlider seekSlider, float value) {
        saveLocalState();
    }

    @Override
    protected Animator createExitAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(view, "translationY", 0, optionList.getHeight())
        );
        set.addListener(new VisibilityAnimatorListener(view));
        set.setDuration(ANIMATION_DURATION);
        return set;
    }

    @Override
    protected Animator createShowAnimator( View view) {
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationY", optionList.getHeight(), 0)
        );
        set.addListener(new VisibilityAnimatorListener(view));


        set.setDuration(ANIMATION_DURATION);
        return set;
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{ColorAdjustmentSettings.class};
    }

    /**
     * Enables type 1 toggles when level 1 can redo and type 0 toggles when level 1 can undo. Level
     * 1 is used directly here, not this panel's computed level.
     */
    protected void updateToggleOptions(HistoryState history) {
        if (quickOptions == null) return;
        for (OptionItem option : quickOptions) {
            if (option instanceof ToggleOption) {
                ToggleOption toggle = (ToggleOption) option;
                boolean isActive = (toggle.getOptionType() == 1 && history.canRedo(1))
                        || (toggle.getOptionType() == 0 && history.canUndo(1));
                toggle.setEnabled(isActive);
                quickOptionAdapter.invalidateItem(toggle);
            }
        }
    }

    /**
     * Inverse of the rescaling in onProgressChanged, so the slider shows the stored value. For
     * example, gamma 0.8 gives -0.2 and then -0.4, and contrast 1.0 gives 0.5. Modes 2 and 14 hide
     * the slider and save a history step, and any unlisted mode throws.
     */
    protected void animateSeekSlider() {
        float newValue;
        boolean show = true;
        switch (seekMode) {
            case 14:
            case 2:
                newValue = 0;
                show = false;
                saveLocalState();
                break;
            case 7:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getBrightness();
                break;
            case 6:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getSaturation();
                break;
            case 3:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getGamma() - 1.0f;
                newValue = newValue > 0 ? newValue : (newValue * 2);
                break;
            case 5:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getContrast();
                newValue = newValue > 0 ? newValue / 2 : newValue;
                break;
            case 9:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getHighlight();
                break;
            case 11:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getShadow();
                newValue = newValue / 2;
                break;
            case 8:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getTemperature();
                break;
            case 4:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getClarity();
                break;
            case 15:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getSharpness();
                break;
            case 10:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getExposure();
                break;
            case 12:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getBlacks();
                break;
            case 13:
                seekSlider.setPivotValue(0f);
                newValue = colorSettings.getWhites();
                break;
            default:
                throw new RuntimeException("Unsupported SeekMode " + seekMode);
        }
        // The raw progress is read before the range is set to -1..1 and written back afterwards.
        final float progress = seekSlider.getProgress();
        seekSlider.setMinValue(-1);
        seekSlider.setMaxValue(1);
        seekSlider.setProgressRaw(progress);

        AnimatorSet set = new AnimatorSet();

        // Value, fade and slide run together; the quick-option list slides alongside the slider
        // and starts from the slider's translationY.
        set.playTogether(
                ObjectAnimator.ofFloat(seekSlider, "value", seekSlider.getValue(), newValue),
                ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), show ? 1f : 0f),
                ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider.getTranslationY(), show ? 0 : seekSlider.getHeight()),
                ObjectAnimator.ofFloat(quickOptionList, "translationY", seekSlider.getTranslationY(), show ? 0 : seekSlider.getHeight())
        );
        // When shown, the overlap is the slider's on-screen top without its translation, so y 1500
        // with translationY 100 gives 1400; when hidden, -1 clears it.
        if (show) {
            int[] overlap = new int[2];
            seekSlider.getLocationOnScreen(overlap);
            updateStageOverlapping((int) (overlap[1] - seekSlider.getTranslationY()));
        } else {
            updateStageOverlapping(-1);
        }
        set.addListener(new VisibilityAnimatorListener(seekSlider));

        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(ANIMATION_DURATION);
        set.start();
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);

        optionList = view.findViewById(R.id.optionList);
        optionAdapter = new ItemAdapter();
        optionAdapter.setData(uiConfig.getTools());
        optionAdapter.setOnItemClickListener(this);

        optionList.setEntityAdapter(optionAdapter);

        quickOptionList = (HorizontalListView) view.findViewById(R.id.quickOptionList);
        // The quick-option list is optional in the layout; if it is absent, quickOptions is not
        // assigned here and updateToggleOptions returns early when it is null.
        if (quickOptionList != null) {
            quickOptionAdapter = new ItemAdapter();
            quickOptions = uiConfig.getActions();
            // setData takes a DataSourceArrayList, so the actions list is cast to that type.
            quickOptionAdapter.setData((DataSourceArrayList) quickOptions);
            quickOptionAdapter.setOnItemClickListener(new ToolOptionClickListener());
            quickOptionList.setAdapter(quickOptionAdapter);
        }

        seekSlider = view.findViewById(R.id.seekBar);
        seekSlider.setAlpha(0);
        seekSlider.setListener(this);
        // Posted so that the slider's height is measured. The slider starts transparent and pushed
        // down by its own height, the quick-option list is pushed down by the same amount, and
        // animateSeekSlider later brings both back to 0.
        seekSlider.post(new Runnable() {
            @Override
            public void run() {
                seekSlider.setAlpha(0);
                seekSlider.setTranslationY(seekSlider.getHeight());
                if (quickOptionList != null) quickOptionList.setTranslationY(seekSlider.getHeight());
            }
        });
    }

    @Override
    protected void onDetached() {
        if (seekSlider != null) seekSlider.setListener(null);
    }

    @Override
    public void onItemClick( SelectableItem item) {
        ToolItem toolItem = (ToolItem) item;
        boolean deselect;
        // 14 resets all adjustments
        if (toolItem.getOptionType() == 14) {
            colorSettings.resetToDefaults();
            optionAdapter.setSelection(null);
        }
        deselect = seekMode == toolItem.getOptionType();
        seekMode = deselect ? 2 : toolItem.getOptionType();
        if (deselect) optionAdapter.setSelection(null);
        animateSeekSlider();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_adjust;
    }

    /**
     * Quick options: type 1 redoes and type 0 undoes at this panel's computed history level, and
     * other types are ignored.
     */
    protected class ToolOptionClickListener implements ItemAdapter.OnItemClickListener {
        @Override
        public void onItemClick(SelectableItem item) {
            switch (((OptionItem) item).getOptionType()) {
                case 1:
                    redoLocalState();
                    break;
                case 0:
                    undoLocalState();
                    break;
            }
        }
    }
}
