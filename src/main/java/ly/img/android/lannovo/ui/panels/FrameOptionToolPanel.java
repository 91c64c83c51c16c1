/*
 * Edits the currently applied frame through a main option row and a quick option row, whose clicks
 * are dispatched by option type to bring-to-front, redo, undo, width or opacity slider modes, or a
 * push to the frame replacement tool. The seekBarMode field decides both what the shared
 * SeekSlider edits and how animateSeekBar shows it. Slider moves write straight into
 * FrameSettings, and a committed move saves local state. onAttached must run first, because it
 * binds the views and adapters that the other methods use or null-check. FrameSettings is kept
 * active from attach until onBeforeDetach turns it off.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.Iterator;

import ly.img.android.lannovo.backend.model.state.FrameSettings;
import ly.img.android.lannovo.backend.model.state.HistoryState;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.manager.Settings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.adapter.ItemAdapter;
import ly.img.android.lannovo.ui.model.constants.FrameOptionsSeekBarMode;
import ly.img.android.lannovo.ui.model.state.UiConfigFrame;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.ToggleOption;
import ly.img.android.lannovo.ui.panels.item.OptionItem;
import ly.img.android.lannovo.ui.widgets.HorizontalListView;
import ly.img.android.lannovo.ui.widgets.SeekSlider;
import ly.img.android.lannovo.utils.DataSourceArrayList;
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener;

public class FrameOptionToolPanel extends AbstractToolPanel implements ItemAdapter.OnItemClickListener, SeekSlider.SeekSliderListener {
    private SeekSlider seekSlider;
    private ArrayList<OptionItem> quickOptions;
    private HorizontalListView optionList;
    private HorizontalListView quickOptionList;
    private ItemAdapter optionAdapter;
    private ItemAdapter quickOptionAdapter;
    private UiConfigFrame uiConfigFrame;
    /**
     * NONE means the slider is hidden; WIDTH and OPACITY each pick the FrameSettings value the
     * slider edits and supply the min and max it is set to.
     */
    private FrameOptionsSeekBarMode seekBarMode = FrameOptionsSeekBarMode.NONE;
    /**
     * Holds the slider animation in flight so animateSeekBar can cancel it before starting
     * another; a cancelled run skips its end-of-animation visibility and value updates.
     */
    private AnimatorSet runningAnimator = null;
    private FrameSettings frameSettings;
    private LayerListSettings layerListSettings;

    @Keep
    public FrameOptionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        this.frameSettings = this.getStateHandler().getModel(FrameSettings.class);
        this.uiConfigFrame = stateHandler.getModel(UiConfigFrame.class);
        this.layerListSettings = this.getStateHandler().getModel(LayerListSettings.class);
    }

    /**
     * Tapping the option of the current mode again hides the slider: WIDTH then WIDTH gives NONE,
     * while WIDTH then OPACITY switches straight to OPACITY. Passing NONE always ends in NONE.
     */
    private void toggleSeekBarMode(FrameOptionsSeekBarMode mode) {
        if (this.seekBarMode == mode) {
            this.seekBarMode = FrameOptionsSeekBarMode.NONE;
        } else {
            this.seekBarMode = mode;
        }

        this.animateSeekBar();
    }

    @Override
    public void onProgressChanged(final SeekSlider seekSlider, final float progress) {
        // Values are written live on every slider move; in NONE mode, or with no FrameSettings, a
        // move changes nothing.
        switch(this.seekBarMode) {
            case WIDTH: {
                if (this.frameSettings != null) {
                    this.frameSettings.setFrameScale(progress);
                }
                break;
            }
            case OPACITY: {
                if (this.frameSettings != null) {
                    this.frameSettings.setFrameOpacity(progress);
                }
                break;
            }
        }
    }

    @Override
    public void onProgressCommitted(final SeekSlider seekSlider, final float progress) {
        // Local state is saved only here, on commit, not on each intermediate progress value.
        this.saveLocalState();
    }

    @Override
    protected Animator createExitAnimator(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Fades the panel out while sliding it down by the option list's height.
        animatorSet.playTogether(ObjectAnimator.ofFloat(targetView, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(targetView, "translationY", 0.0f, this.optionList.getHeight()));
        animatorSet.addListener(new VisibilityAnimatorListener(targetView));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected Animator createShowAnimator(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // targetView is not used; both option rows are animated directly, and the quick row
        // settles at the slider's height, the same offset onAttached gives it while the slider is
        // hidden.
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.optionList, "alpha", 0.0f, 1.0f), ObjectAnimator.ofFloat(this.quickOptionList, "alpha", 0.0f, 1.0f), ObjectAnimator.ofFloat(this.optionList, "translationY", this.optionList.getHeight(), 0.0f), ObjectAnimator.ofFloat(this.quickOptionList, "translationY", this.quickOptionList.getHeight() / 2, this.seekSlider.getHeight()));
        animatorSet.addListener(new VisibilityAnimatorListener(this.optionList, this.quickOptionList));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    @Override
    protected Class<? extends Settings>[] getHistorySettings() {
        // LayerListSettings is listed with FrameSettings because option 0 changes layer order
        // rather than the frame itself.
        return new Class[]{FrameSettings.class, LayerListSettings.class};
    }

    /**
     * The quick option row is shown only while this panel is the menu's current tool, and is
     * INVISIBLE otherwise.
     */
    public void updateVisibility(UiStateMenu uiStateMenu) {
        if(this.quickOptionList != null) {
            this.quickOptionList.setVisibility(uiStateMenu.getCurrentToolPanel() == this ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected ArrayList<OptionItem> buildOptionList() {
        ArrayList<OptionItem> optionItems = new DataSourceArrayList(this.uiConfigFrame.getOptionList());
        // When the frame config has no sources, the first option of type 3, which onItemClick
        // treats as the width option, is dropped.
        if (this.frameSettings.getFrameConfig().getHasNoSources()) {
            Iterator<OptionItem> iterator = optionItems.iterator();

            while(iterator.hasNext()) {
                OptionItem item = iterator.next();

                if (item.getOptionType() == 3) {
                    optionItems.remove(item);
                    // Breaking right after the removal means the iterator is never advanced once
                    // the list has changed.
                    break;
                }
            }
        }

        return optionItems;
    }

    protected void updateToggleStates(HistoryState historyState) {
        if (this.quickOptions != null) {

            for(final OptionItem item : this.quickOptions) {
                if (item instanceof ToggleOption) {
                    ToggleOption toggleOption = (ToggleOption) item;
                    // Type 1 is redo and type 2 is undo, both tested at history level 1, the value
                    // getHistoryLevel returns; other toggles keep their enabled state.
                    if (toggleOption.getOptionType() == 1 || toggleOption.getOptionType() == 2) {
                        toggleOption.setEnabled((toggleOption.getOptionType() != 1 || historyState.canRedo(1)) && (toggleOption.getOptionType() != 2 || historyState.canUndo(1)));
                    }

                    // Every toggle is invalidated, whatever its type, so the adapter redraws it
                    // with its current state.
                    this.quickOptionAdapter.invalidateItem(toggleOption);
                }
            }
        }
    }

    protected void updateQuickToggleStates() {
        if (this.quickOptions != null) {
            for (final OptionItem item : this.quickOptions) {
                if (item instanceof ToggleOption) {
                    final ToggleOption toggleOption = (ToggleOption) item;
                    // Id 0 is the layer toggle; its state is the negation of k0 for the frame
                    // layer.
                    if (toggleOption.getOptionType() == 0) {
                        toggleOption.setEnabled(!this.layerListSettings.isTopLayer(this.frameSettings));
                    }

                    this.quickOptionAdapter.invalidateItem(toggleOption);
                }
            }

        }
    }

    protected void animateSeekBar() {
        if(this.seekSlider == null)
            return;
        // Positive infinity remains only when FrameSettings is null in WIDTH or OPACITY mode; NONE
        // uses 0, and any other mode throws.
        float sliderValue = Float.POSITIVE_INFINITY;

        switch(this.seekBarMode) {
            case WIDTH: {
                if (this.frameSettings != null) {
                    sliderValue = this.frameSettings.getFrameScale();
                }
                break;
            }
            case OPACITY: {
                if (this.frameSettings != null) {
                    sliderValue = this.frameSettings.getFrameOpacity();
                }
                break;
            }
            case NONE: {
                sliderValue = 0.0F;
                break;
            }
            default: {
                throw new RuntimeException("Unhandled SeekBar mode");
            }
        }

        final boolean shown = this.seekBarMode != FrameOptionsSeekBarMode.NONE;
        // Cancelling the previous animation first keeps two animations from driving the slider at
        // once; the cancelled one's listener then skips its end work.
        if (this.runningAnimator != null) {
            this.runningAnimator.cancel();
            this.runningAnimator = null;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        final float finalSliderValue = sliderValue;
        // If the slider is already visible (alpha above 0.01) and its value, min or max differs
        // from the target by more than 0.1, those are animated too, so switching from WIDTH to
        // OPACITY while shown glides the range and knob. Otherwise the range and value are set at
        // once and only the fade and slide are animated.
        if (shown && this.seekSlider.getAlpha() > 0.01F && (Math.abs(this.seekSlider.getValue() - sliderValue) > 0.1F || Math.abs(this.seekSlider.getMinValue() - this.seekBarMode.min) > 0.1F || Math.abs(this.seekSlider.getMaxValue() - this.seekBarMode.max) > 0.1F)) {
            // The quick option row gets the same translation target as the slider, starting from
            // the slider's current offset, so the two rows move together.
            animatorSet.playTogether(ObjectAnimator.ofFloat(this.seekSlider, "min", this.seekSlider.getMinValue(), this.seekBarMode.min), ObjectAnimator.ofFloat(this.seekSlider, "max", this.seekSlider.getMaxValue(), this.seekBarMode.max), ObjectAnimator.ofFloat(this.seekSlider, "value", this.seekSlider.getValue(), sliderValue), ObjectAnimator.ofFloat(this.seekSlider, "alpha", this.seekSlider.getAlpha(), shown ? 1.0F : 0.0F), ObjectAnimator.ofFloat(this.seekSlider, "translationY", this.seekSlider.getTranslationY(), shown ? 0.0F : (float)this.seekSlider.getHeight()), ObjectAnimator.ofFloat(this.quickOptionList, "translationY", this.seekSlider.getTranslationY(), shown ? 0.0F : (float)this.seekSlider.getHeight()));
        } else {
            // When hiding, the range and value are left alone so the slider fades out unchanged.
            if (this.seekBarMode != FrameOptionsSeekBarMode.NONE) {
                this.seekSlider.setMinValue(this.seekBarMode.min);
                this.seekSlider.setMaxValue(this.seekBarMode.max);
                SeekSlider seekSlider = this.seekSlider;
                seekSlider.setValue(sliderValue);
            }

            animatorSet.playTogether(ObjectAnimator.ofFloat(this.seekSlider, "alpha", this.seekSlider.getAlpha(), shown ? 1.0F : 0.0F), ObjectAnimator.ofFloat(this.seekSlider, "translationY", this.seekSlider.getTranslationY(), shown ? 0.0F : (float)this.seekSlider.getHeight()), ObjectAnimator.ofFloat(this.quickOptionList, "translationY", this.seekSlider.getTranslationY(), shown ? 0.0F : (float)this.seekSlider.getHeight()));
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            boolean cancelled = false;

            @Override
            public void onAnimationStart(final Animator animation) {
                // Made visible at the start so a hidden slider can fade in.
                FrameOptionToolPanel.this.seekSlider.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (!this.cancelled) {
                    SeekSlider seekSlider = FrameOptionToolPanel.this.seekSlider;
                    byte visibility;
                    // The final alpha decides the result: 0 after a hide gives INVISIBLE and
                    // anything else gives VISIBLE.
                    if (FrameOptionToolPanel.this.seekSlider.getAlpha() == 0.0F) {
                        // INVISIBLE rather than GONE keeps the layout so
                        // the heights used for the translations stay valid.
                        visibility = View.INVISIBLE;
                    } else {
                        visibility = View.VISIBLE;
                    }

                    seekSlider.setVisibility(visibility);
                    // The value is set to its target once more after the animation.
                    FrameOptionToolPanel.this.seekSlider.setValue(finalSliderValue);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                this.cancelled = true;
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        animatorSet.setDuration(300);
        this.runningAnimator = animatorSet;
        animatorSet.start();
        if (shown) {
            int[] location = new int[2];
            this.seekSlider.getLocationOnScreen(location);
            // Screen top minus the current translation is where the slider sits at translation 0,
            // its shown position, and that is reported as the stage overlap; -1 is passed when the
            // slider is hidden.
            this.updateStageOverlapping((int)((float)location[1] - this.seekSlider.getTranslationY()));
        } else {
            this.updateStageOverlapping(-1);
        }
    }

    @Override
    protected void onAttached(final Context context, final View view) {
        super.onAttached(context, view);
        this.seekSlider = (SeekSlider)view.findViewById(R.id.seekBar);
        this.optionList = (HorizontalListView)view.findViewById(R.id.optionList);
        this.quickOptionList = (HorizontalListView)view.findViewById(R.id.quickOptionList);

        // FrameSettings stays active while the panel is attached; onBeforeDetach clears it.
        this.frameSettings.setActive(true);
        // While the none frame is still applied, the replacement tool is pushed at once so a frame
        // can be chosen.
        if ("brivatix_frame_none".equals(this.frameSettings.getFrameConfig().getBaseId())) {
            this.getStateHandler().getModel(UiStateMenu.class).pushTool("brivatix_tool_frame_replacement");
        }

        if (this.seekSlider != null) {
            this.seekSlider.setListener(this);
            // A -1 to 1 range applies until a mode sets its own min and max in animateSeekBar.
            this.seekSlider.setRange(-1.0F, 1.0F);

            // The slider starts hidden and pushed down by its own height, and the quick row is
            // pushed down by the same amount, which is the state animateSeekBar produces for NONE.
            this.seekSlider.setAlpha(0.0F);
            this.seekSlider.setTranslationY(this.seekSlider.getHeight());
            this.quickOptionList.setTranslationY(this.seekSlider.getHeight());
        }

        this.optionAdapter = new ItemAdapter();
        ArrayList<OptionItem> dataSource = this.buildOptionList();
        // The cast holds because buildOptionList builds a DataSourceArrayList.
        this.optionAdapter.setData((DataSourceArrayList<OptionItem>) dataSource);
        this.optionAdapter.setOnItemClickListener(this);
        this.optionList.setEntityAdapter(this.optionAdapter);
        this.quickOptionAdapter = new ItemAdapter();
        this.quickOptions = this.uiConfigFrame.getQuickOptionsList();
        this.quickOptionAdapter.setData((DataSourceArrayList<OptionItem>) this.quickOptions);
        // Both rows share this panel as click listener, so onItemClick handles main and quick
        // options alike by option type.
        this.quickOptionAdapter.setOnItemClickListener(this);
        this.quickOptionList.setEntityAdapter(this.quickOptionAdapter);
    }

    @Override
    protected int onBeforeDetach(final View view, final boolean animated) {
        // Deactivated before the base class detach runs.
        this.frameSettings.setActive(false);
        return super.onBeforeDetach(view, animated);
    }

    @Override
    protected void onDetached() {
    }

    @Override
    public void onItemClick(final ly.img.android.lannovo.ui.adapter.SelectableItem item) {
        OptionItem option = (OptionItem)item;

        // Option types: 0 brings the frame layer to the front, 1 redoes, 2 undoes, 3 toggles the
        // width slider, 4 toggles the opacity slider, and 5 opens the frame replacement tool.
        switch(option.getOptionType()) {
            case 0: {
                this.frameSettings.getStateModel(LayerListSettings.class).bringToFront(this.frameSettings);
                break;
            }
            case 1: {
                this.redoLocalState();
                break;
            }
            case 2: {
                this.undoLocalState();
                break;
            }
            case 3: {
                this.toggleSeekBarMode(FrameOptionsSeekBarMode.WIDTH);
                // The config's default scale becomes the slider's pivot only when it is positive;
                // 0 or below clears the pivot.
                final float scaleDefault = this.frameSettings.getFrameConfig().getScale();
                this.seekSlider.setPivotValue((scaleDefault > 0) ? scaleDefault : null);
                break;
            }
            case 4: {
                this.toggleSeekBarMode(FrameOptionsSeekBarMode.OPACITY);
                this.seekSlider.setPivotValue(null);
                break;
            }
            case 5: {
                this.getStateHandler().getModel(UiStateMenu.class).pushTool("brivatix_tool_frame_replacement");
                // Passing NONE always resolves to NONE in toggleSeekBarMode, so the slider hides
                // while the replacement tool opens.
                this.toggleSeekBarMode(FrameOptionsSeekBarMode.NONE);
                break;
            }
        }

    }

    @Override
    public void refresh() {
        super.refresh();
        // Rebuilt so the width option appears or disappears as the frame config gains or loses
        // sources; before onAttached there is no adapter and the rebuilt list is dropped.
        ArrayList<OptionItem> dataSource = this.buildOptionList();
        if(this.optionAdapter != null)
            this.optionAdapter.setData((DataSourceArrayList<OptionItem>) dataSource);
    }

    @Override
    protected int getHistoryLevel() {
        // Level 1 is the history level that updateToggleStates checks for redo and undo.
        return 1;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.brivatix_panel_tool_frame_options;
    }

}
